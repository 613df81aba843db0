// Stand-in for Minecraft's world access interface.
package net.minecraft.world.level;

public interface LevelAccessor {
}

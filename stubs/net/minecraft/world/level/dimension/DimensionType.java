// Stand-in for Minecraft's dimension type; its body is the game's.
package net.minecraft.world.level.dimension;

public class DimensionType {
}

// Stand-in for Minecraft's dimension type, which DimensionTypeMixin targets; its body is the game's.
package net.minecraft.world.level.dimension;

public class DimensionType {
}

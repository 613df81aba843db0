// Stand-in for Minecraft's client: only the world that it shows.
package net.minecraft.client;

import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}

// Stand-in for Minecraft's client: the world that it shows and its thread.
package net.minecraft.client;

import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final Thread thread = Thread.currentThread();

    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }
}

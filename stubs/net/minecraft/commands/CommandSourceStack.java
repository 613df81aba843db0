// Stand-in for Minecraft's command source: server, world and the messages sent to it.
package net.minecraft.commands;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public record CommandSourceStack(MinecraftServer getServer, ServerLevel getLevel, List<Component> messages) {
    /**
     * Records the message and ignores broadcast, unlike the game.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        messages.add(message.get());
    }
}

// Stand-in for Minecraft's server: only its worlds.
package net.minecraft.server;

import java.util.List;
import net.minecraft.server.level.ServerLevel;

public record MinecraftServer(List<ServerLevel> getAllLevels) {
}

// Stand-in for Minecraft's /time command; its body is the game's.
package net.minecraft.server.commands;

public class TimeCommand {
}

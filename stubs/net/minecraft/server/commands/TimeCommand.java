// Stand-in for Minecraft's /time command, which TimeCommandMixin targets; its body is the game's.
package net.minecraft.server.commands;

public class TimeCommand {
}

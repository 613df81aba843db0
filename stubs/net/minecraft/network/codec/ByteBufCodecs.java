// Stand-in for Minecraft's buffer codecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    /**
     * Encodes nothing.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {};
}

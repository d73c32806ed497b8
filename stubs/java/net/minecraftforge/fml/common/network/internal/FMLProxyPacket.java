package net.minecraftforge.fml.common.network.internal;

/** Stand-in for FML 1.8.9's FMLProxyPacket: a plugin-channel payload and its channel name. */

import io.netty.buffer.ByteBuf;
import net.minecraft.network.PacketBuffer;

public class FMLProxyPacket {
    private final String channel;
    private final PacketBuffer payload;

    public FMLProxyPacket(PacketBuffer payload, String channel) {
        this.payload = payload;
        this.channel = channel;
    }

    public String channel() {
        return channel;
    }

    public ByteBuf payload() {
        return payload.buffer();
    }

    /** The readable bytes of the payload, leaving its reader index where it is. */
    public byte[] bytes() {
        ByteBuf buf = payload();
        byte[] out = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), out);
        return out;
    }
}

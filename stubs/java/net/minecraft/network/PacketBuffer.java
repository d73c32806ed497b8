package net.minecraft.network;

/** Stand-in for Minecraft 1.8.9's PacketBuffer: here only a holder of the netty buffer it wraps. */

import io.netty.buffer.ByteBuf;

public class PacketBuffer {
    private final ByteBuf field_150794_a;

    public PacketBuffer(ByteBuf wrapped) {
        this.field_150794_a = wrapped;
    }

    /** The wrapped buffer (vanilla's PacketBuffer is itself a ByteBuf delegating to it). */
    public ByteBuf buffer() {
        return field_150794_a;
    }
}

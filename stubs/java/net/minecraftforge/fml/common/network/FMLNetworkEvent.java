package net.minecraftforge.fml.common.network;

/** Stand-in for FML 1.8.9's FMLNetworkEvent: client-side channel events (packet in, disconnect). */

import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent extends Event {

    /** A packet that arrived on the channel. */
    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        public final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet) {
            this.packet = packet;
        }
    }

    /** The client left the server (or the connection was lost). */
    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}

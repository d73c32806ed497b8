package net.minecraftforge.fml.common.network;

/** Stand-in for FML 1.8.9's FMLEventChannel: a named plugin channel with its own event bus. */

import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

public class FMLEventChannel {
    /** Set by the game-server stand-in: receives (channel name, payload) of each sendToServer. */
    public static volatile BiConsumer<String, byte[]> serverHook;

    private final String name;
    private final EventBus bus = new EventBus();

    FMLEventChannel(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** The object's @SubscribeEvent methods receive this channel's FMLNetworkEvents. */
    public void register(Object listener) {
        bus.register(listener);
    }

    /** Hands the payload to serverHook; dropped when no server is listening. */
    public void sendToServer(FMLProxyPacket packet) {
        BiConsumer<String, byte[]> hook = serverHook;
        if (hook != null) {
            hook.accept(packet.channel(), packet.bytes());
        }
    }

    /** Posts an event to this channel's listeners. */
    public boolean post(Event event) {
        return bus.post(event);
    }

    /** The server sent data on a channel: posts ClientCustomPacketEvent to that channel's listeners. */
    public static void deliver(String channel, byte[] data) {
        FMLEventChannel ch = NetworkRegistry.INSTANCE.channel(channel);
        if (ch != null) {
            FMLProxyPacket packet = new FMLProxyPacket(new PacketBuffer(Unpooled.wrappedBuffer(data)), channel);
            ch.post(new FMLNetworkEvent.ClientCustomPacketEvent(packet));
        }
    }

    /** Posts the event to the listeners of every channel (as FML does for connect/disconnect). */
    public static void postToAll(FMLNetworkEvent event) {
        for (FMLEventChannel ch : NetworkRegistry.INSTANCE.channels()) {
            ch.post(event);
        }
    }
}

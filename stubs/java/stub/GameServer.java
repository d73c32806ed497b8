package stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.DamageSource;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stand-in for a Minecraft game server (the ZalroNia server, or the integrated one of a
 * singleplayer world): not a real server. It runs in the client's process, builds the world the
 * player joins, receives plugin-channel payloads and chat, echoes chat back, turns attacks into
 * hurts, and sends "reload" payloads from {@link #send} and, after the hello, from the JSON lines
 * of the file named by -Dstub.server.messages.
 */
public final class GameServer {
    private static final Logger LOG = LogManager.getLogger("GameServer");
    private static GameServer current;

    public final ServerData data;
    public final boolean singleplayer;
    public final WorldClient world;
    public final EntityPlayerSP player;
    public final NetHandlerPlayClient netHandler;
    /** Each payload received, as "channel: text". */
    public final List<String> received = new ArrayList<String>();
    /** Each chat line received from the player. */
    public final List<String> chat = new ArrayList<String>();

    private GameServer(Minecraft mc, ServerData data, boolean singleplayer) {
        this.data = data;
        this.singleplayer = singleplayer;
        this.netHandler = new NetHandlerPlayClient();
        this.world = new WorldClient(netHandler, 0);
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                world.func_175656_a(new BlockPos(x, 63, z), Blocks.field_150349_c.func_176223_P());
            }
        }
        String name = mc.func_110432_I().func_111285_a();
        this.player = new EntityPlayerSP(world, netHandler, name);
        player.func_70080_a(0.5, 64, 0.5, 0f, 0f);
        world.func_72838_d(player);
        netHandler.addPlayerInfo(new NetworkPlayerInfo(player.func_110124_au(), name));
    }

    /** The server the client is connected to, or null. */
    public static GameServer current() {
        return current;
    }

    /** Joins a server (data) or a singleplayer world (data null): the world loads with the player at spawn. */
    public static GameServer join(Minecraft mc, ServerData data) {
        if (current != null) leave(mc);
        final GameServer server = new GameServer(mc, data, data == null);
        current = server;
        FMLEventChannel.serverHook = (channel, bytes) -> server.receive(channel, bytes);
        EntityPlayerSP.chatHook = text -> server.chat(text);
        PlayerControllerMP.attackHook = (player, target) -> server.attack(player, target);
        LOG.info(server.player.func_70005_c_() + " joined " + (data == null ? "a singleplayer world" : data.field_78845_b));
        mc.loadWorld(server.world, server.player, server.netHandler, data);
        return server;
    }

    /** The client leaves: the disconnect event is posted and the world unloads. */
    public static void leave(Minecraft mc) {
        if (current == null) return;
        current = null;
        FMLEventChannel.serverHook = null;
        EntityPlayerSP.chatHook = null;
        PlayerControllerMP.attackHook = null;
        FMLEventChannel.postToAll(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        mc.loadWorld(null, null, null, null);
    }

    /** Sends one "reload" payload to the client. */
    public void send(String json) {
        FMLEventChannel.deliver("reload", json.getBytes(StandardCharsets.UTF_8));
    }

    private void receive(String channel, byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        received.add(channel + ": " + text);
        if (!"reload".equals(channel)) return;
        JsonObject m = new JsonParser().parse(text).getAsJsonObject();
        String file = System.getProperty("stub.server.messages");
        if (m.has("t") && "hello".equals(m.get("t").getAsString()) && file != null) {
            try {
                for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) send(line.trim());
                }
            } catch (Exception e) {
                LOG.warn("Could not read " + file + ": " + e);
            }
        }
    }

    private void chat(String text) {
        chat.add(text);
        if (text.startsWith("/")) return;
        ChatComponentText line = new ChatComponentText("<" + player.func_70005_c_() + "> " + text);
        ClientChatReceivedEvent event = new ClientChatReceivedEvent((byte) 0, line);
        Minecraft mc = Minecraft.func_71410_x();
        if (!MinecraftForge.EVENT_BUS.post(event) && event.message != null) {
            mc.field_71456_v.func_146158_b().func_146227_a(event.message);
        }
    }

    private void attack(EntityPlayer attacker, Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(attacker, target))) return;
        if (target instanceof EntityLivingBase) {
            ((EntityLivingBase) target).func_70097_a(DamageSource.func_76365_a(attacker), 1.0F);
        }
    }
}

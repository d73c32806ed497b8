package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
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
 *
 * <p>On each join, once the world and the player are built, it also adds the JSON lines of the
 * file named by -Dstub.server.world (blank lines skipped, a bad line logged and skipped), by "t":
 * <pre>
 * {"t":"player","name":"Rival","x":3.5,"y":64,"z":0.5,"health":14,"armor":[ITEM,null,null,ITEM],"held":ITEM,"ping":85}
 *     another player, in the world and the player list ("yaw", "pitch" 0, "health" 20, "ping" 0 unless given)
 * {"t":"tnt","x":0.5,"y":64,"z":4.5,"fuse":60}    lit TNT, fuse in ticks (80 unless given)
 * {"t":"item","slot":0,"id":"diamond_sword","count":1,"damage":0,"nbt":{...}}
 *     into the player's own main inventory ("slot" 0-35, 0-8 the hotbar) or armour ("armor" 0 boots - 3 helmet)
 * {"t":"ping","ms":42}                            the player's own latency in the player list
 * </pre>
 * An ITEM is {"id":"diamond_sword","count":1,"damage":0,"nbt":{...}} (id a name, "minecraft:name" or
 * a number; count 1 and damage 0 unless given). NBT: object to compound, array to list, string to
 * string, whole number to int (long beyond int), other number to double, boolean to byte.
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
        readWorld();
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

    /** Adds each line of the file named by -Dstub.server.world to the world; a bad line is logged and skipped. */
    private void readWorld() {
        String file = System.getProperty("stub.server.world");
        if (file == null) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.warn("Could not read " + file + ": " + e);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty()) continue;
            try {
                JsonObject o = new JsonParser().parse(line).getAsJsonObject();
                String t = o.has("t") ? o.get("t").getAsString() : "";
                if (t.equals("player")) {
                    addPlayer(o);
                } else if (t.equals("tnt")) {
                    EntityTNTPrimed tnt = new EntityTNTPrimed(world, need(o, "x").getAsDouble(),
                            need(o, "y").getAsDouble(), need(o, "z").getAsDouble(), null);
                    if (o.has("fuse")) tnt.field_70516_a = o.get("fuse").getAsInt();
                    world.func_72838_d(tnt);
                } else if (t.equals("item")) {
                    InventoryPlayer inv = player.field_71071_by;
                    ItemStack[] slots = o.has("armor") ? inv.field_70460_b : inv.field_70462_a;
                    int slot = need(o, o.has("armor") ? "armor" : "slot").getAsInt();
                    if (slot < 0 || slot >= slots.length) throw new IllegalArgumentException("no slot " + slot);
                    slots[slot] = stack(o);
                } else if (t.equals("ping")) {
                    netHandler.func_175102_a(player.func_110124_au()).func_178838_a(need(o, "ms").getAsInt());
                } else {
                    throw new IllegalArgumentException("unknown \"t\": \"" + t + "\"");
                }
            } catch (Exception e) {
                LOG.warn(file + " line " + (i + 1) + " skipped: " + e);
            }
        }
    }

    /** Another player: in the world (health, armour, held item) and in the player list (ping). */
    private void addPlayer(JsonObject o) {
        String name = need(o, "name").getAsString();
        EntityOtherPlayerMP other = new EntityOtherPlayerMP(world, name);
        other.func_70080_a(need(o, "x").getAsDouble(), need(o, "y").getAsDouble(), need(o, "z").getAsDouble(),
                o.has("yaw") ? o.get("yaw").getAsFloat() : 0f, o.has("pitch") ? o.get("pitch").getAsFloat() : 0f);
        if (o.has("health")) other.func_70606_j(o.get("health").getAsFloat());
        InventoryPlayer inv = other.field_71071_by;
        if (o.has("armor")) {
            JsonArray armor = o.getAsJsonArray("armor");
            for (int i = 0; i < armor.size(); i++) {
                if (!armor.get(i).isJsonNull()) inv.field_70460_b[i] = stack(armor.get(i).getAsJsonObject());
            }
        }
        if (o.has("held")) inv.field_70462_a[inv.field_70461_c] = stack(o.getAsJsonObject("held"));
        NetworkPlayerInfo info = new NetworkPlayerInfo(other.func_110124_au(), name);
        if (o.has("ping")) info.func_178838_a(o.get("ping").getAsInt());
        world.func_72838_d(other);
        netHandler.addPlayerInfo(info);
    }

    /** An item: {"id":..., "count":1, "damage":0, "nbt":{...}}. */
    private static ItemStack stack(JsonObject o) {
        String id = need(o, "id").getAsString();
        Item item = Item.func_111206_d(id);
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        ItemStack stack = new ItemStack(item, o.has("count") ? o.get("count").getAsInt() : 1,
                o.has("damage") ? o.get("damage").getAsInt() : 0);
        if (o.has("nbt")) {
            if (!o.get("nbt").isJsonObject()) throw new IllegalArgumentException("\"nbt\" is not an object");
            stack.func_77982_d((NBTTagCompound) nbt(o.get("nbt")));
        }
        return stack;
    }

    /** A JSON value as a tag: object compound, array list, string, whole number int (long beyond), else double, boolean byte. */
    private static NBTBase nbt(JsonElement e) {
        if (e.isJsonObject()) {
            NBTTagCompound compound = new NBTTagCompound();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                compound.func_74782_a(entry.getKey(), nbt(entry.getValue()));
            }
            return compound;
        }
        if (e.isJsonArray()) {
            NBTTagList list = new NBTTagList();
            for (JsonElement item : e.getAsJsonArray()) {
                int size = list.func_74745_c();
                list.func_74742_a(nbt(item));
                if (list.func_74745_c() == size) throw new IllegalArgumentException("mixed list " + e);
            }
            return list;
        }
        if (!e.isJsonPrimitive()) throw new IllegalArgumentException("null in nbt");
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return new NBTBase.NBTPrimitive(1, (byte) (p.getAsBoolean() ? 1 : 0));
        if (!p.isNumber()) return new NBTTagString(p.getAsString());
        String text = p.getAsString();
        if (!text.matches("-?[0-9]+")) return new NBTBase.NBTPrimitive(6, Double.parseDouble(text));
        long value = Long.parseLong(text);
        return value == (int) value ? new NBTBase.NBTPrimitive(3, (int) value) : new NBTBase.NBTPrimitive(4, value);
    }

    private static JsonElement need(JsonObject o, String key) {
        if (!o.has(key) || o.get(key).isJsonNull()) throw new IllegalArgumentException("no \"" + key + "\"");
        return o.get(key);
    }
}

package com.zalronia.client;

import com.zalronia.client.gui.FactionMapScreen;
import com.zalronia.client.gui.HudEditorScreen;
import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.gui.SchematicScreen;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.github.lunatrius.schematica.Schematica;
import com.github.lunatrius.schematica.client.renderer.RenderSchematic;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.proxy.ClientProxy;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.FMLEventChannel;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.internal.FMLProxyPacket;

/**
 * The "reload" plugin-message channel. Every message is a UTF-8 JSON object
 * whose "t" property names its type; incoming ones are dispatched to the
 * handler registered for that type.
 */
public final class ServerLink {

	/** Handles one message type, called on the client thread. */
	public interface Handler {
		/**
		 * Runs on the client thread and gets the whole parsed message, "t" included.
		 */
		void handle(JsonObject m);
	}

	/**
	 * Set by the constructor, so get() returns null until a ServerLink is built, and the newest
	 * one after that.
	 */
	private static ServerLink instance;

	private final FMLEventChannel channel;
	/**
	 * One handler per type. Registering the same type again replaces the earlier handler.
	 */
	private final Map<String, Handler> handlers = new HashMap<>();
	/**
	 * Cleared on disconnect so that each new connection sends its own hello.
	 */
	private boolean helloSent;
	/** Server name from the welcome message, null while disconnected. */
	private String serverName;

	public static ServerLink get() {
		return instance;
	}

	public ServerLink() {
		instance = this;
		this.channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(ReloadClient.CHANNEL);
		// This registration is what routes this channel's packets and disconnect events to the
		// @SubscribeEvent methods below.
		this.channel.register(this);
		on("welcome", new Handler() {
			@Override
			public void handle(JsonObject m) {
				// A welcome without "server" leaves the name null, which is the same value it has
				// while disconnected.
				serverName = m.has("server") ? m.get("server").getAsString() : null;
				// The server names the modules it switches off.
				final Set<String> off = new HashSet<String>();
				if (m.has("disabled"))
					for (JsonElement e : m.getAsJsonArray("disabled"))
						off.add(e.getAsString());
				// This runs on every welcome, with an empty set when "disabled" is absent, so
				// switches from an earlier welcome are lifted.
				ModuleManager.get().setDisabledByServer(off);
				ReloadClient.LOG.info("Connected to " + serverName + " (server switched off: " + off + ")");
			}
		});
		// ServerState adds its handlers to this link here, once per ServerLink.
		ServerState.register(this);
	}

	/** Registers a handler for messages with {@code {t: <type>}}. */
	public void on(String type, Handler handler) {
		handlers.put(type, handler);
	}

	/** Server name from the welcome message, or null. */
	public String server() {
		return serverName;
	}

	/** Sends to the server. Quietly does nothing when not connected. */
	public void send(String type, JsonObject body) {
		if (Minecraft.func_71410_x().func_147114_u() == null)
			return;
		// This writes into the caller's object. It overwrites any "t" the body already had, and
		// the body keeps "t" after the call.
		body.addProperty("t", type);
		final ByteBuf buf = Unpooled.wrappedBuffer(body.toString().getBytes(StandardCharsets.UTF_8));
		channel.sendToServer(new FMLProxyPacket(new PacketBuffer(buf), ReloadClient.CHANNEL));
	}

	@SubscribeEvent
	public void onPacket(FMLNetworkEvent.ClientCustomPacketEvent e) {
		try {
			// Copy to heap synchronously.
			final ByteBuf buf = e.packet.payload();
			final byte[] bytes = new byte[buf.readableBytes()];
			// Reading by absolute index leaves the payload's reader index unchanged.
			buf.getBytes(buf.readerIndex(), bytes);
			// A payload that isn't a JSON object throws here, ends in the warning below, and is
			// never dispatched.
			final JsonObject m = new JsonParser().parse(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
			// When "t" is absent, the empty string is used as the type for the lookup.
			final Handler h = handlers.get(m.has("t") ? m.get("t").getAsString() : "");
			if (h == null)
				return; // unknown types are ignored
			// Handlers run on the client thread, not the network thread.
			Minecraft.func_71410_x().func_152344_a(new Runnable() {
				public void run() {
					h.handle(m);
				}
			});
		} catch (Exception ex) {
			// Only parsing and lookup failures land here. A handler's own exception happens later
			// on the client thread, outside this try.
			ReloadClient.LOG.warn("Bad message from the server: " + ex);
		}
	}

	@SubscribeEvent
	public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent e) {
		// The name is reset at once. helloSent, module and hud state are reset on the client thread,
		// where handlers and the hello tick also run, so a tick on the dead link cannot set helloSent
		// again after this.
		serverName = null;
		Minecraft.func_71410_x().func_152344_a(new Runnable() {
			public void run() {
				helloSent = false;
				// Drop server-forced ones back to local. The next welcome decides again.
				ModuleManager.get().setDisabledByServer(new HashSet<String>());
				// Also drops every piece of hud data from the old server.
				ServerState.clear();
			}
		});
	}

	/**
	 * Dev only: runs the lines of the "reload.devCommands" system property once
	 * connected, one every 1.5 seconds, on a daemon thread.
	 *
	 * Separated by ';'. "!look yaw pitch" turns, "!screen map|menu|hud|none" opens
	 * a screen, "!view &lt;n&gt;" sets the third person view, "!schemload &lt;file&gt;"
	 * loads a schematic and moves it to the player, "!schemscreen &lt;tab&gt;" opens
	 * the schematic screen, "!wait" does nothing, "!hidegui" hides the GUI,
	 * "!attack &lt;name&gt;" faces and strikes that player. Anything else is sent as chat.
	 */
	private static void devCommands() {
		final String cmds = System.getProperty("reload.devCommands");
		if (cmds == null) return;
		// Example: "!wait;!screen map" opens the map about 3 seconds after the hello.
		final String[] list = cmds.split(";");
		final Thread t = new Thread(new Runnable() {
			public void run() {
				for (final String line : list) {
					// The pause comes before every line, the first one included. An interrupt
					// drops the rest of the list.
					try { Thread.sleep(1500); } catch (InterruptedException e) { return; }
					Minecraft.func_71410_x().func_152344_a(new Runnable() {
						public void run() {
							final Minecraft mc = Minecraft.func_71410_x();
							if (mc.field_71439_g == null) return; // lost it between lines
							final String cmd = line.trim();
							if (cmd.startsWith("!look ")) {
								final String[] parts = cmd.split(" ");
								// "!look" needs both numbers.
								mc.field_71439_g.field_70177_z = Float.parseFloat(parts[1]);
								mc.field_71439_g.field_70125_A = Float.parseFloat(parts[2]);
							} else if (cmd.equals("!screen map")) {
								mc.func_147108_a(new FactionMapScreen());
							} else if (cmd.startsWith("!view ")) {
								// Example: "!view 1" stores 1.
								mc.field_71474_y.field_74320_O = Integer.parseInt(cmd.substring(6).trim());
							} else if (cmd.startsWith("!schemload ")) {
								final String file = cmd.substring(11).trim();
								final File dir = Configuration.general.getSchematicDirectory().toFile();
								if (Schematica.proxy.loadSchematic(null, dir, file)) {
									ClientProxy.moveSchematicToPlayer(ClientProxy.schematic);
									RenderSchematic.INSTANCE.refresh();
								}
							} else if (cmd.startsWith("!schemscreen ")) {
								mc.func_147108_a(new SchematicScreen(SchematicScreen.Tab.valueOf(cmd.substring(13).trim().toUpperCase())));
							} else if (cmd.equals("!wait")) {
								// Does nothing; the line only costs the usual delay.
							} else if (cmd.equals("!hidegui")) {
								// Same as pressing F1.
								mc.field_71474_y.field_74319_N = true;
							} else if (cmd.equals("!screen menu")) {
								mc.func_147108_a(new ModMenuScreen());
							} else if (cmd.equals("!screen hud")) {
								mc.func_147108_a(new HudEditorScreen(null));
							} else if (cmd.equals("!screen none")) {
								mc.func_147108_a(null);
							} else if (cmd.startsWith("!attack ")) {
								// Face the named player and strike.
								for (final EntityPlayer other : mc.field_71441_e.field_73010_i) {
									// The name must match exactly, case included. Our own player
									// is skipped even if the name matches.
									if (other.func_70005_c_().equals(cmd.substring(8)) && other != mc.field_71439_g) {
										final double dx = other.field_70165_t - mc.field_71439_g.field_70165_t;
										final double dz = other.field_70161_v - mc.field_71439_g.field_70161_v;
										// atan2 measures from +x, and the 90 degree shift turns
										// that into yaw. Example: a target at dx 0, dz 5 gives
										// atan2 90, so yaw 0.
										mc.field_71439_g.field_70177_z = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
										mc.field_71439_g.field_70125_A = 10.0F;
										mc.field_71460_t.func_78473_a(1.0F); // updates the mouse-over target
										mc.field_71439_g.func_71038_i();
										mc.field_71442_b.func_78764_a(mc.field_71439_g, other);
									}
								}
							} else {
								// Any line not matched above is sent as chat, including a "!" line
								// with an unknown word.
								mc.field_71439_g.func_71165_d(cmd);
							}
						}
					});
				}
			}
		}, "Reload dev commands");
		// A daemon thread, so a pending list never keeps the game from exiting.
		t.setDaemon(true);
		t.start();
	}

	@SubscribeEvent
	public void onTick(TickEvent.ClientTickEvent e) {
		// After the hello this returns at once, until a disconnect clears helloSent.
		if (e.phase != TickEvent.Phase.END || helloSent)
			return;
		final Minecraft mc = Minecraft.func_71410_x();
		// Only once in game on a remote server, never in singleplayer.
		if (mc.field_71439_g == null || mc.func_147114_u() == null || mc.func_71356_B())
			return;
		// Set before sending, so a hello is attempted only once per connection.
		helloSent = true;
		final JsonObject hello = new JsonObject();
		hello.addProperty("version", ReloadClient.VERSION);
		final JsonArray mods = new JsonArray();
		for (final Module m : ModuleManager.get().all())
			if (m.isEnabled())
				mods.add(new JsonPrimitive(m.id));
		hello.add("modules", mods);
		send("hello", hello);
		// Started once per connection, so every reconnect replays the whole list from the start.
		devCommands();
	}
}

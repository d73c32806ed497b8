/*
 * Exercises the JSON messages the server sends over the reload link and the hello the client sends
 * back, checking ServerLink, ServerState, module locks and what the HUD and screens draw.
 * GameServer records what the client sent in received and pushes server messages with send. The
 * asserts run straight after send, so each message has taken effect by the time send returns. Each
 * test joins fresh; the teardown closes screens, leaves, and clears the notices by hand.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalronia.client.gui.FactionMapScreen;
import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.entity.EntityOtherPlayerMP;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.GameServer;

/** N1-N5: the "reload" plugin channel between ServerLink and the game-server stand-in. */
public class ServerLinkTest {
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
    }

    @After
    public void leave() {
        Game.mc.func_147108_a(null);
        Game.leave();
        ServerState.NOTICES.clear();
    }

    /**
     * Keeps only reload-channel records, whose prefix "reload: " is 8 characters and is cut off by
     * substring(8) before parsing, and of those only the ones whose type t is hello.
     */
    static List<JsonObject> hellos(GameServer server) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String s : server.received) {
            if (!s.startsWith("reload: ")) continue;
            JsonObject m = new JsonParser().parse(s.substring(8)).getAsJsonObject();
            if (m.get("t").getAsString().equals("hello")) out.add(m);
        }
        return out;
    }

    static EntityOtherPlayerMP spawn(GameServer server, String name, double x, double z) {
        // Places a named player in the server's world at the given x and z, at height 64 with both
        // angles 0, so nametag and radar tests have someone near the client.
        EntityOtherPlayerMP p = new EntityOtherPlayerMP(server.world, name);
        p.func_70080_a(x, 64, z, 0f, 0f);
        server.world.func_72838_d(p);
        return p;
    }

    /** The texts the mod's smooth font drew in one fresh frame (the keys of its glyph cache). */
    static String smoothTexts() throws Exception {
        // Reads the font's private cache field by reflection and empties it before drawing one
        // frame, so the keys left are only the texts drawn in that frame.
        Field f = Ui.MEDIUM.getClass().getDeclaredField("cache");
        f.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) f.get(Ui.MEDIUM);
        cache.clear();
        Game.frame();
        return cache.keySet().toString();
    }

    @Test
    public void helloOncePerRemoteConnectionNeverInSingleplayer() {
        // Two rounds check that a hello goes out once per connection, not once per process.
        for (int i = 0; i < 2; i++) {
            GameServer server = Game.join("localhost:25565");
            Game.ticks(3);
            List<JsonObject> hellos = hellos(server);
            assertEquals(1, hellos.size());
            assertEquals("0.6.1", hellos.get(0).get("version").getAsString());
            List<String> enabled = new ArrayList<String>();
            // Builds the expected list from enabled modules in all() order, each quoted; with the
            // spaces of List.toString removed, ["fps", "minimap"] becomes ["fps","minimap"],
            // matching the JSON array text.
            for (Module m : ModuleManager.get().all()) if (m.isEnabled()) enabled.add("\"" + m.id + "\"");
            assertEquals(enabled.toString().replace(" ", ""), hellos.get(0).get("modules").toString());
            Game.leave();
        }
        // A null address gives the world that the next assert expects to be singleplayer; three
        // ticks pass and no hello is recorded.
        GameServer world = GameServer.join(Game.mc, null);
        Game.ticks(3);
        assertTrue(Game.mc.func_71356_B());
        assertTrue(world.received.toString(), hellos(world).isEmpty());
    }

    @Test
    public void welcomeNamesTheServerAndLocksItsModulesUntilTheNextWelcome() throws Exception {
        GameServer server = Game.join("localhost:25565");
        // The disabled list locks minimap and fps, and each keeps the player's enabled choice but
        // is not active.
        server.send("{\"t\":\"welcome\",\"server\":\"ZalroNia Test\",\"disabled\":[\"minimap\",\"fps\"]}");
        Module minimap = ModuleManager.get().byId("minimap");
        assertEquals("ZalroNia Test", ServerLink.get().server());
        assertTrue(minimap.isEnabled());
        assertFalse(minimap.isActive());
        assertFalse(Game.text().contains("[FPS] "));
        // Opening the mod menu and reading the font cache shows that the server name and the
        // Disabled on this server label are drawn.
        Game.mc.func_147108_a(new ModMenuScreen());
        String drawn = smoothTexts();
        assertTrue(drawn, drawn.contains("ZalroNia Test") && drawn.contains("Disabled on this server"));
        // A second welcome with no disabled list replaces the lock set, so minimap is active again
        // and the server name changes.
        server.send("{\"t\":\"welcome\",\"server\":\"Other\"}");
        assertTrue(minimap.isActive());
        assertEquals("Other", ServerLink.get().server());
    }

    @Test
    public void disconnectLiftsLocksAndClearsServerData() {
        GameServer server = Game.join("localhost:25565");
        // Fills every kind of server state before leaving; after the leave, each field and map
        // must be empty and the lock lifted.
        server.send("{\"t\":\"welcome\",\"server\":\"Z\",\"disabled\":[\"minimap\"]}");
        server.send("{\"t\":\"faction\",\"name\":\"Wolves\"}");
        server.send("{\"t\":\"territory\",\"name\":\"Wolves\"}");
        server.send("{\"t\":\"claims\",\"r\":0,\"factions\":[{\"tag\":\"W\"}],\"grid\":[0]}");
        server.send("{\"t\":\"players\",\"players\":[{\"name\":\"Bob\"}]}");
        server.send("{\"t\":\"cooldown\",\"id\":\"pearl\",\"ms\":60000}");
        server.send("{\"t\":\"waypoint\",\"id\":\"koth\",\"name\":\"KOTH\"}");
        Game.leave();
        assertNull(ServerLink.get().server());
        assertTrue(ModuleManager.get().byId("minimap").isActive());
        assertNull(ServerState.faction);
        assertNull(ServerState.territory);
        assertNull(ServerState.claims);
        assertTrue(ServerState.PLAYERS.isEmpty() && ServerState.COOLDOWNS.isEmpty() && ServerState.WAYPOINTS.isEmpty());
        // A new connection after the leave sends exactly one hello of its own.
        GameServer again = Game.join("localhost:25565");
        Game.ticks(2);
        assertEquals(1, hellos(again).size());
    }

    @Test
    public void factionFillsStateAndTheFactionHud() {
        GameServer server = Game.join("localhost:25565");
        // Online is drawn as online/members (3/7) and Power as power/maxPower (40/70); raidable
        // true adds the red RAIDABLE line.
        server.send("{\"t\":\"faction\",\"name\":\"Wolves\",\"role\":\"Officer\",\"online\":3,\"members\":7,"
                + "\"power\":40,\"maxPower\":70,\"land\":12,\"raidable\":true}");
        assertEquals("Officer", ServerState.faction.role);
        assertEquals(70, ServerState.faction.maxPower);
        List<String> text = Game.text();
        assertTrue(text.toString(), text.contains("§b§lWolves") && text.contains("§7Online §f3§7/7")
                && text.contains("§7Power §f40§7/70") && text.contains("§c§lRAIDABLE"));
    }

    @Test
    public void territoryFillsStateAndTheTerritoryHud() {
        GameServer server = Game.join("localhost:25565");
        // The color string c is stored as the char 'c' and drawn as the §c prefix on the territory
        // name.
        server.send("{\"t\":\"territory\",\"name\":\"Warzone\",\"kind\":\"warzone\",\"relation\":\"enemy\",\"color\":\"c\"}");
        assertEquals('c', ServerState.territory.color);
        assertEquals("enemy", ServerState.territory.relation);
        String text = Game.text().toString();
        assertTrue(text, text.contains("§cWarzone"));
    }

    @Test
    public void claimsFillTheGridAndTheFactionMap() {
        GameServer server = Game.join("localhost:25565");
        // With r 1 the grid holds 3 x 3 = 9 cells around cx 0 and cz 0; at(-1, -1) resolves to
        // WOLF, consistent with grid[0] = 0 indexing factions, and at(1, 1) is asserted null.
        server.send("{\"t\":\"claims\",\"world\":\"world\",\"cx\":0,\"cz\":0,\"r\":1,"
                + "\"factions\":[{\"tag\":\"WOLF\",\"relation\":\"enemy\",\"color\":\"c\"}],\"grid\":[0,0,-1,0,0,-1,-1,-1,7]}");
        assertEquals("WOLF", ServerState.claims.at(-1, -1).tag);
        assertNull(ServerState.claims.at(1, 1));
        Game.mc.func_147108_a(new FactionMapScreen());
        String text = Game.text().toString();
        assertTrue(text, text.contains("§c§lWOLF"));
        // A second claims message replaces the grid; r 2 with three cells still gives length 3, so
        // the length follows the array rather than r, and a faction without a color is drawn with
        // §f.
        server.send("{\"t\":\"claims\",\"world\":\"world\",\"r\":2,\"factions\":[{\"tag\":\"W\"}],\"grid\":[0,0,0]}");
        assertEquals(3, ServerState.claims.grid.length);
        assertTrue(Game.text().contains("§f§lW"));
    }

    @Test
    public void playersFillStateAndShowInNametagsAndTheEnemyRadar() {
        GameServer server = Game.join("localhost:25565");
        // Only Bob is spawned, so the nametag and radar lines are Bob's; the radar line shows his
        // faction and his health of 20.
        spawn(server, "Bob", 4.5, 0.5);
        server.send("{\"t\":\"players\",\"players\":[{\"name\":\"Bob\",\"faction\":\"Wolves\",\"relation\":\"enemy\",\"color\":\"c\"},"
                + "{\"name\":\"Amy\",\"relation\":\"ally\"}]}");
        // Player lookups ignore case (bob, AMY), and an ally with no faction counts as friendly.
        assertTrue(ServerState.player("bob").enemy());
        assertTrue(ServerState.player("AMY").friendly());
        Game.ticks(1);
        String text = Game.text().toString();
        assertTrue(text, text.contains("§fBob §cWolves") && text.contains("§cWolves§7 · §a20 §c\u2764"));
    }

    @Test
    public void cooldownsFillAndDrainInTheCooldownsPanel() {
        GameServer server = Game.join("localhost:25565");
        server.send("{\"t\":\"cooldown\",\"id\":\"pearl\",\"label\":\"Ender Pearl\",\"ms\":15000}");
        // A cooldown without a label is drawn under its id, tag.
        server.send("{\"t\":\"cooldown\",\"id\":\"tag\",\"ms\":30000}");
        // left() is in seconds, so 15000 ms read straight after sending gives a value above 14 and
        // at most 15.
        float left = ServerState.COOLDOWNS.get("pearl").left();
        assertTrue(left > 14 && left <= 15);
        String text = Game.text().toString();
        assertTrue(text, text.contains("Ender Pearl") && text.contains("tag"));
        // ms 0 removes the entry instead of keeping a zero cooldown, and its label disappears from
        // the drawn text.
        server.send("{\"t\":\"cooldown\",\"id\":\"pearl\",\"ms\":0}");
        assertFalse(ServerState.COOLDOWNS.containsKey("pearl"));
        assertFalse(Game.text().contains("Ender Pearl"));
    }

    @Test
    public void notifyAddsANoticeToTheNotificationsPanel() {
        GameServer server = Game.join("localhost:25565");
        // color is a hex string without #, stored as the int 0xffaa00; the newest notice is the
        // last in the list.
        server.send("{\"t\":\"notify\",\"title\":\"KOTH started\",\"text\":\"Hold the castle\",\"color\":\"ffaa00\"}");
        ServerState.Notice last = ServerState.NOTICES.get(ServerState.NOTICES.size() - 1);
        assertEquals(0xffaa00, last.color);
        String text = Game.text().toString();
        assertTrue(text, text.contains("KOTH started") && text.contains("Hold the castle"));
    }

    @Test
    public void waypointsAreDrawnRemovedAndExpire() throws Exception {
        GameServer server = Game.join("localhost:25565");
        server.send("{\"t\":\"waypoint\",\"id\":\"koth\",\"name\":\"KOTH\",\"world\":\"world\",\"x\":0,\"y\":64,\"z\":20,\"color\":\"ff5555\"}");
        // Drop has ttl 1 while koth is removed by the remove message; after the 1.1 s sleep both
        // are gone from the drawn text and from the map.
        server.send("{\"t\":\"waypoint\",\"id\":\"drop\",\"name\":\"Drop\",\"world\":\"world\",\"x\":5,\"y\":64,\"z\":20,\"ttl\":1}");
        assertEquals(0xff5555, ServerState.WAYPOINTS.get("koth").color);
        List<String> text = Game.text();
        assertTrue(text.toString(), text.contains("KOTH") && text.contains("Drop"));
        server.send("{\"t\":\"waypoint\",\"id\":\"koth\",\"remove\":true}");
        Thread.sleep(1100);
        text = Game.text();
        assertFalse(text.toString(), text.contains("KOTH") || text.contains("Drop"));
        assertTrue(ServerState.WAYPOINTS.isEmpty());
    }

    @Test
    public void badPayloadsAreLoggedAndDroppedUnknownTypesIgnored() {
        final List<String> warnings = new ArrayList<String>();
        // Collects only ReloadClient messages that start with the bad-message prefix, so other log
        // lines do not change the count.
        AbstractAppender appender = new AbstractAppender("test", null, null) {
            @Override
            public void append(LogEvent event) {
                String text = event.getMessage().getFormattedMessage();
                if (text.startsWith("Bad message from the server: ")) warnings.add(text);
            }
        };
        appender.start();
        org.apache.logging.log4j.core.Logger log = (org.apache.logging.log4j.core.Logger) LogManager.getLogger("ReloadClient");
        log.addAppender(appender);
        try {
            GameServer server = Game.join("localhost:25565");
            // Four sends follow the valid one and exactly two warnings are expected; the faction
            // name Wolves from the first send must survive them.
            server.send("{\"t\":\"faction\",\"name\":\"Wolves\"}");
            server.send("not json {");
            server.send("[\"faction\"]");
            server.send("{\"t\":\"nothing\",\"name\":\"X\"}");
            server.send("{\"name\":\"Y\"}");
            assertEquals(warnings.toString(), 2, warnings.size());
            assertEquals("Wolves", ServerState.faction.name);
            // One tick after the bad messages checks that the client keeps running.
            Game.ticks(1);
        } finally {
            // Removed even on failure, so later tests do not log into this appender.
            log.removeAppender(appender);
        }
    }
}

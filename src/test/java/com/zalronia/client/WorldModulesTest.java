/*
 * Drives the world-drawing, chat and hotkey modules in a joined game. Results are checked by
 * counting pixels of a colour, reading drawn text, chat lines and renderer flags, and reading the
 * chat the GameServer received. The class joins localhost once and records every module's enabled
 * state. After each test it restores those states, removes every entity except the local player,
 * sets field_70125_A back to 0 and runs a tick, so tests can toggle modules and spawn entities
 * freely. Pixel checks compare a count taken before a module is enabled with one taken after.
 */
package com.zalronia.client;

import static com.zalronia.client.GameStateModulesTest.module;
import static com.zalronia.client.GameStateModulesTest.pixels;
import static com.zalronia.client.GameStateModulesTest.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

import stub.GameServer;

/** M world-drawing modules (chunk borders, outline, hitboxes, waypoints, name tags, TNT timer) and the chat and key modules. */
public class WorldModulesTest {
    /**
     * Enabled state of each module at class start, keyed by id; restore() puts each one back, so a
     * test that enables a module needn't undo it.
     */
    private static final Map<String, Boolean> DEFAULTS = new HashMap<String, Boolean>();
    private static final IntPredicate CYAN = c -> c == 0x55FFFF;
    /**
     * Accepts colours whose top byte is nonzero and whose low two bytes are zero: 0xFF0000 passes,
     * 0xFF0001 and 0x00FF00 fail.
     */
    private static final IntPredicate RED = c -> c > 0xFFFF && (c & 0xFFFF) == 0;
    private static GameServer server;
    /**
     * Read again before each test because the waypoints test rejoins and replaces field_71439_g.
     */
    private EntityPlayerSP player;

    @BeforeClass
    public static void inGame() throws Exception {
        Game.boot();
        server = Game.join("localhost");
        for (Module m : ModuleManager.get().all()) DEFAULTS.put(m.id, m.isEnabled());
    }

    @AfterClass
    public static void out() {
        Game.leave();
    }

    @Before
    public void setUp() {
        player = Game.mc.field_71439_g;
        // One test sets this to 60F, and the other tests take their pixel baselines with it at 0F.
        player.field_70125_A = 0F;
    }

    @After
    public void restore() {
        for (Module m : ModuleManager.get().all()) m.setEnabled(DEFAULTS.get(m.id));
        // Walks a copy of the entity list so the removals don't change the collection being
        // iterated.
        for (Entity e : Game.mc.field_71441_e.field_72996_f.toArray(new Entity[0])) {
            if (e != player) Game.mc.field_71441_e.func_72900_e(e);
        }
        player.field_70125_A = 0F;
        // The next test then starts one tick after the restored state.
        Game.ticks(1);
    }

    /**
     * Spawns another player at (0.5, 64, z), with 180F and 0F as the remaining two arguments, and
     * adds it to the world; the player is returned so a test can change it.
     */
    private static EntityOtherPlayerMP other(String name, double z) {
        EntityOtherPlayerMP p = new EntityOtherPlayerMP(Game.mc.field_71441_e, name);
        p.func_70012_b(0.5, 64, z, 180F, 0F);
        Game.mc.field_71441_e.func_72838_d(p);
        return p;
    }

    @Test
    public void chunkBordersDrawTheChunkEdges() {
        // Accepts colours whose lowest two bytes are equal and whose upper part is below them,
        // e.g. 0x208080 (0x20 < 0x80) passes, 0x808020 fails.
        IntPredicate cyanish = c -> (c & 0xFF) == (c >> 8 & 0xFF) && (c >> 16) < (c & 0xFF);
        int off = pixels(cyanish);
        module("chunkborders").setEnabled(true);
        assertTrue(pixels(cyanish) > off + 500);
    }

    @Test
    public void blockOutlineReplacesTheVanillaHighlight() {
        player.field_70125_A = 60F;
        int off = pixels(CYAN);
        // The flag must go from true to false, so the module suppresses the vanilla highlight
        // rather than drawing over it.
        assertTrue(Game.mc.field_71460_t.highlightDrawn);
        module("blockoutline").setEnabled(true);
        assertTrue(pixels(CYAN) > off + 50);
        assertFalse(Game.mc.field_71460_t.highlightDrawn);
    }

    @Test
    public void hitboxesAreShownAndHiddenAgain() {
        other("Boxed", 4.5);
        module("hitboxes").setEnabled(true);
        // The flag and count are read only after a tick; the count of 1 is the one player spawned
        // above.
        Game.ticks(1);
        assertTrue(Game.mc.func_175598_ae().func_178634_b());
        assertEquals(1, Game.mc.field_71460_t.hitboxes);
        module("hitboxes").setEnabled(false);
        Game.ticks(1);
        assertFalse(Game.mc.func_175598_ae().func_178634_b());
        assertEquals(0, Game.mc.field_71460_t.hitboxes);
    }

    @Test
    public void serverWaypointDrawsABeamAndLabelAndGoesWhenRemoved() {
        int before = pixels(RED);
        // The RED predicate matches the ff0000 colour sent here, and the beam must add over 1000
        // such pixels.
        server.send("{\"t\":\"waypoint\",\"id\":\"home\",\"name\":\"Home\",\"world\":\"world\",\"x\":0,\"y\":64,\"z\":20,\"color\":\"ff0000\"}");
        List<String> text = Game.text();
        assertTrue(text.toString(), text.contains("Home") && text.contains("20m"));
        assertTrue(pixels(RED) > before + 1000);
        // Removal names only the id, no position or colour.
        server.send("{\"t\":\"waypoint\",\"id\":\"home\",\"remove\":true}");
        assertFalse(Game.text().contains("Home"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void waypointsAreReadBackPerServerBDropsOneAndTheRemoveKeyTakesItBack() throws Exception {
        // The file maps a server address to its waypoint array. It is written before joining
        // other.test so the preloaded "Saved" waypoint is read on that join.
        File file = new File(Game.dir, "reloadclient/waypoints.json");
        Setting<Integer> remove = (Setting<Integer>) setting("waypoints", "remove-key");
        remove.set(Keyboard.KEY_N);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), ("{\"other.test\":[{\"name\":\"Saved\",\"world\":\"0\",\"x\":0,\"y\":64,\"z\":30,"
                    + "\"color\":65280,\"personal\":true}],\"localhost\":[]}").getBytes(StandardCharsets.UTF_8));
            Game.join("other.test");
            assertTrue(Game.text().contains("Saved"));
            // B adds a second entry, index 1, named "Waypoint 2" with y 64; the localhost array
            // stays empty, so writes stay under the joined server.
            Game.key("b");
            assertEquals("Waypoint added", ServerState.NOTICES.get(ServerState.NOTICES.size() - 1).title);
            JsonObject saved = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            assertEquals(0, saved.getAsJsonArray("localhost").size());
            JsonObject mine = saved.getAsJsonArray("other.test").get(1).getAsJsonObject();
            assertEquals("Waypoint 2", mine.get("name").getAsString());
            assertEquals(64, mine.get("y").getAsInt());
            // N must remove the added waypoint and keep the preloaded one.
            Game.key("n");
            assertEquals("Waypoint removed", ServerState.NOTICES.get(ServerState.NOTICES.size() - 1).title);
            String left = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            assertTrue(left.contains("Saved") && !left.contains("Waypoint 2"));
        } finally {
            remove.reset();
            // Rejoins localhost and refreshes server and player, which the other tests rely on.
            server = Game.join("localhost");
            player = Game.mc.field_71439_g;
        }
    }

    @Test
    public void nametagsShowFactionAndHealthThroughWorldText() {
        server.send("{\"t\":\"players\",\"players\":[{\"name\":\"Rival\",\"faction\":\"Wolves\",\"relation\":\"enemy\",\"color\":\"c\"}]}");
        // The 13.5F passed here is the number expected in the tag below, next to the faction name
        // sent above.
        other("Rival", 5.5).func_70606_j(13.5F);
        assertTrue(Game.text().contains("\u00a7cWolves\u00a77 \u00b7 \u00a7e13.5 \u00a7c\u2764"));
        module("nametags").setEnabled(false);
        assertFalse(Game.text().toString().contains("Wolves"));
    }

    @Test
    public void tntTimerShowsTheNextBlastOncePerBlock() {
        // Two primed TNT at nearly the same spot, only the first with field_70516_a set. Only the
        // first's timer may appear, so one timer is shown per block.
        EntityTNTPrimed first = new EntityTNTPrimed(Game.mc.field_71441_e, 0.5, 64, 4.5, null);
        EntityTNTPrimed later = new EntityTNTPrimed(Game.mc.field_71441_e, 0.6, 64, 4.6, null);
        first.field_70516_a = 41;
        Game.mc.field_71441_e.func_72838_d(first);
        Game.mc.field_71441_e.func_72838_d(later);
        List<String> text = Game.text();
        assertTrue(text.toString(), text.contains("\u00a7e2.0"));
        assertFalse(text.contains("\u00a7a4.0"));
    }

    @Test
    public void timestampsPutTheTimeBeforeEachChatLine() {
        module("timestamps").setEnabled(true);
        player.func_71165_d("stamped");
        String line = Game.mc.field_71456_v.func_146158_b().texts().get(0);
        // Expects a colour code, a bracketed HH:MM, a reset code, then the line holding "<name>
        // stamped".
        assertTrue(line, line.matches("\u00a78\\[\\d\\d:\\d\\d\\] \u00a7r.*<\\w+> stamped.*"));
    }

    @Test
    public void compactChatStacksARepeatedLine() {
        // Compact chat is never enabled here, so the test relies on its default state.
        player.func_71165_d("again");
        player.func_71165_d("again");
        List<String> lines = Game.mc.field_71456_v.func_146158_b().texts();
        // Index 0 is the newest line; it must end in "(x2)" plus a reset, and the line below must
        // not hold a second copy.
        assertTrue(lines.get(0), lines.get(0).contains("again") && lines.get(0).endsWith("(x2)\u00a7r"));
        assertFalse(lines.get(1).contains("again"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void hotkeySendsItsCommand() throws Exception {
        Setting<Integer> key = (Setting<Integer>) setting("hotkeys", "key1");
        // Only the key is bound here; the "/f home" command comes from key1's existing
        // configuration.
        key.set(Keyboard.KEY_H);
        try {
            Game.key("h");
            assertEquals("/f home", server.chat.get(server.chat.size() - 1));
        } finally {
            key.reset();
        }
    }
}

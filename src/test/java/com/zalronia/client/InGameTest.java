/*
 * Drives the booted client through dev commands, the reload.join start property and the main-menu
 * PLAY, Multiplayer and Singleplayer rows, then checks the player, the settings, the screens and
 * the server traffic that result. Each test starts and ends outside any server. The teardown also
 * clears the dev-commands property and resets the two option fields that the dev commands change,
 * so one test's state does not leak into the next. Waiting is done by until, which polls a
 * condition between game-loop passes. Menu clicks go through clickMenuRow, which scales virtual
 * row coordinates to the open screen.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.lunatrius.schematica.Schematica;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.proxy.ClientProxy;
import com.github.lunatrius.schematica.world.schematic.SchematicFormat;
import com.github.lunatrius.schematica.world.storage.Schematic;
import com.zalronia.client.gui.FactionMapScreen;
import com.zalronia.client.gui.HudEditorScreen;
import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.gui.ReloadMainMenu;
import com.zalronia.client.gui.SchematicScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.GameServer;

/** N6 dev commands, S6 -Dreload.join, and G1's PLAY, Multiplayer and Singleplayer buttons. */
public class InGameTest {
    /**
     * Boots the shared client once for the whole class, and every test below uses Game.mc from it.
     */
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
    }

    /**
     * clickMenuRow asserts that the open screen is ReloadMainMenu, so the tests that click the
     * menu depend on this reset before each test.
     */
    @Before
    public void menu() {
        Game.leave();
        Game.mc.func_147108_a(null);
    }

    @After
    public void leave() {
        // joinWithDevCommands clears this too, but a join that throws never reaches its clear, so
        // a leftover value would run commands on the next join.
        System.clearProperty("reload.devCommands");
        // Undoes what !view 1 and !hidegui set in the first test (1 and true), back to 0 and
        // false.
        Game.mc.field_71474_y.field_74320_O = 0;
        Game.mc.field_71474_y.field_74319_N = false;
        Game.leave();
        Game.mc.func_147108_a(null);
    }

    /** Runs the game loop (scheduled tasks, due ticks, frames) until the condition holds or 6 s pass. */
    static void until(String what, BooleanSupplier condition) {
        // The deadline is fixed once before the loop, and the condition is checked before each
        // pass, so a condition that already holds returns without running a single pass.
        long end = System.currentTimeMillis() + 6000;
        while (!condition.getAsBoolean()) {
            // Fails the test with a message naming what was awaited as soon as 6 s have passed.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Game.mc.func_71411_J();
        }
    }

    static boolean showing(Class<? extends GuiScreen> type) {
        // Also false when no screen is open, because isInstance(null) is false.
        return type.isInstance(Game.mc.field_71462_r);
    }

    static GameServer joinWithDevCommands(String commands) {
        // Commands are separated by semicolons, and the property is set only around this join so
        // that the commands run for this connection alone.
        System.setProperty("reload.devCommands", commands);
        GameServer server = Game.join("localhost:25565");
        System.clearProperty("reload.devCommands");
        return server;
    }

    @Test
    public void devCommandsTurnSetTheViewHideTheGuiChatAndAttack() {
        // hello there has no leading !, so it goes out as plain chat, which the server.chat and
        // chat-text checks below confirm.
        GameServer server = joinWithDevCommands("!look 90 10;!view 1;!hidegui;hello there;!attack Bob");
        EntityOtherPlayerMP bob = ServerLinkTest.spawn(server, "Bob", 0.5, 5.5);
        // !look 90 10 is awaited through the first value, and the second is then expected to be
        // exactly 10.
        until("!look", () -> Game.mc.field_71439_g.field_70177_z == 90f);
        assertEquals(10f, Game.mc.field_71439_g.field_70125_A, 0f);
        until("!view", () -> Game.mc.field_71474_y.field_74320_O == 1);
        until("!hidegui", () -> Game.mc.field_71474_y.field_74319_N);
        until("chat", () -> server.chat.contains("hello there"));
        assertTrue(Game.mc.field_71456_v.func_146158_b().texts().toString().contains("<Player> hello there"));
        // Waits until Bob's hit counter is positive; the next assert then expects the look value
        // set to 90 to be back near 0, so !attack turns the player as well as hitting.
        until("!attack", () -> bob.field_70737_aN > 0);
        assertEquals(0f, Game.mc.field_71439_g.field_70177_z, 0.01f);
        assertTrue(bob.func_110143_aJ() < 20f);
        // Amy is hit directly rather than through a dev command; both counters start at 10, and
        // the first drops to 9 after one tick.
        EntityOtherPlayerMP amy = ServerLinkTest.spawn(server, "Amy", 2.5, 2.5);
        Game.mc.field_71442_b.func_78764_a(Game.mc.field_71439_g, amy);
        assertEquals(10, amy.field_70737_aN);
        assertEquals(10, amy.field_70738_aO);
        Game.ticks(1);
        assertEquals(9, amy.field_70737_aN);
    }

    @Test
    public void devCommandsLoadASchematicAndOpenScreens() throws Exception {
        // Writes a 3x2x4 schematic with one block at its corner into the configured schematic
        // directory, where !schemload finds it by file name.
        File file = new File(Configuration.general.getSchematicDirectory().toFile(), "devtest.schematic");
        Schematic schematic = new Schematic(3, 2, 4);
        schematic.setBlock(0, 0, 0, 1, 0);
        assertTrue(SchematicFormat.writeToFile(file, SchematicFormat.FORMAT_DEFAULT, schematic));
        try {
            // !wait sits between !screen hud and !screen none, so the screens open in order and
            // then close only after the delay checked below.
            joinWithDevCommands("!schemload devtest.schematic;!schemscreen place;!screen map;!screen menu;!screen hud;!wait;!screen none");
            until("!schemload", () -> ClientProxy.schematic != null);
            // The schematic name is the file name without its .schematic extension.
            assertEquals("devtest", ClientProxy.schematicName);
            assertEquals(Arrays.asList(-1, 64, 1), Arrays.asList(ClientProxy.schematic.position.func_177958_n(),
                    ClientProxy.schematic.position.func_177956_o(), ClientProxy.schematic.position.func_177952_p()));
            until("!schemscreen", () -> showing(SchematicScreen.class));
            until("!screen map", () -> showing(FactionMapScreen.class));
            until("!screen menu", () -> showing(ModMenuScreen.class));
            until("!screen hud", () -> showing(HudEditorScreen.class));
            // Timing starts once the HUD editor is seen, so the measured time covers the !wait;
            // more than 2500 ms must pass before no screen is open.
            long shown = System.currentTimeMillis();
            until("!screen none", () -> Game.mc.field_71462_r == null);
            assertTrue(System.currentTimeMillis() - shown > 2500);
        } finally {
            // Runs even when an assert fails, so the schematic is unloaded and the test file
            // removed for later tests.
            Schematica.proxy.unloadSchematic();
            assertTrue(file.delete());
        }
    }

    @Test
    public void joinPropertyConnectsOnceAndTheServerSendsTheMessagesFile() throws Exception {
        File messages = File.createTempFile("messages", ".jsonl");
        // The blank line between the two JSON lines must not stop the second message from
        // arriving, as the notice check below requires.
        Files.write(messages.toPath(), Arrays.asList("{\"t\":\"welcome\",\"server\":\"ZalroNia\"}", "",
                "{\"t\":\"notify\",\"title\":\"Envoy\",\"text\":\"Crates at spawn\"}"), StandardCharsets.UTF_8);
        String out = Game.start("Screen: ModMenuScreen", "reload.join=localhost:25565",
                "stub.server.messages=" + messages, "reload.devCommands=!wait;!screen menu");
        // The file is deleted right after Game.start returns, so everything the start needs from
        // it happens inside that call.
        messages.delete();
        // split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of occurrences; output with one join line splits into 2 parts, giving 1.
        assertEquals(out, 1, out.split("joined localhost:25565", -1).length - 1);
        // indexOf gives -1 when a line is absent, so menu >= 0 catches a missing menu line, and
        // the strict chain fails if any later line is missing, since -1 cannot exceed an earlier
        // index of 0 or more.
        int menu = out.indexOf("Screen: ReloadMainMenu"), joined = out.indexOf("joined localhost:25565"),
                welcome = out.indexOf("Connected to ZalroNia"), notice = out.indexOf("Notification: Envoy - Crates at spawn");
        assertTrue(out, menu >= 0 && menu < joined && joined < welcome && welcome < notice);
    }

    /** Clicks the centre of a ReloadMainMenu row (its virtual top and height, 540 units tall). */
    static void clickMenuRow(float top, float height) throws Exception {
        GuiScreen menu = Game.mc.field_71462_r;
        assertTrue(menu instanceof ReloadMainMenu);
        // For a screen value of 270, u is 0.5, so the row with top 268 and height 34 is clicked at
        // y (268 + 17) * 0.5 = 142.5, truncated to 142, at the horizontal middle.
        float u = menu.field_146295_m / 540f;
        Game.click(menu.field_146294_l / 2, (int) ((top + height / 2) * u), 1);
    }

    @Test
    public void playZalroniaWarpsThenJoinsTheServer() throws Exception {
        clickMenuRow(268, 34);
        // No server exists right after the click, so the join happens on a later pass of the game
        // loop, which until then runs.
        assertNull(GameServer.current());
        until("the warp", () -> GameServer.current() != null);
        assertEquals(Branding.SERVER, Game.mc.func_147104_D().field_78845_b);
        assertEquals("ZalroNia", Game.mc.func_147104_D().field_78847_a);
        // One tick lets the hello go out, and exactly one is expected.
        Game.ticks(1);
        assertEquals(1, ServerLinkTest.hellos(GameServer.current()).size());
    }

    @Test
    public void multiplayerListsServersDatAndJoinsTheClickedEntry() throws Exception {
        // Loads the saved list, appends an entry and saves it before the menu click, so the
        // Multiplayer screen reads it from disk.
        ServerList list = new ServerList(Game.mc);
        list.func_78853_a();
        list.func_78849_a(new ServerData("Second Server", "localhost:25570", false));
        list.func_78855_b();
        try {
            clickMenuRow(316, 26);
            assertTrue(showing(GuiMultiplayer.class));
            assertTrue(Game.text().containsAll(Arrays.asList("Second Server", "localhost:25570")));
            // The new entry is the last one; clicking 6 units below the top of its row selects it,
            // and the asserts expect that to join its address straight away with no screen open.
            int row = list.func_78856_c() - 1;
            Game.click(Game.mc.field_71462_r.field_146294_l / 2, GuiMultiplayer.TOP + row * GuiMultiplayer.ROW + 6, 1);
            assertEquals("localhost:25570", GameServer.current().data.field_78845_b);
            assertFalse(Game.mc.func_71356_B());
            assertNull(Game.mc.field_71462_r);
        } finally {
            // Reloads, drops the last entry and saves, undoing the addition even when an assert
            // fails.
            list.func_78853_a();
            list.func_78851_b(list.func_78856_c() - 1);
            list.func_78855_b();
        }
    }

    @Test
    public void singleplayerLoadsAWorldInProcess() throws Exception {
        clickMenuRow(349, 26);
        assertTrue(showing(GuiSelectWorld.class));
        // Clicks at y 40 on the world list; the asserts below expect an in-process world with the
        // player at height 64.
        Game.click(Game.mc.field_71462_r.field_146294_l / 2, 40, 1);
        assertTrue(Game.mc.func_71356_B());
        assertNotNull(Game.mc.field_71441_e);
        assertEquals(64, Game.mc.field_71439_g.field_70163_u, 0);
        Game.ticks(2);
        // Two ticks pass in the world without any hello reaching the server.
        assertTrue(ServerLinkTest.hellos(GameServer.current()).isEmpty());
    }
}

/*
 * Opens the faction map with M in a joined game, checks what it draws under the pointer and how it
 * closes. reset() runs before and after each test: it leaves any server and sets the static span
 * field back to 208 by reflection, because the zoom would otherwise carry over between openings.
 * pointAt clicks at an offset from the map centre and returns what was drawn, so hover text can be
 * read.
 */
package com.zalronia.client.gui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.Game;
import com.zalronia.client.module.ModuleManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.GameServer;

/** G5: M opens the faction map in game; wheel zoom within 64-256; the side panel; Esc, M and the close button. */
public class FactionMapTest {
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        Screens.record();
    }

    @Before
    @After
    public void reset() throws Exception {
        Game.leave();
        Field span = FactionMapScreen.class.getDeclaredField("span");
        span.setAccessible(true);
        // The chunk offsets expected in the first test assume span is 208 when the map opens.
        span.set(null, 208f);
    }

    private static void open() throws Exception {
        Game.key("m");
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof FactionMapScreen);
    }

    /** Moves the pointer to a point of the map, given from its centre in the screen's units (a click there does nothing). */
    private static List<String> pointAt(float dx, float dy) throws Exception {
        float vw = Game.mc.field_71462_r.field_146294_l / Screens.u();
        // The panel is 640 wide, centred and 65 down; the map's centre lies 15 + 190 in from the
        // panel corner, and dx and dy are measured from there.
        Screens.click((vw - 640) / 2 + 15 + 190 + dx, 65 + 15 + 190 + dy, 1);
        return Screens.drawn();
    }

    @Test
    public void mapShowsWhereYouAreTheOwnerUnderTheCursorAndTheFactionsAndZooms() throws Exception {
        GameServer server = Game.join("localhost");
        server.send("{\"t\":\"territory\",\"name\":\"Wolfpack\",\"relation\":\"enemy\",\"color\":\"c\"}");
        // A 3×3 grid of radius 1 around chunk 0,0, read row by row from -1,-1, so index = (z+1)×3
        // + (x+1). Index 0 (-1,-1) and index 1 (0,-1) are faction 0, Wolfpack; index 4 (0,0) is
        // Bears; -1 is wilderness.
        server.send("{\"t\":\"claims\",\"world\":\"world\",\"cx\":0,\"cz\":0,\"r\":1,\"factions\":["
                + "{\"tag\":\"Wolfpack\",\"relation\":\"enemy\",\"color\":\"c\"},{\"tag\":\"Bears\",\"kind\":\"ally\",\"color\":\"a\"}],"
                + "\"grid\":[0,0,-1,-1,1,-1,-1,-1,-1]}");
        open();
        List<String> drawn = pointAt(-20, -20);
        assertTrue(drawn.toString(), drawn.contains("FACTION MAP") && drawn.contains("Wolfpack")
                && drawn.contains("Chunk 0, 0   \u00B7   0, 0") && drawn.contains("Wolfpack  \u00B7  -1, -1"));
        assertTrue(drawn.toString(), drawn.contains("Bears") && drawn.contains("Enemy") && drawn.contains("Ally"));
        assertTrue(drawn.toString(), pointAt(0, 0).contains("Bears  \u00B7  0, 0"));
        drawn = pointAt(0, 40);
        assertTrue(drawn.toString(), drawn.contains("Wilderness  \u00B7  0, 1"));

        // The expected chunks fit a 380-unit map spanning `span` blocks: at the 256 limit, 170
        // units is about 114 blocks (chunk 7, outside the grid so "Not loaded"); at 64 it is about
        // 28 blocks (chunk 1).
        Screens.wheel(5, 5, 5, 10);
        drawn = pointAt(170, 0);
        assertTrue(drawn.toString(), drawn.contains("Not loaded  \u00B7  7, 0"));
        Screens.wheel(5, 5, 4, 20);
        drawn = pointAt(170, 0);
        assertTrue(drawn.toString(), drawn.contains("Wilderness  \u00B7  1, 0"));
    }

    @Test
    public void escMAndTheCloseButtonCloseTheMap() throws Exception {
        Game.join("localhost");
        open();
        Game.key("Escape");
        assertNull(Game.mc.field_71462_r);
        open();
        Game.key("m");
        assertNull(Game.mc.field_71462_r);
        open();
        float vw = Game.mc.field_71462_r.field_146294_l / Screens.u();
        // The close button sits 23 in from the panel's right edge and 23 down from its top.
        Screens.click((vw - 640) / 2 + 640 - 23, 65 + 23, 1);
        assertNull(Game.mc.field_71462_r);

        ModuleManager.get().setDisabledByServer(Collections.singleton("factionmap"));
        Game.key("m");
        // The set is emptied before the assertion so a failure can't leave factionmap disabled for
        // later tests.
        ModuleManager.get().setDisabledByServer(Collections.<String>emptySet());
        assertNull(Game.mc.field_71462_r);
        Game.leave();
        Game.key("m");
        // Out of game, M must leave the main menu showing.
        assertTrue(Game.mc.field_71462_r instanceof ReloadMainMenu);
    }
}

/*
 * Drives the main menu through Game and Screens with real clicks and keys, checking which screen
 * each button leads to and which strings the menu draws. Each test starts from menu(), which
 * leaves any world, passes a new GuiMainMenu to func_147108_a and draws a frame. The cast that
 * follows requires that frame to have left a ReloadMainMenu in field_71462_r. Click positions are
 * in menu units rather than pixels. After each test null is passed to func_147108_a so no screen
 * carries over.
 */
package com.zalronia.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.Game;

import java.lang.reflect.Field;
import java.util.List;

import javax.jnlp.BasicService;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiOptions;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** G1: the main menu's buttons, account chip, site link and journey texts, by real clicks. */
public class MainMenuTest {
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        // Recording is switched on once for the class, so Screens.drawn() can list the strings
        // that frames draw.
        Screens.record();
    }

    @After
    public void close() {
        Game.mc.func_147108_a(null);
    }

    private static ReloadMainMenu menu() {
        Game.leave();
        Game.mc.func_147108_a(new GuiMainMenu());
        Game.frame();
        return (ReloadMainMenu) Game.mc.field_71462_r;
    }

    /** The x of the button column's centre, in the menu's units. */
    private static float centre() {
        // The width in pixels over Screens.u() is the width in menu units, and half of that is the
        // centre; 1920 px at u 2 gives 960 units and a centre of 480.
        return Game.mc.field_71462_r.field_146294_l / Screens.u() / 2;
    }

    @Test
    public void menuShowsTheJourneyAndItsButtonsOpenTheirScreens() throws Exception {
        menu();
        List<String> drawn = Screens.drawn();
        Journey j = ReloadMainMenu.BACKGROUND.journey();
        assertTrue(drawn.toString(), drawn.contains(j.status()) && drawn.contains(j.target()) && drawn.contains(j.detail()));
        assertTrue(drawn.toString(), drawn.contains("COSMIC RELOAD") && drawn.contains("Client Settings") && drawn.contains("Player"));

        Screens.click(centre(), 395, 1);
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof ModMenuScreen);
        Game.key("Escape");
        assertTrue(Game.mc.field_71462_r instanceof ReloadMainMenu);

        Screens.click(centre() - 60, 428, 1);
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof GuiOptions);
        assertTrue(Game.text().contains("Options"));
        Game.key("Escape");
        assertTrue(Game.mc.field_71462_r instanceof ReloadMainMenu);

        float vw = Game.mc.field_71462_r.field_146294_l / Screens.u();
        Screens.click(vw - 40, 30, 1);
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof AccountScreen);
        Game.key("Escape");
        assertTrue(Game.mc.field_71462_r instanceof ReloadMainMenu);

        float vh = 540;
        Game.frame();
        // OPENED is emptied first so the assertion sees only the link this click opens, 40 units
        // in from the right edge and 17 up from the 540-unit bottom.
        BasicService.OPENED.clear();
        Screens.click(vw - 40, vh - 17, 1);
        assertEquals("[https://client-site.example]", BasicService.OPENED.toString());
    }

    @Test
    public void rightClicksAndKeysLeaveTheMenu() throws Exception {
        menu();
        Screens.click(centre(), 395, 3);
        Game.key("Escape");
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof ReloadMainMenu);
    }

    @Test
    public void quitEndsTheGameLoop() throws Exception {
        menu();
        Screens.click(centre() + 60, 428, 1);
        try {
            assertFalse(Game.mc.isRunning());
        } finally {
            // Putting the private running flag back in a finally block keeps the booted game
            // usable for the other tests even when the assertion fails.
            Field running = Minecraft.class.getDeclaredField("running");
            running.setAccessible(true);
            running.set(Game.mc, true);
        }
    }
}

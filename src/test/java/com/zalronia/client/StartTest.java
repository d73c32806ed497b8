/*
 * Checks the client's start and its main-menu handling in a booted game. A fresh start must report
 * 52 modules, set the window title and replace the default window icon. Each vanilla main menu
 * must become ReloadMainMenu, and the pinned server must appear once. The reload.openScreen
 * property must open its screen over the menu only once.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.gui.ReloadMainMenu;

import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.multiplayer.ServerList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

/** S1 start, S5 branding, S7 the dev screen property. */
public class StartTest {
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
    }

    @Test
    public void startLoadsTheModIntoTheWindow() throws Exception {
        String out = Game.start("Screen: ReloadMainMenu");
        assertTrue(out, out.contains("Reload Client 0.6.1: 52 modules"));
        assertEquals("Reload Client 0.6.1", Display.getTitle());
        // Finds the first window whose title starts with "Reload Client" using xdotool, then dumps
        // its icon property with xprop, so an X display with both tools is needed.
        String icon = Game.run("sh", "-c", "xprop -id $(xdotool search --name '^Reload Client' | head -1) _NET_WM_ICON");
        // The shipped icons (blank placeholders) replace LWJGL's default one.
        assertTrue(icon, icon.contains("Icon (16 x 16)") && icon.contains("Icon (32 x 32)") && !icon.contains("\u2588"));
    }

    @Test
    public void everyVanillaMainMenuIsReplacedAndTheServerPinnedOnce() {
        Game.mc.func_147108_a(new GuiMainMenu());
        assertTrue(Game.mc.field_71462_r instanceof ReloadMainMenu);
        // A second opening checks that replacing the menu again does not pin the server again; the
        // count loop below would then reach 2.
        Game.mc.func_147108_a(new GuiMainMenu());
        ServerList list = new ServerList(Game.mc);
        list.func_78853_a();
        // The list is read after both openings, so entry 0 shows the server is first.
        assertEquals("play.server.example", list.func_78850_a(0).field_78845_b);
        int pinned = 0;
        for (int i = 0; i < list.func_78856_c(); i++) {
            if (list.func_78850_a(i).field_78845_b.equals("play.server.example")) pinned++;
        }
        assertEquals(1, pinned);
    }

    @Test
    public void openScreenPropertyOpensItsScreenOnlyOnce() {
        // The finally clears the property so later tests in this process get the plain menu.
        System.setProperty("reload.openScreen", "mods");
        try {
            Game.mc.func_147108_a(new GuiMainMenu());
            assertTrue(Game.mc.field_71462_r instanceof ModMenuScreen);
            // With the property still set, a second opening gives the normal menu, so the screen
            // opens once per process and not on every menu.
            Game.mc.func_147108_a(new GuiMainMenu());
            assertTrue(Game.mc.field_71462_r instanceof ReloadMainMenu);
        } finally {
            System.clearProperty("reload.openScreen");
        }
    }

    @Test
    public void openScreenPropertyOpensThatScreenOverTheMenu() throws Exception {
        // Each start is a separate launch with one property value; "mods:keystrokes" carries text
        // after the screen name and must still open ModMenuScreen.
        String out = Game.start("Screen: ModMenuScreen", "reload.openScreen=mods:keystrokes");
        assertTrue(out, out.contains("Screen: ModMenuScreen"));
        out = Game.start("Screen: HudEditorScreen", "reload.openScreen=hud");
        assertTrue(out, out.contains("Screen: HudEditorScreen"));
        out = Game.start("Screen: AccountScreen", "reload.openScreen=accounts");
        assertTrue(out, out.contains("Screen: AccountScreen"));
    }
}

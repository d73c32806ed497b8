package com.zalronia.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.ClientConfig;
import com.zalronia.client.Game;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.ResourceLocation;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** G2: the mod menu's sidebar, search, cards, locked cards, settings panel, its links and the Esc order. */
public class ModMenuTest {
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        Screens.record();
    }

    @After
    public void close() {
        ModuleManager.get().setDisabledByServer(Collections.<String>emptySet());
        Game.mc.func_147108_a(null);
        for (String id : new String[] {"crosshair", "hotkeys"}) {
            Module m = ModuleManager.get().byId(id);
            for (Setting<?> s : m.settings()) s.reset();
            m.key.reset();
        }
        ModuleManager.get().byId("crosshair").setEnabled(false);
        ModuleManager.get().byId("keystrokes").setEnabled(true);
        ModuleManager.get().byId("hotkeys").setEnabled(true);
        ClientConfig.save();
    }

    /** Glyph textures that the font cache drops are not kept by the texture manager. */
    @Test
    public void droppedGlyphTexturesAreNotKept() {
        for (int i = 0; i < 300; i++) Ui.MEDIUM.draw("glyphs " + i, 0, 0, 10f, 1f, -1);
        int kept = 0;
        for (int n = 1; n < 100000; n++) {
            if (Game.mc.func_110434_K().func_110581_b(new ResourceLocation("dynamic/reloadfont_" + n)) != null) kept++;
        }
        assertTrue(String.valueOf(kept), kept <= 256);
    }

    private static float x0() {
        float vw = Game.mc.field_71462_r.field_146294_l / Screens.u();
        return (vw - Math.min(680, vw - 32)) / 2;
    }

    private static String config() throws Exception {
        return new String(Files.readAllBytes(new File(Game.dir, "reloadclient/config.json").toPath()), "UTF-8");
    }

    /** The right edge of the settings rows' controls, and the centre line of row i at scroll 0. */
    private static float right() {
        return x0() + 176 + 18 + 468 - 14;
    }

    private static float row(int i) {
        return 153 + i * 42 + 18;
    }

    @Test
    public void sidebarSearchAndCardsToggleSaveAndLock() throws Exception {
        Game.mc.func_147108_a(new ModMenuScreen());
        Game.frame();
        Screens.click(x0() + 80, 239 + 14, 1);
        List<String> drawn = Screens.drawn();
        assertTrue(drawn.toString(), drawn.contains("Factions") && drawn.contains("Faction Map"));

        Game.type("keystrokes");
        drawn = Screens.drawn();
        assertTrue(drawn.toString(), drawn.contains("1 result for \u201Ckeystrokes\u201D") && drawn.contains("Keystrokes"));
        Module keystrokes = ModuleManager.get().byId("keystrokes");
        float cardX = x0() + 194 + 149 - 26, cardY = 143 + 69;
        Screens.click(cardX, cardY, 1);
        assertFalse(keystrokes.isEnabled());
        assertTrue(config().replaceAll("\\s", "").contains("\"keystrokes\":{\"enabled\":false"));
        Screens.click(cardX, cardY, 1);
        assertTrue(keystrokes.isEnabled());

        ModuleManager.get().setDisabledByServer(Collections.singleton("keystrokes"));
        assertTrue(Screens.drawn().contains("Disabled on this server"));
        Screens.click(cardX, cardY, 1);
        assertTrue(keystrokes.isEnabled());
        ModuleManager.get().setDisabledByServer(Collections.<String>emptySet());

        Screens.click(cardX, cardY, 3);
        Screens.click(x0() + 80, 135 + 13, 1);
        Game.key("Escape");
        drawn = Screens.drawn();
        assertTrue(drawn.toString(), drawn.contains("Reset to defaults") && drawn.contains("\u2039  Factions"));
        Game.key("Escape");
        drawn = Screens.drawn();
        assertTrue(drawn.toString(), !drawn.contains("Reset to defaults") && drawn.contains("Faction Map"));
        Game.key("Escape");
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof ReloadMainMenu);
    }

    @Test
    public void settingsPanelEditsEveryRowKindAndResets() throws Exception {
        Module crosshair = ModuleManager.get().byId("crosshair");
        Game.mc.func_147108_a(new ModMenuScreen().openSettings("crosshair"));
        Game.frame();
        float right = right();
        Screens.click(right - 100, row(0), 1);
        assertTrue(crosshair.isEnabled());
        Screens.click(right - 100, row(1), 1);
        assertTrue(Screens.drawn().contains("Press a key\u2026"));
        Game.key("k");
        assertEquals(Keyboard.KEY_K, crosshair.key.code());
        Screens.click(right - 10, row(2), 1);
        Screens.click(right - 68, row(3), 1);
        Screens.click(right - 133 + 6, row(6), 1);
        List<Setting<?>> s = crosshair.settings();
        assertEquals("Arrow", ((Setting.Choice) s.get(0)).selected());
        assertEquals(7f, ((Setting.Number) s.get(1)).f(), 0f);
        assertEquals(0xFF55FF55, ((Setting.Color) s.get(4)).argb());
        Screens.drag((int) ((right - 68) * Screens.u()), (int) (row(4) * Screens.u()),
                (int) ((right + 20) * Screens.u()), (int) (row(4) * Screens.u()));
        assertEquals(6f, ((Setting.Number) s.get(2)).f(), 0f);
        String saved = config().replaceAll("\\s", "");
        assertTrue(saved, saved.contains("\"style\":\"Arrow\",\"size\":7.0,\"gap\":6.0"));

        Screens.wheel(300, 150, 5, 3);
        Game.ticks(40);
        Screens.click(right - 100, row(7) - 104, 1);
        assertFalse(((Setting.Bool) s.get(5)).on());
        Screens.click(x0() + 194 + 60, 153 + 9 * 42 + 16 - 104, 1);
        assertEquals("Cross", ((Setting.Choice) s.get(0)).selected());
        assertEquals(5f, ((Setting.Number) s.get(1)).f(), 0f);
        assertEquals(0xFF55FFFF, ((Setting.Color) s.get(4)).argb());
        assertTrue(((Setting.Bool) s.get(5)).on());
        assertEquals(0, crosshair.key.code());
        assertTrue(crosshair.isEnabled());

        Setting.Text command = (Setting.Text) ModuleManager.get().byId("hotkeys").settings().get(1);
        Game.mc.func_147108_a(new ModMenuScreen().openSettings("hotkeys"));
        Game.frame();
        Screens.click(right - 100, row(3), 1);
        Game.type("x");
        Game.key("Return");
        assertEquals("/f homex", command.text());
        Screens.click(right - 100, row(3), 3);
        assertEquals("", command.text());
    }

    @Test
    public void keyBindAndTextRowsFollowTheirKeys() throws Exception {
        Module hotkeys = ModuleManager.get().byId("hotkeys");
        Setting.Key key = (Setting.Key) hotkeys.settings().get(0);
        Setting.Text command = (Setting.Text) hotkeys.settings().get(1);
        Game.mc.func_147108_a(new ModMenuScreen().openSettings("hotkeys"));
        Game.frame();
        float right = right();
        Screens.click(right - 100, row(2), 1);
        Game.key("k");
        assertEquals(Keyboard.KEY_K, key.code());
        Screens.click(right - 100, row(2), 1);
        Game.key("BackSpace");
        assertEquals(0, key.code());
        Screens.click(right - 100, row(2), 1);
        Screens.click(right - 100, row(0), 1);
        assertTrue(hotkeys.isEnabled());
        assertFalse(Screens.drawn().contains("Press a key\u2026"));

        Screens.click(right - 100, row(3), 1);
        Game.hold("ctrl", true);
        Game.key("BackSpace");
        Game.hold("ctrl", false);
        assertEquals("", command.text());
        Game.type("ab");
        Game.key("BackSpace");
        GuiScreen.func_146275_d("/pv 2");
        Game.hold("ctrl", true);
        Game.key("v");
        Game.hold("ctrl", false);
        assertEquals("a/pv 2", command.text());
        command.set(new String(new char[99]).replace('\u0000', 'z'));
        Game.type("xy");
        assertEquals(100, command.text().length());
        Game.key("Escape");
        assertTrue(Game.mc.field_71462_r instanceof ModMenuScreen);
    }

    @Test
    public void schematicaRowAndHudLayoutButtonOpenTheirScreens() throws Exception {
        Game.mc.func_147108_a(new ModMenuScreen());
        Game.frame();
        Screens.click(x0() + 80, 343 + 14, 1);
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof SchematicScreen);
        Game.mc.func_147108_a(new ModMenuScreen());
        Game.frame();
        Screens.click(x0() + 88, 399 + 14, 1);
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof HudEditorScreen);
    }
}

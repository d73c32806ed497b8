/*
 * Tests module toggling by bound key, the config file on disk, the menu key, the click counter and
 * how server-disabled modules behave, all inside one remote join made before the tests. Most tests
 * use the shared fps module. After each test, restore closes any screen, resets that module's key
 * and enabled state, and clears the server-disabled set. Tests that change other fields put those
 * fields back themselves.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.module.Clicks;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;

import java.io.File;
import java.io.FileReader;
import java.util.Collections;

import net.minecraftforge.client.GuiIngameForge;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** S2 config, S3 module keys, S4 the menu key, S8 clicks, and the on/off rules of every module. */
public class ModuleTest {
    /**
     * Looked up once after joining; savedConfigIsAppliedAtTheNextStart casts it to HudModule, so
     * it must stay a HUD module.
     */
    private static Module fps;

    @BeforeClass
    public static void inGame() throws Exception {
        Game.boot();
        Game.join("localhost");
        fps = ModuleManager.get().byId("fps");
    }

    @After
    public void restore() {
        Game.mc.func_147108_a(null);
        fps.key.reset();
        fps.setEnabled(true);
        ModuleManager.get().setDisabledByServer(Collections.<String>emptySet());
    }

    @AfterClass
    public static void out() {
        Game.leave();
    }

    /**
     * Reads this module's object under modules in reloadclient/config.json from disk, so the
     * asserts see what was saved rather than the in-memory module; the reader is closed even if
     * parsing fails.
     */
    private static JsonObject saved(String id) throws Exception {
        FileReader r = new FileReader(new File(Game.dir, "reloadclient/config.json"));
        try {
            return new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("modules").getAsJsonObject(id);
        } finally {
            r.close();
        }
    }

    @Test
    public void boundKeyTogglesTheModuleAndSaves() throws Exception {
        fps.key.set(Keyboard.KEY_J);
        // One press of the bound key both flips the module and writes the file, so the saved
        // enabled flag and key code match right after it.
        Game.key("j");
        assertFalse(fps.isEnabled());
        assertFalse(saved("fps").get("enabled").getAsBoolean());
        assertEquals(Keyboard.KEY_J, saved("fps").get("key").getAsInt());
        Game.key("j");
        assertTrue(fps.isEnabled());
    }

    @Test
    public void keyIsRefusedForAModuleTheServerSwitchedOff() throws Exception {
        fps.key.set(Keyboard.KEY_J);
        ModuleManager.get().setDisabledByServer(Collections.singleton("fps"));
        // The press is refused rather than flipping the choice: enabled stays true while isActive
        // is false, because the server set overrides it.
        Game.key("j");
        assertTrue(fps.isEnabled());
        assertFalse(fps.isActive());
    }

    @Test
    public void keysDoNothingWhileAScreenIsOpen() throws Exception {
        fps.key.set(Keyboard.KEY_J);
        Game.mc.func_147108_a(new ModMenuScreen());
        // With a screen open, the key press leaves the module's state unchanged.
        Game.key("j");
        assertTrue(fps.isEnabled());
    }

    @Test
    public void savedConfigIsAppliedAtTheNextStart() throws Exception {
        HudModule h = (HudModule) fps;
        // The original x is kept so it can be put back; the other fields are reset to their
        // defaults instead.
        float x = h.x;
        fps.key.set(Keyboard.KEY_K);
        h.x = 0.25f;
        h.scale = 2f;
        h.background.set(true);
        fps.setEnabled(false);
        // Saves the changed values, resets the in-memory ones, then loads, so the asserts pass
        // only if load restores them from the file.
        ClientConfig.save();
        fps.setEnabled(true);
        fps.key.reset();
        h.x = x;
        h.scale = 1f;
        h.background.reset();
        ClientConfig.load();
        assertFalse(fps.isEnabled());
        assertEquals(Keyboard.KEY_K, fps.key.code());
        assertEquals(0.25f, h.x, 0f);
        assertEquals(2f, h.scale, 0f);
        assertTrue(h.background.on());
        // Puts the defaults back and saves again, so later tests and runs read the default values
        // from disk.
        h.x = x;
        h.scale = 1f;
        h.background.reset();
        ClientConfig.save();
    }

    @Test
    public void missingConfigKeepsTheDefaults() {
        File f = new File(Game.dir, "reloadclient/config.json");
        // With the file gone, load has nothing to apply, so the module keeps the false just set
        // instead of returning to enabled.
        f.delete();
        fps.setEnabled(false);
        ClientConfig.load();
        assertFalse(fps.isEnabled());
    }

    @Test
    public void rightShiftOpensTheModMenuInGame() throws Exception {
        Game.key("Shift_R");
        assertTrue(Game.mc.field_71462_r instanceof ModMenuScreen);
    }

    @Test
    public void clicksCountForTheLastSecond() throws Exception {
        // Counts are taken relative to their values before the clicks, since earlier tests may
        // have clicked within the last second.
        int left = Clicks.cps(true);
        int right = Clicks.cps(false);
        Game.click(10, 10, 1);
        Game.click(10, 10, 1);
        // Button 1 adds to the left count and button 2 to the right; button 3 adds to neither, so
        // the two button-1 clicks give +2 left and the button-2 click gives +1 right.
        Game.click(10, 10, 3);
        Game.click(10, 10, 2);
        assertEquals(left + 2, Clicks.cps(true));
        assertEquals(right + 1, Clicks.cps(false));
        // After more than a second without clicks, the left count has dropped back to 0.
        Thread.sleep(1100);
        assertEquals(0, Clicks.cps(true));
    }

    @Test
    public void turningAModuleOffRunsItsOnDisable() {
        Module scoreboard = ModuleManager.get().byId("scoreboard");
        // The previous state is kept and put back at the end, so other tests see the scoreboard as
        // before.
        boolean was = scoreboard.isEnabled();
        scoreboard.setEnabled(true);
        // One frame with the module enabled turns the Forge objective flag off; toggling off must
        // turn it back on at once, with no frame between.
        Game.frame();
        assertFalse(GuiIngameForge.renderObjective);
        scoreboard.toggle();
        assertTrue(GuiIngameForge.renderObjective);
        scoreboard.setEnabled(was);
    }

    @Test
    public void serverSwitchKeepsThePlayersChoice() {
        ModuleManager.get().setDisabledByServer(Collections.singleton("fps"));
        assertFalse(fps.isActive());
        assertTrue(fps.isEnabled());
        // The FPS HUD text is not drawn while the server disables the module, even though the
        // player's choice is still on.
        assertFalse(Game.text().contains("[FPS] "));
        ModuleManager.get().setDisabledByServer(Collections.<String>emptySet());
        assertTrue(fps.isActive());
    }
}

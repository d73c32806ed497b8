/*
 * Opens the HUD editor over the fps HUD module and drives it with drags, wheel notches and clicks.
 * It checks the module's screen position and scale, and the fps entry written to
 * reloadclient/config.json on Escape or Done. After each test the screen is closed, and x, y and
 * scale are put back and saved, so the file and later tests start from the same layout.
 */
package com.zalronia.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalronia.client.ClientConfig;
import com.zalronia.client.Game;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.ModuleManager;

import java.io.File;
import java.io.FileReader;

import net.minecraft.client.gui.ScaledResolution;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** G3: the HUD editor moves (with snapping), scales and resets an element, and saves on Done or Esc. */
public class HudEditorTest {
    private static HudModule fps;

    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        Screens.record();
        fps = (HudModule) ModuleManager.get().byId("fps");
    }

    @After
    public void close() {
        Game.mc.func_147108_a(null);
        // x and y are fractions of the scaled screen size, as the saved values checked below show.
        fps.x = 0.005f;
        fps.y = 0.01f;
        fps.scale = 1;
        ClientConfig.save();
    }

    private static JsonObject saved() throws Exception {
        FileReader r = new FileReader(new File(Game.dir, "reloadclient/config.json"));
        try {
            return new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("modules").getAsJsonObject("fps");
        } finally {
            r.close();
        }
    }

    @Test
    public void dragSnapsWheelScalesRightClickResetsAndEscSaves() throws Exception {
        Game.mc.func_147108_a(new HudEditorScreen(null));
        Game.frame();
        ScaledResolution sr = new ScaledResolution(Game.mc);
        int x = fps.screenX(sr), y = fps.screenY(sr), w = fps.width();
        // The x that centres the element; for example, width 427 and w 40 give 193.
        int centred = sr.func_78326_a() / 2 - w / 2;
        // Grabbed 1 unit inside, the element is dropped at centred+2, 3. That is close enough to
        // snap to the centre line and the top edge, giving exactly centred and 0.
        Screens.drag(x + 1, y + 1, centred + 3, 3 + 1);
        assertEquals(centred, fps.screenX(sr));
        assertEquals(0, fps.screenY(sr));
        // A move of 20 and 95 is beyond snapping, so the element lands exactly there.
        Screens.drag(centred + 1, 1, centred + 1 + 20, 1 + 95);
        assertEquals(centred + 20, fps.screenX(sr));
        assertEquals(95, fps.screenY(sr));

        // Three notches raise the scale from 1 by 0.1 each to 1.3. Twenty-five more reach the 3
        // cap, and thirty with 5 reach the 0.5 floor.
        Screens.wheel(centred + 21, 96, 4, 3);
        assertEquals(1.3f, fps.scale, 0f);
        assertTrue(Screens.drawn().contains(fps.name + "  \u00B7  130%"));
        Screens.wheel(centred + 21, 96, 4, 25);
        assertEquals(3f, fps.scale, 0f);
        Screens.wheel(centred + 21, 96, 5, 30);
        assertEquals(0.5f, fps.scale, 0f);
        Screens.wheel(centred + 21, 96, 4, 2);
        // Button 3 resets the scale to 1; one more notch then leaves 1.1, the scale Escape saves.
        Game.click(centred + 21, 96, 3);
        assertEquals(1f, fps.scale, 0f);
        Screens.wheel(centred + 21, 96, 4, 1);

        Game.key("Escape");
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof ReloadMainMenu);
        JsonObject o = saved();
        // The saved x is the pixel position divided by the scaled width.
        assertEquals((centred + 20) / (float) sr.func_78326_a(), o.get("x").getAsFloat(), 0f);
        assertEquals(95 / (float) sr.func_78328_b(), o.get("y").getAsFloat(), 0f);
        assertEquals(1.1f, o.get("scale").getAsFloat(), 0f);
    }

    @Test
    public void doneSavesTheLayout() throws Exception {
        Game.mc.func_147108_a(new HudEditorScreen(null));
        Game.frame();
        fps.scale = 2;
        float vw = Game.mc.field_71462_r.field_146294_l / Screens.u();
        // Done sits 43 in from the right edge of the 470-wide centred panel, at y 506. The scale
        // set directly to 2 must be saved without any wheel input.
        Screens.click((vw - 470) / 2 + 470 - 43, 506, 1);
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof ReloadMainMenu);
        assertEquals(2f, saved().get("scale").getAsFloat(), 0f);
    }
}

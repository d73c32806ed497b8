package com.zalronia.client.gui;

import com.zalronia.client.Game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.ScaledResolution;

/** Drives the mod's screens: the text SmoothFont drew in a frame, clicks and drags in a screen's 540-unit space. */
final class Screens {
    private static final List<String> DRAWN = new ArrayList<String>();

    private Screens() {
    }

    /** Makes each SmoothFont's glyph cache note the text of every draw (each draw looks its glyphs up there). */
    static void record() throws Exception {
        for (final SmoothFont font : new SmoothFont[] {Ui.TITLE, Ui.MEDIUM, Ui.BOLD}) {
            Field f = SmoothFont.class.getDeclaredField("cache");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, Object> old = (Map<String, Object>) f.get(font);
            if (old.getClass().getEnclosingClass() == Screens.class) continue;
            Map<String, Object> cache = new LinkedHashMap<String, Object>(64, 0.75f, true) {
                @Override
                public Object get(Object key) {
                    DRAWN.add(((String) key).substring(0, ((String) key).indexOf('\u0000')));
                    return super.get(key);
                }

                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Object> e) {
                    if (size() <= 256) return false;
                    try {
                        Method delete = e.getValue().getClass().getDeclaredMethod("delete");
                        delete.setAccessible(true);
                        delete.invoke(e.getValue());
                    } catch (Exception x) {
                        throw new IllegalStateException(x);
                    }
                    return true;
                }
            };
            cache.putAll(old);
            f.set(font, cache);
        }
    }

    /** The text SmoothFont drew in one fresh frame. */
    static List<String> drawn() {
        DRAWN.clear();
        Game.frame();
        return new ArrayList<String>(DRAWN);
    }

    /** Screen units per GUI pixel: the screens lay out 540 units over the GUI height. */
    static float u() {
        return Game.mc.field_71462_r.field_146295_m / 540f;
    }

    /** A real click at a point of the screen's 540-unit space. */
    static void click(float vx, float vy, int button) throws Exception {
        Game.click((int) (vx * u()), (int) (vy * u()), button);
    }

    /** Turns the wheel (4 up, 5 down) n notches with the pointer at a GUI point. */
    static void wheel(int guiX, int guiY, int button, int n) throws Exception {
        int scale = new ScaledResolution(Game.mc).func_78325_e();
        Game.run("xdotool", "mousemove", "--window", Game.window(), String.valueOf(guiX * scale + scale / 2),
                String.valueOf(guiY * scale + scale / 2), "click", "--repeat", String.valueOf(n), "--delay", "5",
                String.valueOf(button));
        Thread.sleep(60);
        Game.ticks(2);
    }

    /** A real left-button drag between two GUI points (xdotool mousedown, mousemove, mouseup). */
    static void drag(int fromX, int fromY, int toX, int toY) throws Exception {
        String window = Game.window();
        int scale = new ScaledResolution(Game.mc).func_78325_e();
        Game.run("xdotool", "mousemove", "--window", window, String.valueOf(fromX * scale + scale / 2),
                String.valueOf(fromY * scale + scale / 2), "mousedown", "1", "mousemove", "--window", window,
                String.valueOf(toX * scale + scale / 2), String.valueOf(toY * scale + scale / 2), "mouseup", "1");
        Thread.sleep(60);
        Game.ticks(2);
    }
}

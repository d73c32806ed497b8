/*
 * Defines five HUD modules and registers them. Four are TextHud rows that supply a label and
 * recompute a value string whenever asked. Speed also keeps state, sampling position in onTick and
 * reporting a smoothed figure. Compass is a HudModule that draws its own strip around the current
 * facing.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.zalronia.client.module.TextHud;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.client.gui.Gui;

/** Small overlay modules: clock, memory, server address, speed and compass. */
public final class HudExtras {

    private HudExtras() {}

    public static void register(ModuleManager m) {
        m.register(new Clock());
        m.register(new Memory());
        m.register(new Server());
        m.register(new Speed());
        m.register(new Compass());
    }

    public static final class Clock extends TextHud {
        final Setting.Choice format = add(new Setting.Choice("format", "Format", 0, "24h", "12h"));

        Clock() {
            super("clock", "Clock", "The time on your computer.", false, 0.005f, 0.22f);
        }

        @Override protected String label() { return "Time"; }

        @Override
        protected String value(boolean editing) {
            // Builds a formatter per call and formats the current time: 15:07 in 24h, 3:07 PM in
            // 12h.
            return new SimpleDateFormat(format.is("12h") ? "h:mm a" : "HH:mm").format(new Date());
        }
    }

    public static final class Memory extends TextHud {
        Memory() { super("memory", "Memory", "How much of the game's memory is in use.", false, 0.005f, 0.25f); }

        @Override protected String label() { return "Mem"; }

        @Override
        protected String value(boolean editing) {
            Runtime rt = Runtime.getRuntime();
            // Used heap is total minus free; dividing by 2^20 gives whole MiB. With 512 used of
            // 2048 max it reads 25% (512/2048 MB).
            long used = (rt.totalMemory() - rt.freeMemory()) / 1048576L;
            long max = rt.maxMemory() / 1048576L;
            return Math.round(used * 100f / max) + "% (" + used + "/" + max + " MB)";
        }
    }

    public static final class Server extends TextHud {
        Server() { super("server", "Server Address", "The server you are playing on.", false, 0.005f, 0.28f); }

        @Override protected String label() { return "IP"; }

        @Override
        protected String value(boolean editing) {
            if (mc.func_71356_B()) return "Singleplayer";
            // With no server data, the editor gets a sample address and normal play gets null.
            if (mc.func_147104_D() == null) return editing ? "play.server.example" : null;
            return mc.func_147104_D().field_78845_b;
        }
    }

    /** Horizontal speed in blocks per second, computed from position deltas. */
    public static final class Speed extends TextHud {
        /**
         * lastAt stays 0 until the first tick, so that tick only records a baseline.
         */
        private double lastX, lastZ;
        private long lastAt;
        private double bps;

        Speed() { super("speed", "Speed", "How fast you move, in blocks per second.", false, 0.005f, 0.31f); }

        @Override
        public void onTick() {
            long now = System.currentTimeMillis();
            double dx = mc.field_71439_g.field_70165_t - lastX, dz = mc.field_71439_g.field_70161_v - lastZ;
            // The now > lastAt check avoids a division by zero when two ticks fall in the same
            // millisecond.
            if (lastAt > 0 && now > lastAt) {
                // Teleports/respawns make the delta huge for one tick; ignore anything physically impossible.
                double v = Math.sqrt(dx * dx + dz * dz) * 1000.0 / (now - lastAt);
                // Smoothing keeps 60% of the old value and takes 40% of the new sample. A 0.28
                // block step in 50 ms is 5.6 b/s, and moving steadily at that speed from rest
                // gives 2.24, then 3.58, then 4.39.
                bps = v > 100 ? bps : bps * 0.6 + v * 0.4;
            }
            lastX = mc.field_71439_g.field_70165_t;
            lastZ = mc.field_71439_g.field_70161_v;
            lastAt = now;
        }

        @Override protected String label() { return "Speed"; }

        @Override protected String value(boolean editing) { return String.format("%.2f b/s", bps); }
    }

    /** Thin compass strip at the top of the screen. */
    public static final class Compass extends HudModule {
        /**
         * Indexed by degrees / 45, so 0 is S, 90 W, 180 N and 270 E.
         */
        private static final String[] DIRS = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};
        private static final int W = 180, H = 22;

        Compass() {
            super("compass", "Compass",
                    "A compass strip at the top of the screen showing where you face.", false, 0.453f, 0.005f);
        }

        @Override public int width() { return W; }
        @Override public int height() { return H; }

        @Override
        public void draw(boolean editing) {
            // With no player a yaw of 180 is used, which centres N.
            float yaw = mc.field_71439_g == null ? 180 : mc.field_71439_g.field_70177_z;
            // Minecraft yaw: 0 = south, 90 = west. Normalise to 0-360.
            yaw = ((yaw % 360) + 360) % 360;

            Gui.func_73734_a(0, 0, W, 12, 0x700A0B15);

            // At 1.5 px per degree, the ±60 degrees kept below span 180 px, the full strip width.
            float px_per_deg = 1.5f;
            for (int deg = 0; deg < 360; deg += 15) {
                // The delta is wrapped into -180..180: at yaw 350, deg 15 gives -335, which wraps
                // to 25, so the mark lands 37.5 px right of centre.
                float delta = deg - yaw;
                while (delta > 180) delta -= 360;
                while (delta < -180) delta += 360;
                if (Math.abs(delta) > 60) continue;
                float x = W / 2f + delta * px_per_deg;
                if (deg % 45 == 0) {
                    String s = DIRS[deg / 45];
                    int c = s.equals("N") ? 0xFFFF5555 : 0xFFFFFFFF;
                    mc.field_71466_p.func_175063_a(s, x - mc.field_71466_p.func_78256_a(s) / 2f, 2, c);
                } else {
                    Gui.func_73734_a((int) x, 4, (int) x + 1, 8, 0x80FFFFFF);
                }
            }
            // Centre pointer and heading in degrees.
            Gui.func_73734_a(W / 2, 0, W / 2 + 1, 12, 0xFF55F0FF);
            // 359.6 rounds to 360, and % 360 shows it as 0°.
            String heading = Math.round(yaw) % 360 + "°";
            mc.field_71466_p.func_175063_a(heading, W / 2f - mc.field_71466_p.func_78256_a(heading) / 2f,
                    13, 0xFF9CA3BC);
        }
    }
}

/*
 * Registers four text readouts with the module manager, each a TextHud subclass that supplies a
 * fixed label and builds its value string when asked. The value methods get an editing flag, and
 * Ping uses it to choose between a sample value and null when live data is missing. Ping and
 * Coords read the shared mc client fields on every call, so their values are never cached. The
 * first readout is the frame count, and Cps reads click counts from Clicks.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.Clicks;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.zalronia.client.module.TextHud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetworkPlayerInfo;
import net.minecraft.util.MathHelper;

/** All the small text HUDs in one place: FPS, Ping, Coords and CPS. */
public final class TextModules {

    private TextModules() {}

    public static void register(ModuleManager m) {
        m.register(new Fps());
        m.register(new Cps());
        m.register(new Ping());
        m.register(new Coords());
    }

    public static final class Fps extends TextHud {
        Fps() { super("fps", "FPS", "Frames per second.", true, 0.005f, 0.01f); }

        protected String label() { return "FPS"; }

        protected String value(boolean editing) {
            // The value is built fresh from Minecraft.func_175610_ah() on each call.
            return String.valueOf(Minecraft.func_175610_ah());
        }
    }

    public static final class Cps extends TextHud {
        final Setting.Bool showRight = add(new Setting.Bool("right", "Show right clicks", true));

        Cps() { super("cps", "CPS", "Clicks per second (left | right).", true, 0.005f, 0.04f); }

        protected String label() { return "CPS"; }

        protected String value(boolean editing) {
            // With showRight on, Clicks.cps(true) and Clicks.cps(false) are joined with " | ", for
            // example "7 | 2". With it off, only the first count is shown.
            return showRight.on()
                    ? Clicks.cps(true) + " | " + Clicks.cps(false)
                    : String.valueOf(Clicks.cps(true));
        }
    }

    public static final class Ping extends TextHud {
        Ping() { super("ping", "Ping", "Your latency to the server.", true, 0.005f, 0.07f); }

        protected String label() { return "Ping"; }

        protected String value(boolean editing) {
            // Without either client object there is nothing to look up. The editor gets the "42ms"
            // sample, and live play gets null.
            if (mc.field_71439_g == null || mc.func_147114_u() == null) return editing ? "42ms" : null;
            NetworkPlayerInfo info =
                    mc.func_147114_u().func_175102_a(mc.field_71439_g.func_110124_au());
            // A missing entry is handled the same way as a missing player or connection.
            return info == null ? (editing ? "42ms" : null) : info.func_178853_c() + "ms";
        }
    }

    public static final class Coords extends TextHud {
        private static final String[] FACING =
                {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};

        final Setting.Bool facing = add(new Setting.Bool("facing", "Show facing", true));

        Coords() { super("coords", "Coordinates", "Your X / Y / Z and the direction you face.", true, 0.005f, 0.10f); }

        protected String label() { return "XYZ"; }

        protected String value(boolean editing) {
            // A fixed sample is returned here whether or not the editor is open.
            if (mc.field_71439_g == null) return "0, 64, 0 (N)";
            // Each position is floored rather than truncated, so x = -0.3 gives -1, not 0.
            int x = MathHelper.func_76128_c(mc.field_71439_g.field_70165_t);
            int y = MathHelper.func_76128_c(mc.field_71439_g.func_174813_aQ().field_72338_b);
            int z = MathHelper.func_76128_c(mc.field_71439_g.field_70161_v);
            String s = x + ", " + y + ", " + z;
            if (facing.on()) {
                // Each 45-degree sector gets one index, and the 0.5 centres the sectors on the
                // compass points. The & 7 maps negative angles and angles past 360 back into 0..7:
                // 90 gives 2.5, floored to 2, "W", and -45 gives -0.5, floored to -1, masked to 7,
                // "SE".
                int dir = MathHelper.func_76128_c(mc.field_71439_g.field_70177_z * 8f / 360f + 0.5) & 7;
                s += " (" + FACING[dir] + ")";
            }
            return s;
        }
    }
}

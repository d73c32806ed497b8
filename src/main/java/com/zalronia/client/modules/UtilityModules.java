/*
 * Provides two utility modules: a HUD that shows recent ServerState notices as fading cards, and a
 * chat handler that puts the time in front of messages. Notifications reads the shared
 * ServerState.NOTICES list. On each tick it checks whether the newest entry changed, to play a
 * sound. When drawing, it lays out the entries younger than SHOW_MS top to bottom. ChatTimestamps
 * is the only one of the two put on the Forge event bus, since only it has an event handler.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ServerState;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/** Notifications, chat timestamps. */
public final class UtilityModules {

    private UtilityModules() {}

    public static void register(ModuleManager m) {
        m.register(new Notifications());
        // The value returned by m.register is what goes on the bus.
        MinecraftForge.EVENT_BUS.register(m.register(new ChatTimestamps()));
    }

    /** Sliding pop-ups for recent server notices. */
    public static final class Notifications extends HudModule {
        private static final int W = 170, H = 30, SHOW_MS = 6000;

        final Setting.Bool sound = add(new Setting.Bool("sound", "Sound", true));

        private ServerState.Notice seen;

        Notifications() {
            super("notifications", "Notifications", Category.UTILITY,
                    "Pop-ups for KOTH, envoys, bosses, meteors and enemies entering your land.",
                    true, 0.32f, 0.10f);
        }

        private List<ServerState.Notice> live(boolean editing) {
            long now = System.currentTimeMillis();
            List<ServerState.Notice> out = new ArrayList<>();
            for (ServerState.Notice n : ServerState.NOTICES) {
                // Only entries younger than 6000 ms are kept. In the editor, a sample card keeps
                // the box visible when there are none.
                if (now - n.time < SHOW_MS) out.add(n);
            }
            if (out.isEmpty() && editing) {
                out.add(new ServerState.Notice("KOTH started", "Hold castle for 3m to win", 0xFFAA00));
            }
            return out;
        }

        public void onTick() {
            List<ServerState.Notice> all = ServerState.NOTICES;
            ServerState.Notice n = all.isEmpty() ? null : all.get(all.size() - 1);
            // A new newest notice plays the sound, including on the first tick after start if
            // notices already exist.
            if (n != seen && sound.on() && n != null) {
                mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(
                        new ResourceLocation("random.orb"), 1.4f));
            }
            seen = n;
        }

        public int width() { return W; }
        /**
         * Cards are 30 px tall with a 4 px gap, giving n*34-4: 30 for one card, 64 for two.
         */
        public int height() { return Math.max(1, live(true).size()) * (H + 4) - 4; }

        public void draw(boolean editing) {
            long now = System.currentTimeMillis();
            int y = 0;
            for (ServerState.Notice n : live(editing)) {
                // The editor pins age at 1000 ms, which is past the fade-in and far from the
                // fade-out, so cards show at full opacity.
                long age = editing ? 1000 : now - n.time;
                float in = Math.min(1f, age / 250f);
                float out = Math.min(1f, (SHOW_MS - age) / 400f);
                // Fade-in runs over the first 250 ms and fade-out over the last 400 ms. At age
                // 5800, out = 200/400 = 0.5, so alpha is 0.5.
                float a = Math.max(0f, Math.min(in, out));
                // At age 125, in = 0.5, giving a 10 px offset that falls to 0 by 250 ms.
                float slide = (1f - in) * (1f - in) * 40f;   // easeOutQuad entrance

                // Alpha goes in the top byte and colour in the low 24 bits, so n.color must carry
                // no alpha bits of its own.
                Ui.roundRect(slide, y, W, H, 5f, ((int) (a * 0xD0) << 24) | 0x0A0B15);
                Ui.roundRect(slide, y, 2f, H, 1f, ((int) (a * 0xFF) << 24) | n.color);
                // The 0.05 floor keeps text alpha at least 0x0C even when the card alpha reaches
                // 0.
                int textAlpha = ((int) (Math.max(0.05f, a) * 0xFF)) << 24;
                mc.field_71466_p.func_175063_a(n.title, slide + 7, y + 5, textAlpha | n.color);
                mc.field_71466_p.func_175063_a(fit(n.text, W - 12), slide + 7, y + 17, textAlpha | 0xD0D4E4);
                y += H + 4;
            }
        }

        private String fit(String s, int w) {
            if (mc.field_71466_p.func_78256_a(s) <= w) return s;
            // Characters are dropped from the end until the text plus "..." fits or one character
            // is left, so the result may still overflow for very narrow widths.
            while (s.length() > 1 && mc.field_71466_p.func_78256_a(s + "...") > w) {
                s = s.substring(0, s.length() - 1);
            }
            return s + "...";
        }
    }

    /** Prefixes every incoming chat line with a timestamp. */
    public static final class ChatTimestamps extends Module {
        final Setting.Choice format = add(new Setting.Choice("format", "Format", 0,
                "24h", "12h", "With seconds"));

        ChatTimestamps() {
            super("timestamps", "Chat Timestamps", Category.UTILITY,
                    "Puts the time in front of every chat message.", false);
        }

        @SubscribeEvent
        public void onChat(ClientChatReceivedEvent e) {
            if (!isActive() || e.type == 2 || e.message == null) return;
            // A new SimpleDateFormat is built per message, from the current choice. "12h" has no
            // am/pm marker.
            String pattern = format.is("12h") ? "h:mm" : format.is("With seconds") ? "HH:mm:ss" : "HH:mm";
            IChatComponent stamp = new ChatComponentText("§8["
                    + new SimpleDateFormat(pattern).format(new Date()) + "] §r");
            // The original message is appended after the stamp, so its own styling is kept after
            // the "§r" reset.
            stamp.func_150257_a(e.message);
            e.message = stamp;
        }
    }
}

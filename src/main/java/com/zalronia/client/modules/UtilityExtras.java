/*
 * Provides two utility modules that react to Forge events: one that sends a bound text when a key
 * is pressed, and one that stacks repeated chat messages. Each is added both to the module manager
 * and to the Forge event bus, so its annotated handlers get called. Hotkeys keeps six slots of
 * paired key and text settings, with a per-slot time of last use. CompactChat keeps the last
 * message, its count and its chat line id across events, so repeats can replace the earlier line.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import net.minecraft.util.ChatComponentText;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;

/** The two utility modules that need event handlers of their own. */
public final class UtilityExtras {

    private UtilityExtras() {}

    public static void register(ModuleManager m) {
        Module[] mods = {new Hotkeys(), new CompactChat()};
        for (Module mod : mods) {
            m.register(mod);
            // Without the bus registration, the handler methods would never run, even while the
            // module is active.
            MinecraftForge.EVENT_BUS.register(mod);
        }
    }

    /** Key → command/message binds. Sends any chat or /cmd. */
    public static final class Hotkeys extends Module {
        private static final int SLOTS = 6;
        private static final String[] DEFAULTS =
                {"/f home", "/f show", "/pv 1", "/warp", "", ""};

        /**
         * Index i in keys, texts and last all describe the same slot, so the three arrays must
         * stay SLOTS long.
         */
        private final Setting.Key[] keys = new Setting.Key[SLOTS];
        private final Setting.Text[] texts = new Setting.Text[SLOTS];
        private final long[] last = new long[SLOTS];

        Hotkeys() {
            super("hotkeys", "Command Hotkeys", Category.UTILITY,
                    "Bind keys to commands or messages, like /f home or /pv 1.", true);
            for (int i = 0; i < SLOTS; i++) {
                // Setting ids run key1..key6 and text1..text6, and every slot starts unbound.
                keys[i] = add(new Setting.Key("key" + (i + 1), "Hotkey " + (i + 1), Keyboard.KEY_NONE));
                texts[i] = add(new Setting.Text("text" + (i + 1),
                        "Hotkey " + (i + 1) + " command", DEFAULTS[i], 100));
            }
        }

        @SubscribeEvent
        public void onKey(InputEvent.KeyInputEvent e) {
            // Nothing is sent while the module is inactive, the player field is null, or
            // field_71462_r is set.
            if (!isActive() || mc.field_71439_g == null || mc.field_71462_r != null) return;
            // Only key-down events count. Releases are ignored.
            if (!Keyboard.getEventKeyState()) return;
            int code = Keyboard.getEventKey();
            long now = System.currentTimeMillis();
            for (int i = 0; i < SLOTS; i++) {
                String text = texts[i].text().trim();
                // An unbound key code (KEY_NONE or below) never matches. Several slots bound to
                // the same key all fire on one press.
                if (code <= Keyboard.KEY_NONE || keys[i].code() != code || text.isEmpty()) continue;
                // Since last starts at 0, the first press always passes. After that, a slot fires
                // at most once per 1000 ms.
                if (now - last[i] < 1000) continue;      // simple key repeat guard
                last[i] = now;
                mc.field_71439_g.func_71165_d(text);
            }
        }
    }

    /** Collapses identical chat messages into one line with an (xN) count. */
    public static final class CompactChat extends Module {
        private static final int BASE_ID = 0x52450000;  // first chat line id used for stacked lines

        private String lastText;
        private int lastId, count, nextId;
        private long lastTime;

        CompactChat() {
            super("compactchat", "Compact Chat", Category.UTILITY,
                    "Repeated chat messages stack into one line with a count.", true);
        }

        /**
         * LOWEST priority lets other handlers run first. That includes ChatTimestamps at default
         * priority, whose "§8[..] §r" prefix the regex below strips before comparing.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onChat(ClientChatReceivedEvent e) {
            if (!isActive() || e.isCanceled() || e.type == 2) return;  // 2 = action bar
            if (e.message == null || mc.field_71456_v == null) return;

            String text = e.message.func_150260_c()
                    .replaceFirst("^(§8)?\\[[0-9:apm ]+\\] (§r)?", "");  // ignore timestamp prefixes
            if (text.trim().isEmpty()) return;

            long now = System.currentTimeMillis();
            // The 60 s window restarts at every repeat, because lastTime is updated below for each
            // message.
            if (text.equals(lastText) && (now - lastTime) < 60000) {
                count++;
                mc.field_71456_v.func_146158_b().func_146242_c(lastId);  // drop old line
            } else {
                lastText = text;
                count = 1;
                // Ids cycle through 65536 values above BASE_ID, so the line of an older message
                // can share an id once the counter wraps.
                lastId = BASE_ID + (nextId++ & 0xFFFF);
            }
            lastTime = now;

            IChatComponent msg = e.message;
            // On the third identical message, the copy gets " §7(x3)" appended. The original event
            // component is left unchanged.
            if (count > 1) {
                msg = msg.func_150259_f()
                        .func_150257_a(new ChatComponentText(" §7(x" + count + ")"));
            }
            // The event is cancelled and the line printed directly with lastId, so the next repeat
            // can delete exactly this line.
            e.setCanceled(true);
            mc.field_71456_v.func_146158_b().func_146234_a(msg, lastId);
        }
    }
}

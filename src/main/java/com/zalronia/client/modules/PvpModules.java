/*
 * Registers six PvP modules with the manager and defines four of them here. Cooldowns reads
 * ServerState's cooldown map, Combo and Reach read static fields that PvpTracker keeps,
 * ToggleSprint acts on the player every tick, and ItemCounter tallies the main inventory. Each HUD
 * module builds its data through one method that takes an editing flag and substitutes preview
 * data when there is nothing real to show. width() and height() call that method with true, so the
 * box measured in the editor matches the preview that is drawn there.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ServerState;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.zalronia.client.module.TextHud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.init.Items;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

import org.lwjgl.input.Keyboard;

/** The PvP HUD list: combat tag / pearl / apple cooldowns, a target window,
 *  combo and reach read-outs, toggle sprint and how many of each item you are carrying. */
public final class PvpModules {

    /**
     * Never instantiated; only register() and the nested classes are used.
     */
    private PvpModules() {}

    /**
     * Each module is built once here and handed to the manager, so every module has exactly one
     * instance.
     */
    public static void register(ModuleManager m) {
        m.register(new Cooldowns());
        m.register(new TargetHud());
        m.register(new Combo());
        m.register(new Reach());
        m.register(new ToggleSprint());
        m.register(new ItemCounter());
    }

    // -- Cooldowns ----------------------------------------------------

    public static final class Cooldowns extends HudModule {

        /**
         * W is the card width; ROW is the vertical pitch of one entry, and each card is drawn ROW
         * - 2 tall, which leaves a 2 px gap between cards.
         */
        private static final int W = 120, ROW = 20;

        Cooldowns() {
            super("cooldowns", "Cooldowns", Category.PVP,
                    "Combat tag, ender pearl and golden apple cooldowns, straight from the server.",
                    true, 0.375f, 0.52f);
        }

        /**
         * Calls prune() before copying, so the returned list is a snapshot of what remains after
         * pruning. Only when that snapshot is empty and the editor is open are two previews added,
         * for example 11400 left of 15000.
         */
        private List<ServerState.Cooldown> list(boolean editing) {
            ServerState.prune();
            List<ServerState.Cooldown> out = new ArrayList<>(ServerState.COOLDOWNS.values());
            if (out.isEmpty() && editing) {
                out.add(sample("combat", "Combat Tag", 11400, 15000));
                out.add(sample("pearl", "Ender Pearl", 6200, 10000));
            }
            return out;
        }

        private static ServerState.Cooldown sample(String id, String label, long left, long total) {
            return ServerState.Cooldown.preview(id, label, left, total);
        }

        /**
         * Maps a cooldown id to its icon; any id not listed falls back to a default item.
         * "godapple" uses the same item as "gapple" with damage value 1.
         */
        private static ItemStack icon(String id) {
            if (id.equals("combat")) return new ItemStack(Items.field_151048_u);
            if (id.equals("pearl")) return new ItemStack(Items.field_151079_bi);
            if (id.equals("gapple")) return new ItemStack(Items.field_151153_ao);
            if (id.equals("godapple")) return new ItemStack(Items.field_151153_ao, 1, 1);
            return new ItemStack(Items.field_151113_aN);
        }

        @Override public int width() { return W; }
        /**
         * Measured with list(true), so an empty map still sizes the box for the two previews: 2 *
         * 20 - 2 = 38. Three live cooldowns give 3 * 20 - 2 = 58.
         */
        @Override public int height() { return Math.max(1, list(true).size()) * ROW - 2; }

        @Override
        public void draw(boolean editing) {
            int y = 0;
            for (ServerState.Cooldown c : list(editing)) {
                Ui.roundRect(0, y, W, ROW - 2, 4, 0x900A0B15);
                // Lighting is enabled and the matrix is pushed only around the icon. The icon is
                // moved to (2, y + 1) and scaled to 0.95. The matrix is popped and lighting
                // disabled before the text and bars, so they are drawn without lighting.
                RenderHelper.func_74520_c();
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(2, y + 1, 0);
                GlStateManager.func_179152_a(0.95f, 0.95f, 1f);
                mc.func_175599_af().func_180450_b(icon(c.id), 0, 0);
                GlStateManager.func_179121_F();
                RenderHelper.func_74518_a();
                GlStateManager.func_179140_f();

                // The label starts at x = 21, to the right of the 16 px icon column.
                mc.field_71466_p.func_175063_a(c.label, 21, y + 2, 0xFFFFFFFF);
                String left = String.format("%.1fs", c.left());
                // Right-aligned: x = W - 4 - text width. For example, "6.2s" ends 4 px inside the
                // card's right edge.
                mc.field_71466_p.func_175063_a(left, W - 4 - mc.field_71466_p.func_78256_a(left),
                        y + 2, 0xFF55F0FF);

                // Progress bar.
                int bw = W - 25;
                // bw = 120 - 25 = 95. The track spans the full width and the fill is drawn over
                // it.
                Ui.roundRect(21, y + 12, bw, 2.5f, 1.25f, 0x40FFFFFF);
                // The fill is bw * progress wide, but never less than 2, so a nearly finished
                // cooldown still shows a sliver. Progress 0.5 gives 47.5 px.
                Ui.roundRect(21, y + 12, Math.max(2, bw * c.progress()), 2.5f, 1.25f,
                        0xFF55F0FF, 0xFFF060FF);
                y += ROW;
            }
        }
    }

    // -- Combo --------------------------------------------------------

    public static final class Combo extends TextHud {
        Combo() {
            super("combo", "Combo Counter", Category.PVP,
                    "Hits landed in a row without being hit back.", true, 0.005f, 0.16f);
        }
        @Override protected String label() { return "Combo"; }
        /**
         * Outside the editor the real count is shown, including "0". In the editor a zero combo is
         * shown as the preview "4".
         */
        @Override protected String value(boolean editing) {
            int c = PvpTracker.combo;
            if (c == 0 && !editing) return "0";
            return editing && c == 0 ? "4" : String.valueOf(c);
        }
    }

    // -- Reach --------------------------------------------------------

    public static final class Reach extends TextHud {
        Reach() {
            super("reach", "Reach Display", Category.PVP,
                    "How far away your last hit landed, in blocks.", true, 0.005f, 0.19f);
        }
        @Override protected String label() { return "Reach"; }
        @Override protected String value(boolean editing) {
            // Fresh only if a hit has been recorded (the tracker starts at -1) and it was at most
            // 5000 ms ago. A 3.1-block hit shows "3.10" 4 s later and "-" once 5001 ms have
            // passed. The editor shows "2.87" instead of "-".
            boolean fresh = !(PvpTracker.lastReach < 0)
                    && System.currentTimeMillis() - PvpTracker.lastReachAt <= 5000;
            if (!fresh) return editing ? "2.87" : "-";
            return String.format("%.2f", PvpTracker.lastReach);
        }
    }

    // -- Toggle sprint -----------------------------------------------------

    public static final class ToggleSprint extends Module {

        final Setting.Bool sneak = add(new Setting.Bool("sneak", "Toggle sneak", false));
        /**
         * sneaking is the toggled state; sneakWasDown is the key state from the previous tick,
         * used to detect presses.
         */
        private boolean sneaking;
        private boolean sneakWasDown;

        ToggleSprint() {
            super("togglesprint", "Toggle Sprint", Category.PVP,
                    "Always sprint when moving forward; optional toggle sneak.", true);
        }

        @Override
        public void onTick() {
            // Nothing is done while either guard holds, so sneak-key presses made then never count
            // toward the toggle.
            if (mc.field_71439_g == null || mc.field_71462_r != null) return;

            // Enforce sprint whenever the player is moving forward enough.
            if (mc.field_71439_g.field_71158_b != null
                    && mc.field_71439_g.field_71158_b.field_78900_b > 0
                    && !mc.field_71439_g.func_70093_af()
                    && !mc.field_71439_g.func_71039_bw()
                    && !mc.field_71439_g.field_70123_F
                    && mc.field_71439_g.func_71024_bL().func_75116_a() > 6) {
                // Sprint is only ever set to true here, and only when all six conditions hold;
                // nothing in this module clears it.
                mc.field_71439_g.func_70031_b(true);
            }

            if (sneak.on()) {
                int code = mc.field_71474_y.field_74311_E.func_151463_i();
                // Only positive key codes are polled from Keyboard; any code at or below KEY_NONE
                // reads as not pressed.
                boolean down = code > Keyboard.KEY_NONE && Keyboard.isKeyDown(code);
                // Toggles only on the press edge, so holding the key for several ticks flips the
                // state once. A press on ticks 1 to 3 toggles at tick 1 only.
                if (down && !sneakWasDown) sneaking = !sneaking;
                sneakWasDown = down;
                // While toggled, hold sneak down through the key-binding system.
                KeyBinding.func_74510_a(code, sneaking);
            } else if (sneaking) {
                // The setting was switched off while sneaking was toggled. The key is released
                // once, and clearing sneaking stops the release from repeating.
                sneaking = false;
                KeyBinding.func_74510_a(mc.field_71474_y.field_74311_E.func_151463_i(), false);
            }
        }

        @Override
        protected void onDisable() {
            // Releases the held key only if the toggle was on and the settings object exists. The
            // flag is then cleared in either case.
            if (sneaking && mc.field_71474_y != null) {
                KeyBinding.func_74510_a(mc.field_71474_y.field_74311_E.func_151463_i(), false);
            }
            sneaking = false;
        }
    }

    // -- Item counter -------------------------------------------------

    public static final class ItemCounter extends HudModule {

        final Setting.Bool pots = add(new Setting.Bool("pots", "Healing potions", true));
        final Setting.Bool apples = add(new Setting.Bool("apples", "Golden apples", true));
        final Setting.Bool gods = add(new Setting.Bool("gods", "God apples", true));
        final Setting.Bool pearls = add(new Setting.Bool("pearls", "Ender pearls", true));
        final Setting.Bool arrows = add(new Setting.Bool("arrows", "Arrows", false));
        final Setting.Bool hideEmpty = add(new Setting.Bool("hide-empty", "Hide when none", false));
        final Setting.Choice layout = add(new Setting.Choice("layout", "Layout", 1,
                "Vertical", "Horizontal"));

        ItemCounter() {
            super("itemcounter", "Item Counter", Category.PVP,
                    "Counts your healing pots, golden and god apples, pearls and arrows.",
                    true, 0.62f, 0.01f);
        }

        /** Whether this splash potion is an instant-health one. */
        private static boolean healPot(ItemStack s) {
            // Rejects non-potions and any damage value that fails the static ItemPotion check. The
            // potion then counts if any of its effects has the same id as Potion.field_76432_h.
            if (!(s.func_77973_b() instanceof ItemPotion)
                    || !ItemPotion.func_77831_g(s.func_77960_j())) return false;
            List<PotionEffect> fx = ((ItemPotion) s.func_77973_b()).func_77832_l(s);
            if (fx == null) return false;
            for (PotionEffect e : fx) {
                if (e.func_76456_a() == Potion.field_76432_h.field_76415_H) return true;
            }
            return false;
        }

        /**
         * Slots: 0 pots, 1 apples, 2 god apples, 3 pearls, 4 arrows. Each non-null main-inventory
         * stack adds its stack size to at most one slot, because the tests form an else-if chain.
         * For example, three stacks of 64 arrows give 192. All zeros are returned when there is no
         * player.
         */
        private int[] counts() {
            int[] c = new int[5]; // pots, gapples, god, pearls, arrows
            if (mc.field_71439_g == null) return c;
            for (ItemStack s : mc.field_71439_g.field_71071_by.field_70462_a) {
                if (s == null) continue;
                if (healPot(s)) c[0] += s.field_77994_a;
                else if (s.func_77973_b() == Items.field_151153_ao) {
                    // Damage value 1 goes to the god-apple slot; any other value counts as a plain
                    // apple.
                    c[s.func_77960_j() == 1 ? 2 : 1] += s.field_77994_a;
                }
                else if (s.func_77973_b() == Items.field_151079_bi) c[3] += s.field_77994_a;
                else if (s.func_77973_b() == Items.field_151032_g) c[4] += s.field_77994_a;
            }
            return c;
        }

        private List<Object[]> rows(boolean editing) {
            int[] c = counts();
            // Preview numbers replace the counts only in the editor and only when nothing at all
            // is carried. If even one item is held, the editor shows the real counts.
            boolean none = mc.field_71439_g == null
                    || c[0] + c[1] + c[2] + c[3] + c[4] == 0;
            if (editing && none) c = new int[]{24, 12, 2, 16, 64};

            List<Object[]> out = new ArrayList<>();
            // These two arrays run parallel to the count indices. Each row is {icon, count}.
            Setting.Bool[] on = {pots, apples, gods, pearls, arrows};
            ItemStack[] icons = {
                    new ItemStack(Items.field_151068_bn, 1, 16421),
                    new ItemStack(Items.field_151153_ao),
                    new ItemStack(Items.field_151153_ao, 1, 1),
                    new ItemStack(Items.field_151079_bi),
                    new ItemStack(Items.field_151032_g)
            };
            for (int i = 0; i < 5; i++) {
                // A row is dropped when its setting is off, or when hideEmpty is on and the count
                // is zero outside the editor.
                if (!on[i].on() || (hideEmpty.on() && c[i] == 0 && !editing)) continue;
                out.add(new Object[]{icons[i], c[i]});
            }
            return out;
        }

        @Override public int width() {
            // Vertical layout is one 40 px column; horizontal gives 40 px per row, so 4 rows make
            // 160. At least one row is assumed, so disabling every item still leaves a 40 px wide
            // box.
            int n = Math.max(1, rows(true).size());
            return layout.is("Vertical") ? 40 : n * 40;
        }
        @Override public int height() {
            // Vertical height is n * 18 - 2, so 4 rows make 70; horizontal height is fixed at 16.
            int n = Math.max(1, rows(true).size());
            return layout.is("Vertical") ? n * 18 - 2 : 16;
        }

        @Override
        public void draw(boolean editing) {
            // Two passes use the same position formula and must stay in step. Icons are drawn
            // first with lighting on; lighting is then switched off and the counts are drawn over
            // them.
            List<Object[]> rows = rows(editing);
            // Items first, while lighting still applies.
            RenderHelper.func_74520_c();
            for (int i = 0; i < rows.size(); i++) {
                int x = layout.is("Vertical") ? 0 : i * 40;
                int y = layout.is("Vertical") ? i * 18 : 0;
                mc.func_175599_af().func_180450_b((ItemStack) rows.get(i)[0], x, y);
            }
            RenderHelper.func_74518_a();
            GlStateManager.func_179140_f();
            // Counts on top.
            for (int i = 0; i < rows.size(); i++) {
                int x = layout.is("Vertical") ? 0 : i * 40;
                int y = layout.is("Vertical") ? i * 18 : 0;
                int n = (int) rows.get(i)[1];
                // The count sits 18 px right of its icon. A zero, which is possible when hideEmpty
                // is off, is drawn in a different colour.
                mc.field_71466_p.func_175063_a(String.valueOf(n), x + 18, y + 4,
                        n == 0 ? 0xFFFF5555 : 0xFFFFFFFF);
            }
        }
    }
}

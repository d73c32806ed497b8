/*
 * Defines eight on-screen modules for a Forge client. Each one is a Module with its own settings,
 * and each reacts to Forge or FML events only while isActive() is true. register() hands every
 * module both to the ModuleManager and to the Forge event bus, so its @SubscribeEvent handlers
 * fire. Several modules change a game or world value and later put it back. Zoom and Fullbright
 * stash the original value behind a -1 sentinel so they restore it exactly once, and Hitboxes does
 * the same with a one-tick flag.
 */
package com.zalronia.client.modules;

import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import net.minecraft.block.material.Material;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MovingObjectPosition;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/** Visual modules (on-screen only). */
public final class VisualModules {

    /**
     * Only a holder for the nested module classes, so it is never instantiated.
     */
    private VisualModules() {}

    /**
     * Must run once at setup. A module that is missing from the manager, or from the event bus,
     * would either not be listed or never receive events.
     */
    public static void register(ModuleManager m) {
        Module[] mods = {
                new Zoom(), new Fullbright(), new Crosshair(), new BlockOutline(),
                new CleanView(), new TimeChanger(), new ClearWeather(), new Hitboxes()
        };
        // Both registrations are needed. Without the event bus call the module would show in the
        // manager but none of its handlers would run.
        for (Module mod : mods) { m.register(mod); MinecraftForge.EVENT_BUS.register(mod); }
    }

    /** OptiFine-FOV zoom for any key you choose. */
    public static final class Zoom extends Module {
        final Setting.Key zoomKey = add(new Setting.Key("zoom-key", "Zoom key (hold)", Keyboard.KEY_C));
        final Setting.Number amount = add(new Setting.Number("amount", "Zoom", 4f, 2f, 10f, 0.5f));
        final Setting.Bool smooth = add(new Setting.Bool("smooth", "Smooth", true));
        final Setting.Bool scroll = add(new Setting.Bool("scroll", "Scroll to adjust", true));
        /**
         * current moves toward the target zoom each FOV event, and extra is the scroll factor,
         * kept within 0.5 to 4.
         */
        private float current = 1f, extra = 1f;   // eased zoom + scroll multiplier
        /**
         * -1 means nothing is stashed. Any value of 0 or more is the field_74341_c value read when
         * zoom began.
         */
        private float savedSensitivity = -1f;     // stashed while zoomed (like OptiFine)

        Zoom() { super("zoom", "Zoom", Category.VISUAL,
                "Hold C to zoom in like OptiFine; scroll while zooming to zoom further.", true); }

        /**
         * Zoom counts as held only while the module is active, mc.field_71462_r is null and a real
         * key (code above KEY_NONE) is bound and down.
         */
        private boolean held() {
            return isActive() && mc.field_71462_r == null && zoomKey.code() > Keyboard.KEY_NONE
                    && Keyboard.isKeyDown(zoomKey.code());
        }

        /**
         * Runs for every FOV query, so easing advances once per call rather than per tick.
         */
        @SubscribeEvent
        public void onFov(EntityViewRenderEvent.FOVModifier e) {
            boolean on = held();
            // With amount 4 and extra 1.15 after one scroll up, the target is 4.6. When the key is
            // released the target is 1.
            float target = on ? amount.f() * extra : 1f;
            // Smooth mode closes a quarter of the gap per call. Going from 1 toward 4 gives 1.75,
            // then 2.3125, then 2.73, and so on.
            current = smooth.on() ? current + (target - current) * 0.25f : target;
            // Snaps the last hundredth so easing ends on the exact target instead of creeping
            // forever.
            if (Math.abs(current - target) < 0.01f) current = target;
            if (!on) extra = 1f;                  // scroll multiplier resets between holds
            // Divides the FOV by the zoom, so 70 at zoom 4 becomes 17.5. Below 1.001 the FOV is
            // left untouched.
            if (current > 1.001f) e.setFOV(e.getFOV() / current);

            // Slow the mouse while zoomed (by the square root of the zoom) so
            // small movements stay precise, and restore the user's value
            // exactly when zoom ends — never stuck at the slow value.
            if (on && savedSensitivity < 0f) savedSensitivity = mc.field_71474_y.field_74341_c;
            // While zoomed, the stashed value is scaled by the current zoom, so 0.5 at zoom 4
            // becomes 0.5 / 2 = 0.25. On the first call after release, the stashed value is
            // written back and the sentinel is reset.
            if (savedSensitivity >= 0f) {
                if (on) mc.field_71474_y.field_74341_c = savedSensitivity / (float) Math.sqrt(current);
                else { mc.field_71474_y.field_74341_c = savedSensitivity; savedSensitivity = -1f; }
            }
        }

        @SubscribeEvent
        public void onMouse(MouseEvent e) {
            // Only scroll while zoom is held and scroll adjust is on is used. Every other wheel
            // event passes through untouched.
            if (e.dwheel == 0 || !held() || !scroll.on()) return;
            // Each notch up multiplies by 1.15 and each notch down divides by 1.15. The result is
            // clamped, so extra stays between 0.5 and 4 however far you scroll.
            extra = Math.max(0.5f, Math.min(4f, extra * (e.dwheel > 0 ? 1.15f : 1f / 1.15f)));
            e.setCanceled(true); // swallow so it doesn't scroll the hotbar
        }

        /**
         * Restores the stashed value when the module is switched off mid-zoom, because onFov may
         * not run again to do it.
         */
        @Override protected void onDisable() {
            if (savedSensitivity >= 0f) mc.field_71474_y.field_74341_c = savedSensitivity;
            savedSensitivity = -1f;
            current = 1f;
        }
    }

    public static final class Fullbright extends Module {
        /**
         * -1 means nothing is stashed. Otherwise it holds the field_74333_Y value read before it
         * was overwritten.
         */
        private float saved = -1f;

        Fullbright() { super("fullbright", "Fullbright", Category.VISUAL,
                "See in the dark: maximum brightness everywhere.", false); }

        @SubscribeEvent
        public void onTick(TickEvent.ClientTickEvent e) {
            // Acts once per client tick, at the END phase, and only once the options object
            // exists.
            if (e.phase != TickEvent.Phase.END || mc.field_71474_y == null) return;
            if (isActive()) {
                // Stashes only on the first active tick. Later ticks would otherwise read back the
                // 100 and save that instead.
                if (saved < 0f) saved = mc.field_71474_y.field_74333_Y;
                mc.field_71474_y.field_74333_Y = 100f; // way past vanilla max 1.0
            } else if (saved >= 0f) {
                mc.field_71474_y.field_74333_Y = saved;
                saved = -1f;
            }
        }
    }

    public static final class Crosshair extends Module {
        final Setting.Choice style = add(new Setting.Choice("style", "Style", 0,
                "Cross", "Dot", "Circle", "Arrow"));
        final Setting.Number size = add(new Setting.Number("size", "Size", 5, 1, 12, 1));
        final Setting.Number gap = add(new Setting.Number("gap", "Gap", 2, 0, 6, 1));
        final Setting.Number thickness = add(new Setting.Number("thickness", "Thickness", 1, 1, 3, 1));
        final Setting.Color color = add(new Setting.Color("color", "Colour", 0xFF55FFFF));
        final Setting.Bool outline = add(new Setting.Bool("outline", "Outline", true));
        final Setting.Bool dot = add(new Setting.Bool("dot", "Centre dot", false));

        Crosshair() { super("crosshair", "Custom Crosshair", Category.VISUAL,
                "Your own crosshair: cross, dot, circle or arrow, any colour and size.", false); }

        @SubscribeEvent
        public void onOverlay(RenderGameOverlayEvent.Pre e) {
            // Cancels the vanilla crosshair and draws the chosen style in its place. Other overlay
            // elements are ignored.
            if (e.type != RenderGameOverlayEvent.ElementType.CROSSHAIRS || !isActive()) return;
            e.setCanceled(true);
            ScaledResolution sr = e.resolution;
            // The centre in scaled GUI units. Halving as floats keeps the .5 on odd widths.
            float cx = sr.func_78326_a() / 2f, cy = sr.func_78328_b() / 2f;
            int s = size.i(), g = gap.i(), t = thickness.i(), c = color.argb();
            GlStateManager.func_179147_l();
            if (style.is("Cross")) {
                // Each arm is s long and starts g from the centre. With s 5, g 2 and t 1, the left
                // arm spans cx-7 to cx-2 and is centred vertically on cy.
                bar(cx - g - s, cy - t / 2f, s, t, c);   // left
                bar(cx + g, cy - t / 2f, s, t, c);       // right
                bar(cx - t / 2f, cy - g - s, t, s, c);   // top
                bar(cx - t / 2f, cy + g, t, s, c);       // bottom
            } else if (style.is("Dot")) {
                bar(cx - s / 2f, cy - s / 2f, s, s, c);
            } else if (style.is("Circle")) {
                // Passes s+g for both radii and t for the thickness, so the ring grows with both
                // size and gap.
                Ui.ring(cx, cy, s + g, s + g, t, c);
            } else { // Arrow
                // The shaft runs downward from the centre for s units. The head squares step one
                // unit out and down per i, forming a V whose tip sits at the centre.
                bar(cx - t / 2f, cy, t, s, c);           // shaft
                for (int i = 0; i < s; i++) {            // head
                    bar(cx - i - t / 2f, cy + i, t, t, c);
                    bar(cx + i - t / 2f, cy + i, t, t, c);
                }
            }
            // Dot style already covers the centre, so the extra t×t dot is skipped there.
            if (dot.on() && !style.is("Dot")) bar(cx - t / 2f, cy - t / 2f, t, t, c);
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        }

        /**
         * The outline is drawn first, half a unit larger on every side, so the coloured bar on top
         * leaves a dark border around it.
         */
        private void bar(float x, float y, float w, float h, int c) {
            if (outline.on()) Ui.roundRect(x - 0.5f, y - 0.5f, w + 1f, h + 1f, 0f, 0xC0000000);
            Ui.roundRect(x, y, w, h, 0f, c);
        }
    }

    public static final class BlockOutline extends Module {
        final Setting.Color color = add(new Setting.Color("color", "Colour", 0xFF55FFFF));
        final Setting.Number width = add(new Setting.Number("width", "Line width", 2f, 1f, 5f, 0.5f));
        final Setting.Bool fill = add(new Setting.Bool("fill", "Fill", false));

        BlockOutline() { super("blockoutline", "Block Outline", Category.VISUAL,
                "A coloured, thicker outline (and optional fill) on the block you look at.", false); }

        @SubscribeEvent
        public void onHighlight(DrawBlockHighlightEvent e) {
            // Acts only on block hits. For entity or miss targets, the vanilla highlight is left
            // alone.
            if (!isActive() || e.target == null
                    || e.target.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return;
            BlockPos pos = e.target.func_178782_a();
            // Skips blocks whose material is Material.field_151579_a, leaving the event
            // uncancelled.
            if (mc.field_71441_e.func_180495_p(pos).func_177230_c().func_149688_o() == Material.field_151579_a) return;
            if (!mc.field_71441_e.func_175723_af().func_177746_a(pos)) return; // outside world border
            e.setCanceled(true); // replace the vanilla outline
            // Interpolates the player position between ticks. With a previous x of 10, a current x
            // of 11 and partialTicks 0.25, px is 10.25. The box is later shifted by this so it is
            // drawn relative to the camera.
            double px = e.player.field_70142_S + (e.player.field_70165_t - e.player.field_70142_S) * e.partialTicks;
            double py = e.player.field_70137_T + (e.player.field_70163_u - e.player.field_70137_T) * e.partialTicks;
            double pz = e.player.field_70136_U + (e.player.field_70161_v - e.player.field_70136_U) * e.partialTicks;
            mc.field_71441_e.func_180495_p(pos).func_177230_c().func_180654_a(mc.field_71441_e, pos);
            // The box is grown by 0.002 on every side and moved into camera-relative coordinates
            // by subtracting the interpolated player position.
            AxisAlignedBB box = mc.field_71441_e.func_180495_p(pos).func_177230_c()
                    .func_180646_a(mc.field_71441_e, pos)
                    .func_72314_b(0.002, 0.002, 0.002).func_72317_d(-px, -py, -pz);
            // Splits the ARGB colour. 0xFF55FFFF gives r 85, g 255 and b 255. The setting's own
            // alpha is ignored, because the fill uses 50 and the wireframe uses 255.
            int c = color.argb(), r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;

            GlStateManager.func_179147_l();
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            GlStateManager.func_179090_x();
            // func_179132_a(false) is called before drawing and func_179132_a(true) after. The
            // steps after the draw undo the three set-up calls, with texture and blend state also
            // reversed.
            GlStateManager.func_179132_a(false);
            if (fill.on()) fillBox(box, r, g, b, 50);   // transparent fill
            GL11.glLineWidth(width.f());
            RenderGlobal.func_181563_a(box, r, g, b, 255); // wireframe
            // Puts the line width back to 1 so later line rendering is not drawn at the chosen
            // width.
            GL11.glLineWidth(1f);
            GlStateManager.func_179132_a(true);
            GlStateManager.func_179098_w();
            GlStateManager.func_179084_k();
        }

        /** Fill the 6 faces of a box with a transparent colour. */
        private static void fillBox(AxisAlignedBB box, int r, int g, int b, int a) {
            Tessellator t = Tessellator.func_178181_a();
            WorldRenderer wr = t.func_178180_c();
            // func_179129_p and func_179089_o bracket the quad batch.
            GlStateManager.func_179129_p();
            wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            // Each row holds four corners of one face as x,y,z triples, so there are 12 numbers
            // per face and 24 vertices in all.
            double[][] faces = {                               // 6 faces x 4 corners
                {box.field_72340_a,box.field_72338_b,box.field_72339_c, box.field_72336_d,box.field_72338_b,box.field_72339_c, box.field_72336_d,box.field_72338_b,box.field_72334_f, box.field_72340_a,box.field_72338_b,box.field_72334_f}, // bottom
                {box.field_72340_a,box.field_72337_e,box.field_72339_c, box.field_72340_a,box.field_72337_e,box.field_72334_f, box.field_72336_d,box.field_72337_e,box.field_72334_f, box.field_72336_d,box.field_72337_e,box.field_72339_c}, // top
                {box.field_72340_a,box.field_72338_b,box.field_72339_c, box.field_72340_a,box.field_72337_e,box.field_72339_c, box.field_72336_d,box.field_72337_e,box.field_72339_c, box.field_72336_d,box.field_72338_b,box.field_72339_c}, // north
                {box.field_72340_a,box.field_72338_b,box.field_72334_f, box.field_72336_d,box.field_72338_b,box.field_72334_f, box.field_72336_d,box.field_72337_e,box.field_72334_f, box.field_72340_a,box.field_72337_e,box.field_72334_f}, // south
                {box.field_72340_a,box.field_72338_b,box.field_72339_c, box.field_72340_a,box.field_72338_b,box.field_72334_f, box.field_72340_a,box.field_72337_e,box.field_72334_f, box.field_72340_a,box.field_72337_e,box.field_72339_c}, // west
                {box.field_72336_d,box.field_72338_b,box.field_72339_c, box.field_72336_d,box.field_72337_e,box.field_72339_c, box.field_72336_d,box.field_72337_e,box.field_72334_f, box.field_72336_d,box.field_72338_b,box.field_72334_f}  // east
            };
            for (double[] f : faces) {
                // Steps by 3 through the 12 numbers, emitting one coloured vertex per corner with
                // alpha a.
                for (int i = 0; i < 12; i += 3) {
                    wr.func_181662_b(f[i], f[i + 1], f[i + 2]).func_181669_b(r, g, b, a).func_181675_d();
                }
            }
            // Runs once after all six faces are added, so the whole box goes out as a single
            // GL_QUADS batch.
            t.func_78381_a();
            GlStateManager.func_179089_o();
        }
    }

    public static final class CleanView extends Module {
        final Setting.Bool fire = add(new Setting.Bool("fire", "Hide fire overlay", true));
        final Setting.Bool pumpkin = add(new Setting.Bool("pumpkin", "Hide pumpkin overlay", true));

        CleanView() { super("cleanview", "Clean View", Category.VISUAL,
                "Removes the fire overlay when you burn and the pumpkin overlay when you wear one.", true); }

        @SubscribeEvent
        public void onBlockOverlay(RenderBlockOverlayEvent e) {
            // Only the FIRE overlay type is cancelled. Other block overlays still render.
            if (isActive() && fire.on() && e.overlayType == RenderBlockOverlayEvent.OverlayType.FIRE) {
                e.setCanceled(true); // hides the fire sprite overlay only
            }
        }
        @SubscribeEvent
        public void onOverlay(RenderGameOverlayEvent.Pre e) {
            // Runs only for the HELMET element, and only once a player object exists.
            if (e.type != RenderGameOverlayEvent.ElementType.HELMET || !isActive()
                    || !pumpkin.on() || mc.field_71439_g == null) return;
            // Reads slot 3 of the player's armour inventory. A null result means the slot is
            // empty, so nothing is cancelled.
            ItemStack head = mc.field_71439_g.field_71071_by.func_70440_f(3);
            // Compares the item against the one for Blocks.field_150423_aK. Any other helmet keeps
            // its overlay.
            if (head != null && head.func_77973_b() == Item.func_150898_a(Blocks.field_150423_aK)) {
                e.setCanceled(true); // hides the pumpkin vignette
            }
        }
    }

    public static final class TimeChanger extends Module {
        /**
         * Indexed by the Choice position, so the five entries line up with the five names. The
         * default index 1 gives 6000.
         */
        private static final long[] TIMES = {1000, 6000, 12500, 14000, 18000};
        final Setting.Choice time = add(new Setting.Choice("time", "Time", 1,
                "Morning", "Noon", "Sunset", "Night", "Midnight"));

        TimeChanger() { super("timechanger", "Time Changer", Category.VISUAL,
                "Your own time of day (only for you; the server's time is unchanged).", false); }

        @SubscribeEvent
        public void onRender(TickEvent.RenderTickEvent e) {
            // Applies at the START of every render tick, so the chosen time is set again before
            // each frame.
            if (e.phase != TickEvent.Phase.START || !isActive() || mc.field_71441_e == null) return;
            mc.field_71441_e.func_72877_b(TIMES[time.get()]);
        }
    }

    public static final class ClearWeather extends Module {
        ClearWeather() { super("clearweather", "Clear Weather", Category.VISUAL,
                "No rain or thunder for you (only on your screen).", false); }

        @SubscribeEvent
        public void onRender(TickEvent.RenderTickEvent e) {
            if (e.phase != TickEvent.Phase.START || !isActive() || mc.field_71441_e == null) return;
            // Both world values are forced to 0 at the start of every render tick while the module
            // is active.
            mc.field_71441_e.func_72894_k(0.0F);
            mc.field_71441_e.func_147442_i(0.0F);
        }
    }

    public static final class Hitboxes extends Module {
        /**
         * Whether the module was active on the previous tick. It lets the flag be switched off
         * once, on the active-to-inactive transition.
         */
        private boolean wasOn;

        Hitboxes() { super("hitboxes", "Hitboxes", Category.VISUAL,
                "Shows entity hitboxes (like F3 + B).", false); }

        @SubscribeEvent
        public void onTick(TickEvent.ClientTickEvent e) {
            if (e.phase != TickEvent.Phase.END || mc.func_175598_ae() == null) return;
            if (isActive()) mc.func_175598_ae().func_178629_b(true);
            else if (wasOn) mc.func_175598_ae().func_178629_b(false);
            wasOn = isActive();
        }
    }
}

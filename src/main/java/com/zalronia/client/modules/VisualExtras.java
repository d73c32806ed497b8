/*
 * Registers five client modules and implements them: a freelook camera that swaps angle fields
 * around each render frame, a fixed FOV value, fog changes for water, lava and distance, per-tick
 * render distance weights for crowded entities, and a sidebar drawn as a HUD element. register
 * hands each module to the ModuleManager and to the Forge event bus, and most of the work then
 * runs in handlers for render, tick, input, FOV, fog and overlay events. Freelook keeps state
 * across the START and END halves of one render tick, so those phases must pair up. FpsBoost and
 * Scoreboard change shared game state (entity weights and GuiIngameForge.renderObjective) and set
 * it back when they become inactive or are disabled.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.item.ItemBow;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraftforge.client.GuiIngameForge;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Visual and performance modules: third-person freelook, static FOV,
 * clear water and lava, FPS boost, and a movable sidebar scoreboard.
 */
public final class VisualExtras {

    /**
     * Holds only static members and nested module classes, so it is never instantiated.
     */
    private VisualExtras() {
    }

    public static void register(ModuleManager m) {
        Module[] mods = {new Freelook(), new StaticFov(), new ClearFluids(), new FpsBoost(),
                new Scoreboard()};
        for (Module mod : mods) {
            m.register(mod);
            MinecraftForge.EVENT_BUS.register(mod);
        }
    }

    /** Third-person freelook: look around on a key while your body keeps its rotation. */
    public static final class Freelook extends Module {

        final Setting.Key lookKey = add(new Setting.Key("look-key", "Freelook key", Keyboard.KEY_LMENU));
        final Setting.Choice mode = add(new Setting.Choice("mode", "Mode", 0, "Hold", "Toggle"));

        /**
         * looking is true while the angle swap and the changed view setting are in effect; toggled
         * is the Toggle-mode request that onKey flips.
         */
        private boolean looking;
        private boolean toggled;
        /**
         * camYaw and camPitch carry the freelook camera angles from frame to frame, while the
         * real* fields hold the entity's own angles only between START and END of one frame.
         */
        private float camYaw;
        private float camPitch;
        private float realYaw;
        private float realPitch;
        private float realPrevYaw;
        private float realPrevPitch;
        /**
         * The view setting that was in place before freelook engaged, written back whenever
         * freelook disengages.
         */
        private int savedView;

        Freelook() {
            super("freelook", "Freelook", Category.VISUAL,
                    "Hold Left Alt to look around you in third person without turning.", true);
        }

        /**
         * In Toggle mode the result is just the flag from onKey; in Hold mode the key must be
         * physically down with mc.field_71462_r null.
         */
        private boolean wanted() {
            if (!isActive() || mc.field_71439_g == null) {
                return false;
            }
            if (mode.is("Toggle")) {
                return toggled;
            }
            // A code of KEY_NONE or below means no key is bound, so Hold mode never engages in
            // that case.
            return mc.field_71462_r == null && lookKey.code() > Keyboard.KEY_NONE && Keyboard.isKeyDown(lookKey.code());
        }

        @SubscribeEvent
        public void onKey(InputEvent.KeyInputEvent e) {
            // Only press events count (getEventKeyState is true), so a release does not flip the
            // flag straight back.
            if (isActive() && mode.is("Toggle") && Keyboard.getEventKeyState()
                    && Keyboard.getEventKey() == lookKey.code() && mc.field_71462_r == null) {
                toggled = !toggled;
            }
        }

        @SubscribeEvent
        public void onRender(TickEvent.RenderTickEvent e) {
            // Without mc.field_71439_g there is nothing to swap; the saved view is put back and
            // dropping the flag makes the next START engage from scratch.
            if (mc.field_71439_g == null) {
                if (looking) {
                    mc.field_71474_y.field_74320_O = savedView;
                }
                looking = false;
                return;
            }
            if (e.phase == TickEvent.Phase.START) {
                // Engage before the camera reads its angles this frame.
                boolean want = wanted();
                // On the first wanted frame the camera starts from the entity's current angles, so
                // the view does not jump when freelook begins.
                if (want && !looking) {
                    looking = true;
                    camYaw = mc.field_71439_g.field_70177_z;
                    camPitch = mc.field_71439_g.field_70125_A;
                    savedView = mc.field_71474_y.field_74320_O;
                    mc.field_71474_y.field_74320_O = 1;
                } else if (!want && looking) {
                    looking = false;
                    mc.field_71474_y.field_74320_O = savedView;
                }
                if (!looking) {
                    return;
                }
                // The real angles are saved before being overwritten so that END can put them
                // back.
                realYaw = mc.field_71439_g.field_70177_z;
                realPitch = mc.field_71439_g.field_70125_A;
                realPrevYaw = mc.field_71439_g.field_70126_B;
                realPrevPitch = mc.field_71439_g.field_70127_C;
                // Setting the previous fields equal to the current ones leaves nothing to
                // interpolate between, so the frame renders exactly at the camera angles.
                mc.field_71439_g.field_70177_z = mc.field_71439_g.field_70126_B = camYaw;
                mc.field_71439_g.field_70125_A = mc.field_71439_g.field_70127_C = camPitch;
                return;
            }
            // END: keep the camera angles and restore the player's real rotation.
            if (looking) {
                // Any turning applied between START and END landed in the swapped fields, so it is
                // read back as the new camera angles before the real rotation is restored.
                camYaw = mc.field_71439_g.field_70177_z;
                camPitch = mc.field_71439_g.field_70125_A;
                mc.field_71439_g.field_70177_z = realYaw;
                mc.field_71439_g.field_70125_A = realPitch;
                mc.field_71439_g.field_70126_B = realPrevYaw;
                mc.field_71439_g.field_70127_C = realPrevPitch;
            }
        }

        @Override
        protected void onDisable() {
            // The view is restored only if freelook had changed it; otherwise savedView may hold a
            // value from an earlier session.
            if (looking) {
                mc.field_71474_y.field_74320_O = savedView;
            }
            toggled = false;
            looking = false;
        }
    }

    /** Holds the FOV steady instead of zooming for sprint, speed, slowness, etc. */
    public static final class StaticFov extends Module {

        StaticFov() {
            super("staticfov", "Static FOV", Category.VISUAL,
                    "Stops your view zooming in and out when you sprint or get speed or slowness.", false);
        }

        @SubscribeEvent
        public void onFov(FOVUpdateEvent e) {
            // Only events for mc.field_71439_g are changed; other entities keep their computed
            // FOV.
            if (isActive() && e.entity == mc.field_71439_g) {
                // Leave the bow zoom alone; flatten every other FOV modifier.
                if (e.entity.func_71039_bw() && e.entity.func_71011_bu() != null
                        && e.entity.func_71011_bu().func_77973_b() instanceof ItemBow) {
                    return;
                }
                // A multiplier of 1.0 cancels every modifier, for example a sprinting value above
                // 1.0 goes back to 1.0.
                e.newfov = 1.0F;
            }
        }
    }

    /** Thins water and lava fog, and optionally pushes back the distance fog. */
    public static final class ClearFluids extends Module {

        final Setting.Bool water = add(new Setting.Bool("water", "Clear water", true));
        final Setting.Bool lava = add(new Setting.Bool("lava", "Clear lava", true));
        final Setting.Bool distance = add(new Setting.Bool("distance", "No distance fog", false));

        ClearFluids() {
            super("clearfluids", "Clear Water & Lava", Category.VISUAL,
                    "See clearly underwater and in lava, and optionally remove the fog at the edge of your view.",
                    false);
        }

        @SubscribeEvent
        public void onDensity(EntityViewRenderEvent.FogDensity e) {
            // With no block at the view there is no fluid to test, so the fog is left to the game.
            if (!isActive() || e.block == null) {
                return;
            }
            Material m = e.block.func_149688_o();
            // For water the density becomes 0.015 and for lava 0.08, each using GL_EXP fog; any
            // other material keeps the default.
            if (m == Material.field_151586_h && water.on()) {
                GlStateManager.func_179093_d(GL11.GL_EXP);
                e.density = 0.015F;
                // The event has to be canceled for the game to apply the density set here.
                e.setCanceled(true);
            } else if (m == Material.field_151587_i && lava.on()) {
                GlStateManager.func_179093_d(GL11.GL_EXP);
                e.density = 0.08F;
                e.setCanceled(true);
            }
        }

        @SubscribeEvent
        public void onFog(EntityViewRenderEvent.RenderFogEvent e) {
            // A fogMode of -1 is skipped, and the two calls below receive four and five times the
            // far plane distance, e.g. 128 gives 512 and 640.
            if (isActive() && distance.on() && e.fogMode != -1) {
                GlStateManager.func_179102_b(e.farPlaneDistance * 4F);
                GlStateManager.func_179153_c(e.farPlaneDistance * 5F);
            }
        }
    }

    /**
     * Performance tweaks for busy scenes (raids, grinders).
     * TNT and falling sand sharing a half-block cell are drawn once, and
     * dropped items and mobs get a render distance weight from the chosen distances.
     */
    public static final class FpsBoost extends Module {
        final Setting.Bool stack = add(new Setting.Bool("stack", "Draw stacked TNT / sand once", true));
        final Setting.Number items = add(new Setting.Number("items", "Item render distance", 32F, 8F, 64F, 4F));
        final Setting.Number mobs = add(new Setting.Number("mobs", "Mob render distance", 48F, 16F, 64F, 4F));

        private boolean applied;

        FpsBoost() {
            super("fpsboost", "FPS Boost", Category.UTILITY,
                    "More FPS in raids and grinders: stacked TNT and sand draw once, far items and mobs are skipped.",
                    true);
        }

        /**
         * Runs once per client tick at END and only while mc.field_71441_e exists, since both
         * branches walk its entity list.
         */
        @SubscribeEvent
        public void onTick(TickEvent.ClientTickEvent e) {
            if (e.phase != TickEvent.Phase.END || mc.field_71441_e == null) {
                return;
            }
            if (!isActive()) {
                // The weights are reset once after deactivation; applied stops reset from walking
                // the list on every idle tick.
                if (applied) {
                    reset();
                }
                return;
            }
            applied = true;
            // A new set each tick means the first entity found in a cell is drawn that tick,
            // whatever happened before.
            Set<Long> seen = new HashSet<>();
            for (Entity ent : mc.field_71441_e.field_72996_f) {
                if (ent instanceof EntityTNTPrimed || ent instanceof EntityFallingBlock) {
                    // Each coordinate is doubled and floored to give half-block cells, e.g. x
                    // 10.3, y 64.9, z 3.2 give 20, 129 and 6, which are shifted into separate bit
                    // ranges and XORed into one key.
                    long key = ((long) Math.floor(ent.field_70165_t * 2) << 42)
                            ^ ((long) Math.floor(ent.field_70163_u * 2) << 21)
                            ^ ((long) Math.floor(ent.field_70161_v * 2));
                    // seen.add returns false for a key already present, so with stacking on every
                    // later TNT or falling block in that cell gets weight 0.0 and the first gets
                    // 1.0.
                    ent.field_70155_l = (stack.on() && !seen.add(key)) ? 0.0 : 1.0;
                } else if (ent instanceof EntityItem) {
                    // Items and mobs get a weight from their own setting; other entities are left
                    // untouched.
                    ent.field_70155_l = weight(ent, items.f());
                } else if (ent instanceof EntityLiving) {
                    ent.field_70155_l = weight(ent, mobs.f());
                }
            }
        }

        /** Render distance weight from the chosen distance and the entity's average bounding-box edge. */
        private static double weight(Entity e, float blocks) {
            // A NaN or non-positive edge is replaced by 1.0 so the division below stays finite and
            // positive.
            double edge = e.func_174813_aQ().func_72320_b();
            if (Double.isNaN(edge) || edge <= 0.0) {
                edge = 1.0;
            }
            // For example 32 blocks and an edge of 0.25 give 32 / 16 = 2.0, while 48 blocks and an
            // edge of 0.6 give 1.25.
            return (blocks / (edge * 64.0));
        }

        /**
         * Sets the same four entity kinds that onTick changes back to a weight of 1.0.
         */
        private void reset() {
            applied = false;
            for (Entity ent : mc.field_71441_e.field_72996_f) {
                if (ent instanceof EntityTNTPrimed
                        || ent instanceof EntityFallingBlock
                        || ent instanceof EntityItem
                        || ent instanceof EntityLiving) {
                    ent.field_70155_l = 1.0;
                }
            }
        }
    }

    /** A movable sidebar scoreboard with optional red numbers and an adjustable background. */
    public static final class Scoreboard extends HudModule {

        final Setting.Bool numbers = add(new Setting.Bool("numbers", "Red numbers", false));
        final Setting.Number opacity = add(new Setting.Number("opacity", "Background opacity", 30F, 0F, 100F, 5F));
        final Setting.Bool shadow = add(new Setting.Bool("shadow", "Text shadow", true));

        /**
         * Size last computed by draw and returned by width() and height(); 90 by 60 is used until
         * the first draw.
         */
        private int w = 90;
        private int h = 60;

        Scoreboard() {
            super("scoreboard", "Scoreboard",
                    "Move and resize the sidebar, hide its red numbers and change its background.", true,
                    1F, 0.4F);
        }

        @SubscribeEvent
        public void onPre(RenderGameOverlayEvent.Pre e) {
            if (e.type == RenderGameOverlayEvent.ElementType.ALL) {
                // While the module is active the built-in sidebar is switched off for the whole
                // overlay, so only this copy is drawn.
                GuiIngameForge.renderObjective = !isActive();
            }
        }

        @Override
        protected void onDisable() {
            // Turned back on at once, without waiting for the next overlay event.
            GuiIngameForge.renderObjective = true;
        }

        /**
         * Returns null without a world; callers must also ensure mc.field_71439_g is set, since
         * its name is read here.
         */
        private ScoreObjective objective() {
            if (mc.field_71441_e == null) {
                return null;
            }
            net.minecraft.scoreboard.Scoreboard sb = mc.field_71441_e.func_96441_U();
            ScorePlayerTeam team = sb.func_96509_i(mc.field_71439_g.func_70005_c_());
            // When the team's index is not negative, the slot offset by it is tried first and slot
            // 1 is the fallback.
            if (team != null && team.func_178775_l().func_175746_b() >= 0) {
                ScoreObjective o = sb.func_96539_a(3 + team.func_178775_l().func_175746_b());
                if (o != null) {
                    return o;
                }
            }
            return sb.func_96539_a(1);
        }

        @Override
        public int width() {
            return w;
        }

        @Override
        public int height() {
            return h;
        }

        @Override
        public void draw(boolean editing) {
            // objective() needs mc.field_71439_g, so a null here is treated like no objective.
            ScoreObjective obj = mc.field_71439_g == null ? null : objective();
            List<String[]> rows = new ArrayList<>();
            String title;
            // Outside edit mode nothing is drawn and w and h keep their last values; in edit mode
            // three fixed rows give the box content and a size.
            if (obj == null) {
                if (!editing) {
                    return;
                }
                title = "\u00a7b\u00a7lCOSMIC RELOAD";
                rows.add(new String[]{"\u00a77Balance: \u00a7a$1,250,000", "3"});
                rows.add(new String[]{"\u00a77Faction: \u00a7bReload", "2"});
                rows.add(new String[]{"\u00a77Power: \u00a7f86/90", "1"});
            } else {
                title = obj.func_96678_d();
                net.minecraft.scoreboard.Scoreboard sb = obj.func_96682_a();
                List<Score> list = new ArrayList<>();
                for (Score s : sb.func_96534_i(obj)) {
                    // Names that are null or start with "#" are skipped.
                    if (s.func_96653_e() != null && !s.func_96653_e().startsWith("#")) {
                        list.add(s);
                    }
                }
                // Only the last 15 scores are kept, e.g. 20 scores leave indices 5 to 19.
                if (list.size() > 15) {
                    list = list.subList(list.size() - 15, list.size());
                }
                // Rows are added in reverse list order, so the last kept score is drawn at the
                // top.
                for (int i = list.size() - 1; i >= 0; i--) {
                    Score s = list.get(i);
                    rows.add(new String[]{
                            ScorePlayerTeam.func_96667_a(sb.func_96509_i(s.func_96653_e()), s.func_96653_e()),
                            String.valueOf(s.func_96652_c())});
                }
            }

            // Width is the widest of the title and each row, a row counting two spaces and its
            // number when numbers are shown; with fh 9 and 3 rows h becomes 4 * 9 + 3 = 39.
            int fh = mc.field_71466_p.field_78288_b;
            int width = mc.field_71466_p.func_78256_a(title);
            for (String[] r : rows) {
                width = Math.max(width, mc.field_71466_p.func_78256_a(
                        r[0] + (numbers.on() ? "  " + r[1] : "")));
            }
            w = width + 4;
            h = (rows.size() + 1) * fh + 3;

            // Opacity maps to the alpha byte, e.g. 30 gives 76 for the body and 107 for the title
            // bar, whose 1.4 factor is capped at 255.
            int bg = (int) (opacity.f() / 100F * 255F) << 24;
            Gui.func_73734_a(0, 0, w, fh + 1, (int) Math.min(255, opacity.f() / 100F * 255F * 1.4F) << 24);
            Gui.func_73734_a(0, fh + 1, w, h, bg);
            // The title is centered inside the 2-pixel padding by halving the spare width.
            draw(title, 2 + (width - mc.field_71466_p.func_78256_a(title)) / 2, 1);
            int y = fh + 2;
            for (String[] r : rows) {
                draw(r[0], 2, y);
                if (numbers.on()) {
                    // The number is right-aligned 2 pixels from the edge, measured without its
                    // colour prefix.
                    draw("\u00a7c" + r[1],
                            w - 2 - mc.field_71466_p.func_78256_a(r[1]), y);
                }
                y += fh;
            }
        }

        /**
         * All text is drawn in opaque white, with a shadow when the shadow setting is on.
         */
        private void draw(String s, int x, int y) {
            mc.field_71466_p.func_175065_a(s, x, y, 0xFFFFFFFF, shadow.on());
        }
    }
}

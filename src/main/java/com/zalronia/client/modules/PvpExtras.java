/*
 * Bundles six PvP modules as nested classes and wires them in through register(). It hands each
 * module to the ModuleManager and also to the Forge event bus, which is what delivers their
 * @SubscribeEvent methods. Modules act either in onTick or on events: render-tick phases, attacks,
 * and the overlay's post-render pass. Shared state is limited to OldAnimations' static instance,
 * read through on(), and SessionStats' read of PvpTracker.combo. Otherwise each module keeps its
 * own counters and sets.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ServerState;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.GL11;

/**
 * The PvP extras: classic 1.7 block-hitting, no hurt-cam, more hit particles, low-health
 * warning, armor-breaking warning and a session stats readout.
 */
public final class PvpExtras {

    /**
     * A holder for the nested modules and register() only; the private constructor keeps it from
     * being instantiated elsewhere.
     */
    private PvpExtras() { }

    public static void register(ModuleManager mm) {
        Module[] mods = {
            new OldAnimations(), new NoHurtCam(), new HitParticles(),
            new LowHealth(), new ArmorWarning(), new SessionStats(),
        };
        for (Module m : mods) {
            mm.register(m);
            MinecraftForge.EVENT_BUS.register(m);
        }
        // Runs once per register() call, after all six modules are in place.
        OldItemRenderer.install();
    }

    /** 1.7 block-hitting: while you use an item and hold attack (with no screen open),
     *  keeps your arm swinging. */
    public static final class OldAnimations extends Module {
        private static OldAnimations INSTANCE;

        OldAnimations() {
            super("oldanimations", "1.7 Animations", Category.PVP,
                  "Block-hitting like 1.7: your sword swings while you block, eat or draw a bow.", true);
            // Each construction overwrites the static slot, so on() reflects the OldAnimations
            // built last; before any is built, on() returns false.
            INSTANCE = this;
        }

        static boolean on() { return INSTANCE != null && INSTANCE.isActive(); }

        @Override public void onTick() {
            if (mc.field_71439_g.func_71039_bw()
                && mc.field_71474_y.field_74312_F.func_151470_d()
                && mc.field_71462_r == null) {
                // A swing is restarted only when none is running or its counter is outside 0..2,
                // so a swing at 0, 1 or 2 is left alone rather than reset every tick. Setting the
                // counter to -1 and the flag to true starts a fresh one.
                if (!mc.field_71439_g.field_82175_bq || mc.field_71439_g.field_110158_av >= 3
                    || mc.field_71439_g.field_110158_av < 0) {
                    mc.field_71439_g.field_110158_av = -1;
                    mc.field_71439_g.field_82175_bq = true;
                }
            }
        }
    }

    /** No hurt-cam: the shake on damage makes you lose aim. */
    public static final class NoHurtCam extends Module {
        /**
         * -1 means nothing is saved; any value of 0 or more is a pending restore for the END
         * phase.
         */
        private int saved = -1;

        NoHurtCam() {
            super("nohurtcam", "No Hurt Cam", Category.PVP,
                  "Stops your screen shaking when you take damage, so you can keep aiming.", false);
        }

        @SubscribeEvent
        public void onRender(TickEvent.RenderTickEvent e) {
            if (mc.field_71439_g == null) return;
            if (e.phase == TickEvent.Phase.START && isActive()) {
                saved = mc.field_71439_g.field_70737_aN;
                mc.field_71439_g.field_70737_aN = 0; // hurtTime → 0 means no shake
            } else if (e.phase == TickEvent.Phase.END && saved >= 0) {
                mc.field_71439_g.field_70737_aN = saved;
                saved = -1;
            }
        }
    }

    /** More hit particles so it's obvious you hit — crit and sharpness on every hit. */
    public static final class HitParticles extends Module {
        final Setting.Bool crits      = add(new Setting.Bool("crits", "Always crit particles", true));
        final Setting.Bool sharpness  = add(new Setting.Bool("sharpness", "Always sharpness particles", true));
        final Setting.Number multiplier = add(new Setting.Number("multiplier", "Multiplier", 2f, 1f, 5f, 1f));

        HitParticles() {
            super("hitparticles", "Hit Particles", Category.PVP,
                  "More particles on every hit (crits and sharpness), so each hit is easy to see.", false);
        }

        @SubscribeEvent
        public void onAttack(AttackEntityEvent e) {
            // Attacks by anyone other than mc.field_71439_g are ignored, so only your own hits add
            // particles.
            if (!isActive() || e.entityPlayer != mc.field_71439_g) return;
            ItemStack held = mc.field_71439_g.func_70694_bm();
            // When the held item's enchantment map has key 16, magic particles spawn even with the
            // sharpness setting off.
            boolean sharp = held != null && EnchantmentHelper
                    .func_82781_a(held).containsKey(16);
            // multiplier.i() is the number of bursts per hit: at the default 2, each enabled type
            // spawns twice.
            for (int i = 0; i < multiplier.i(); i++) {
                if (crits.on()) mc.field_71452_i.func_178926_a(e.target, EnumParticleTypes.CRIT);
                if (sharpness.on() || sharp) mc.field_71452_i.func_178926_a(e.target, EnumParticleTypes.CRIT_MAGIC);
            }
        }
    }

    /** Pulsing red screen-edge + heartbeat when your health drops below a threshold. */
    public static final class LowHealth extends Module {
        /**
         * Measured in hearts; low() compares health with twice this, so the default 4 means a
         * value of 8 or less.
         */
        final Setting.Number hearts = add(new Setting.Number("hearts", "Below hearts", 4f, 1f, 10f, 0.5f));
        final Setting.Bool sound    = add(new Setting.Bool("sound", "Heartbeat", true));
        private int beat;

        LowHealth() {
            super("lowhealth", "Low Health Warning", Category.PVP,
                  "The screen edges pulse red (with a heartbeat) when your health is low.", true);
        }

        /**
         * Low needs a player, field_75098_d false, and health above 0 but within the threshold; at
         * 0 or below it is not low, so neither the beat nor the overlay runs.
         */
        private boolean low() {
            return mc.field_71439_g != null && !mc.field_71439_g.field_71075_bZ.field_75098_d
                && mc.field_71439_g.func_110143_aJ() > 0
                && mc.field_71439_g.func_110143_aJ() <= hearts.f() * 2f;
        }

        @Override public void onTick() {
            // Resetting beat whenever not low, or when the sound is off, makes the first onTick
            // after health drops play at once (0 % 20 == 0). After that, a beat plays on every
            // 20th call while health stays low.
            if (!low() || !sound.on()) { beat = 0; return; }
            if (beat++ % 20 == 0) {
                mc.func_147118_V().func_147682_a(
                        PositionedSoundRecord.func_147674_a(new ResourceLocation("note.bd"), 0.6f));
            }
        }

        @SubscribeEvent
        public void onOverlay(RenderGameOverlayEvent.Post e) {
            if (e.type != RenderGameOverlayEvent.ElementType.ALL || !isActive() || !low()) return;
            // pulse swings between 0.1 and 1.0, with a period of about one second (2π × 160 ms ≈
            // 1005 ms).
            float pulse = 0.55f + 0.45f * (float) Math.sin(System.currentTimeMillis() / 160.0);
            // danger is 0 at the threshold and grows toward 1 as health nears 0; low() keeps
            // health above 0, so it stays below 1.
            float danger = 1f - mc.field_71439_g.func_110143_aJ() / (hearts.f() * 2f);
            // Threshold 8 and health 2 give danger 0.75, a base of 0.25 + 0.2625 = 0.5125, and a =
            // 130 at full pulse; alpha always stays under 0.6 × 255 = 153.
            int a = (int) ((0.25f + 0.35f * danger) * pulse * 255f);
            vignette(e.resolution, a);
        }

        private static void vignette(ScaledResolution sr, int alpha) {
            float w = sr.func_78326_a(), h = sr.func_78328_b();
            // Each band is 18% of the shorter scaled side, e.g. 48.6 on a 480×270 screen.
            float d = Math.min(w, h) * 0.18f;
            // Texturing and alpha test go off and blending on, so the untextured coloured quads
            // blend; the end of the method turns texturing and alpha test back on but leaves
            // blending enabled.
            GlStateManager.func_179090_x();
            GlStateManager.func_179147_l();
            GlStateManager.func_179118_c();
            GlStateManager.func_179103_j(GL11.GL_SMOOTH); // smooth shading → the red FADES inward (gradient)
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            Tessellator t = Tessellator.func_178181_a();
            WorldRenderer wr = t.func_178180_c();
            wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f); // position+color
            // red at the given alpha on the edge, fading to transparent at the inner rim of each band
            // top
            vertex(wr, 0, 0, alpha); vertex(wr, 0, d, 0); vertex(wr, w, d, 0); vertex(wr, w, 0, alpha);
            // bottom
            vertex(wr, 0, h - d, 0); vertex(wr, 0, h, alpha); vertex(wr, w, h, alpha); vertex(wr, w, h - d, 0);
            // left
            vertex(wr, 0, 0, alpha); vertex(wr, 0, h, alpha); vertex(wr, d, h, 0); vertex(wr, d, 0, 0);
            // right
            vertex(wr, w - d, 0, 0); vertex(wr, w - d, h, 0); vertex(wr, w, h, alpha); vertex(wr, w, 0, alpha);
            // Culling is off for the draw so every band shows whatever its vertex order, and it
            // comes back only if it was on before. The bands overlap in the four corners, so those
            // squares blend twice and come out more strongly red.
            final boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
            GlStateManager.func_179129_p();
            t.func_78381_a();
            if (cull) GlStateManager.func_179089_o();
            GlStateManager.func_179103_j(GL11.GL_FLAT); // restore flat shading for the rest of the HUD
            GlStateManager.func_179141_d();
            GlStateManager.func_179098_w();
        }

        private static void vertex(WorldRenderer wr, float x, float y, int alpha) {
            wr.func_181662_b(x, y, 0.0D).func_181669_b(200, 0, 0, alpha).func_181675_d();
        }
    }

    /** Warns when body armour is about to break. */
    public static final class ArmorWarning extends Module {
        final Setting.Number percent = add(new Setting.Number("percent", "Warn below %", 10f, 5f, 50f, 5f));
        /**
         * Holds the slots already warned about; Set.add returning true only for a new slot makes
         * the notice and sound fire once per drop below the threshold.
         */
        private final Set<Integer> warned = new HashSet<Integer>();

        ArmorWarning() {
            super("armorwarning", "Armor Warning", Category.PVP,
                  "Warns you when a piece of armor is about to break.", true);
        }

        @Override public void onTick() {
            // Checks only when field_70173_aa is a multiple of 10.
            if (mc.field_71439_g.field_70173_aa % 10 != 0) return;
            for (int slot = 0; slot < 4; slot++) {
                ItemStack s = mc.field_71439_g.field_71071_by.func_70440_f(slot);
                // An empty slot, or one failing func_77984_f, clears its warning so a new item
                // placed there can be warned about again.
                if (s == null || !s.func_77984_f()) { warned.remove(slot); continue; }
                int left = s.func_77958_k() - s.func_77952_i();
                // Float maths keeps the fraction: a maximum of 363 with 340 used leaves 23, about
                // 6.3%, which is under the default 10.
                float pct = 100f * left / s.func_77958_k();
                // Being at or above the percent clears the slot, so a later drop warns again.
                if (pct < percent.f()) {
                    if (warned.add(slot)) {
                        ServerState.notice("Armor breaking",
                                s.func_82833_r() + " · " + left + " durability left", 0xFFAA00);
                        mc.func_147118_V().func_147682_a(
                    PositionedSoundRecord.func_147674_a(new ResourceLocation("random.anvil_land"), 1.2f));
                    }
                } else warned.remove(slot);
            }
        }
    }

    /** This session: kills, deaths, K/D, best combo and time played. */
    public static final class SessionStats extends HudModule {
        /**
         * Session time counts from when this module was constructed; draw() measures played
         * minutes from it.
         */
        private final long start = System.currentTimeMillis();
        private int kills, deaths, bestCombo;
        private boolean dead;
        /**
         * hit maps a player name to the time of your last attack on them; counted holds the names
         * already credited with a kill since that attack.
         */
        private final Map<String, Long> hit = new HashMap<String, Long>();
        private final Set<String> counted = new HashSet<String>();

        SessionStats() {
            super("sessionstats", "Session Stats", Category.PVP,
                  "Your kills, deaths, K/D, best combo and time played since you opened the game.",
                  false, 0.005f, 0.36f);
        }

        @SubscribeEvent
        public void onAttack(AttackEntityEvent e) {
            if (e.entityPlayer == mc.field_71439_g && e.target instanceof EntityPlayer) {
                hit.put(e.target.func_70005_c_(), System.currentTimeMillis());
                // A fresh hit removes the name from counted, so the same player can be credited
                // again after being hit anew.
                counted.remove(e.target.func_70005_c_());
            }
        }

        @Override public void onTick() {
            bestCombo = Math.max(bestCombo, PvpTracker.combo);
            boolean nowDead = mc.field_71439_g.func_110143_aJ() <= 0;
            // Only the step from alive to at-or-below 0 counts, so staying dead over many ticks
            // adds one death.
            if (nowDead && !dead) deaths++;
            dead = nowDead;
            // credit a kill when someone we hit in the last 5 seconds dies
            long now = System.currentTimeMillis();
            for (EntityPlayer p : mc.field_71441_e.field_73010_i) {
                Long t = hit.get(p.func_70005_c_());
                // A kill needs a hit within the last 5000 ms, no credit since that hit, and the
                // target at or below 0 health or with field_70128_L set; adding the name to
                // counted stops repeat credit on later ticks.
                if (t != null && now - t <= 5000 && !counted.contains(p.func_70005_c_())
                    && (p.func_110143_aJ() <= 0 || p.field_70128_L)) {
                    kills++;
                    counted.add(p.func_70005_c_());
                }
            }
        }

        @Override public int width() { return 96; }
        @Override public int height() { return 39; }

        @Override public void draw(boolean editing) {
            // Whole minutes since start; the Played row turns 135 into "2h 15m" and shows bare
            // minutes below 60.
            long mins = (System.currentTimeMillis() - start) / 60000L;
            // With no deaths, K/D shows the plain kill count; otherwise it shows two decimals,
            // e.g. 7 kills and 2 deaths give 3.50.
            String kd = deaths == 0 ? String.valueOf(kills) : String.format("%.2f", kills / (float) deaths);
            String[] rows = {
                "§bKills §f" + kills + "  §bDeaths §f" + deaths,
                "§bK/D §f" + kd,
                "§bBest combo §f" + bestCombo,
                "§bPlayed §f" + (mins >= 60 ? (mins / 60) + "h " + (mins % 60) + "m" : mins + "m"),
            };
            // The four rows start at y = 0, 10, 20 and 30, inside the 39 reported by height(); the
            // § codes switch colour between each label and its value.
            for (int i = 0; i < rows.length; i++)
                mc.field_71466_p.func_175063_a(rows[i], 0, i * 10, 0xFFFFFFFF);
        }
    }
}

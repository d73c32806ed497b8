/*
 * Draws a fixed 140 x 44 card for PvpTracker.target, or, in the editor with no target, for
 * placeholder values: "Opponent" at 13.5 of 20 health with 4 absorption. A skin face or an initial
 * sits on the left. To its right come the fitted name and a health bar with an absorption strip,
 * then a text line holding the HP, a winning status and a right-aligned distance. Armour icons are
 * drawn top right. Both toggles and the player checks are read fresh on every draw.
 */
package com.zalronia.client.modules;

import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.Setting;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** A small card showing the player you are currently fighting: name, skin,
 *  health (with absorption), armour and whether you are winning the trade.
 *  Fed by {@link PvpTracker}, so outside the editor it only shows up mid-fight. */
public final class TargetHud extends HudModule {

    private static final int W = 140, H = 44;

    final Setting.Bool armor = add(new Setting.Bool("armor", "Show armor", true));
    final Setting.Bool winning = add(new Setting.Bool("winning", "Winning / losing", true));

    public TargetHud() {
        super("targethud", "Target HUD", Module.Category.PVP,
                "The player you are fighting: health, armor, distance and who is winning.",
                true, 0.37f, 0.70f);
        // Sets the inherited scale field to 0.85.
        scale = 0.85f;
    }

    @Override public int width() { return W; }
    @Override public int height() { return H; }

    @Override
    public void draw(boolean editing) {
        EntityLivingBase target = PvpTracker.target;
        // Outside the editor nothing is drawn until the tracker has a target.
        if (target == null && !editing) return;

        String name = target != null ? target.func_70005_c_() : "Opponent";
        float hp = target != null ? target.func_110143_aJ() : 13.5f;
        float max = target != null ? target.func_110138_aP() : 20f;
        float absorption = target != null ? target.func_110139_bj() : 4f;

        Ui.roundRect(0, 0, W, H, 6, 0xB00A0B15);
        Ui.roundRect(0, 0, 2, H, 1, 0xFF55F0FF, 0xFF55F0FF); // accent stripe

        // Player head, when there is a real skin to draw.
        if (target instanceof AbstractClientPlayer) {
            GlStateManager.func_179131_c(1, 1, 1, 1);
            // Binds the target's skin. The first blit draws the 8 x 8 base face region and the
            // second draws the overlay region at u = 40; both are stretched to 32 x 32 from a 64 x
            // 64 texture.
            mc.func_110434_K().func_110577_a(((AbstractClientPlayer) target).func_110306_p());
            Gui.func_152125_a(6, 6, 8, 8, 8, 8, 32, 32, 64, 64);
            Gui.func_152125_a(6, 6, 40, 8, 8, 8, 32, 32, 64, 64);
        } else {
            Ui.roundRect(6, 6, 32, 32, 4, 0xFF2A2D44);
            // Entities without a skin get their name's first letter, centred on x = 22, the middle
            // of the 32 px square that starts at 6.
            String initial = name.substring(0, 1).toUpperCase();
            mc.field_71466_p.func_175063_a(initial, 22 - mc.field_71466_p.func_78256_a(initial) / 2f, 18, 0xFFFFFFFF);
        }

        mc.field_71466_p.func_175063_a(fit(name, 92), 44, 6, 0xFFFFFFFF);

        // Health bar + absorption.
        int bx = 44, by = 18, bw = 90;
        // Clamped to 0..1. The preview gives 13.5 / 20 = 0.675, which is a 61 px fill (round of
        // 60.75) and green because it is above 0.5.
        float ratio = Math.max(0, Math.min(1, hp / max));
        Gui.func_73734_a(bx, by, bx + bw, by + 6, 0x80000000);
        int col = ratio > 0.5f ? 0xFF55FF55 : ratio > 0.25f ? 0xFFFFFF55 : 0xFFFF5555;
        Gui.func_73734_a(bx, by, bx + Math.round(bw * ratio), by + 6, col);
        if (absorption > 0) {
            // Absorption is a 2 px strip across the top of the bar, scaled against max health and
            // capped at full width: 4 / 20 gives 18 px.
            Gui.func_73734_a(bx, by, bx + Math.round(bw * Math.min(1, absorption / max)), by + 2, 0xFFFFAA00);
        }
        // The preview reads "17.5 HP". A whole total such as 18.0 reads "18 HP".
        String hpText = fmt(hp + absorption) + " HP";
        mc.field_71466_p.func_175063_a(hpText, bx, 28, 0xFFD0D4E4);
        // The status is laid out directly after the HP read-out; the distance
        // is right-aligned and only drawn when it fits next to it.
        int textEnd = bx + mc.field_71466_p.func_78256_a(hpText);
        if (winning.on() && (target != null || editing)) {
            float mine = mc.field_71439_g != null
                    ? mc.field_71439_g.func_110143_aJ() + mc.field_71439_g.func_110139_bj() : 18f;
            float theirs = hp + absorption;
            // A 0.5 dead zone separates the outcomes. The preview's own 18 against the opponent's
            // 17.5 is "Even"; 18.1 against 17.5 is "Winning".
            String status = mine > theirs + 0.5f ? "Winning" : mine < theirs - 0.5f ? "Losing" : "Even";
            int statusColor = status.equals("Winning") ? 0xFF55FF55 : status.equals("Losing") ? 0xFFFF5555 : 0xFFFFFF55;
            int x = textEnd + 6;
            mc.field_71466_p.func_175063_a(status, x, 28, statusColor);
            textEnd = x + mc.field_71466_p.func_78256_a(status);
        }
        if (mc.field_71439_g != null && target != null) {
            String distance = String.format("%.1fm", mc.field_71439_g.func_70032_d(target));
            // The distance is right-aligned 6 px from the edge and skipped unless it starts more
            // than 4 px past the end of the HP text or the status.
            int right = W - 6 - mc.field_71466_p.func_78256_a(distance);
            if (right > textEnd + 4) { // skip rather than collide
                mc.field_71466_p.func_175063_a(distance, right, 28, 0xFF9CA3BC);
            }
        }

        // Armor, small, up to the right.
        if (armor.on() && target instanceof EntityPlayer) {
            RenderHelper.func_74520_c();
            GlStateManager.func_179094_E();
            // Icons are drawn at half scale from (98, 4). An 18-unit step becomes 9 px on the
            // card, so four items end near x = 133.
            GlStateManager.func_179109_b(98, 4, 0);
            GlStateManager.func_179152_a(0.5f, 0.5f, 1f);
            for (int i = 0; i < 4; i++) {
                ItemStack s = ((EntityPlayer) target).field_71071_by.field_70460_b[3 - i]; // helmet first
                if (s != null) mc.func_175599_af().func_180450_b(s, i * 18, 0);
            }
            GlStateManager.func_179121_F();
            RenderHelper.func_74518_a();
            GlStateManager.func_179140_f();
        }
    }

    /**
     * Drops one character at a time until the text plus "..." fits or one character is left. Any
     * name that was too wide therefore ends in "...", even if that still overflows.
     */
    private String fit(String s, int w) {
        if (mc.field_71466_p.func_78256_a(s) <= w) return s;
        while (s.length() > 1 && mc.field_71466_p.func_78256_a(s + "...") > w) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "...";
    }

    /**
     * Whole values print without a decimal point; any other value prints with one decimal place.
     */
    private static String fmt(float f) {
        return f == Math.round(f) ? String.valueOf(Math.round(f)) : String.format("%.1f", f);
    }
}

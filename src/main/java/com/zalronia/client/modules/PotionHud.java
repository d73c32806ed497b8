/*
 * Shows the active effects of mc.field_71439_g, one 22-pixel row each: an optional 18-pixel
 * sprite, the translated name with a level suffix, and the time line beneath it. When editing with
 * nothing active, three sample effects fill in. width() and height() always measure in editing
 * mode, so the box is sized for the samples even when nothing is drawn.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Setting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;

/** Your active potion effects: icon (the real vanilla potion sprite), name + roman
 *  level, and the time left, which blinks when the effect is about to end. */
public final class PotionHud extends HudModule {
    private static final ResourceLocation INVENTORY = new ResourceLocation("textures/gui/container/inventory.png");

    final Setting.Bool icons = add(new Setting.Bool("icons", "Icons", true));
    final Setting.Bool blink = add(new Setting.Bool("blink", "Blink when ending", true));

    public PotionHud() {
        super("potionhud", "Potion HUD",
              "Your active potion effects and their time left.", true, 0.005f, 0.78f);
    }

    /**
     * Copies into a fresh list so samples can be added without touching the collection the entries
     * came from.
     */
    private List<PotionEffect> effects(boolean editing) {
        List<PotionEffect> out = new ArrayList<PotionEffect>();
        if (mc.field_71439_g != null) {
            Collection<PotionEffect> active = mc.field_71439_g.func_70651_bq();
            out.addAll(active);
        }
        // sample effects so the HUD has something to show while it is being positioned
        if (out.isEmpty() && editing) {
            out.add(new PotionEffect(Potion.field_76424_c.field_76415_H, 1900, 1));
            out.add(new PotionEffect(Potion.field_76420_g.field_76415_H, 160, 1));
            out.add(new PotionEffect(Potion.field_76426_n.field_76415_H, 9400, 0));
        }
        return out;
    }

    private static String roman(int amp) {
        String[] numerals = {"", " II", " III", " IV", " V", " VI", " VII", " VIII", " IX", " X"};
        // amp is zero-based: 0 gives no suffix and 1 gives " II"; outside 0..9 it falls back to
        // digits, so 10 gives " 11".
        return (amp >= 0 && amp < numerals.length) ? numerals[amp] : " " + (amp + 1);
    }

    private String line(PotionEffect e) {
        Potion p = Potion.field_76425_a[e.func_76456_a()];
        return I18n.func_135052_a(p.func_76393_a(), new Object[0]) + roman(e.func_76458_c());
    }

    @Override public int width() {
        int w = 60;
        // Only name lines are measured, with a 60-pixel floor; the icon adds 18 pixels plus a
        // 2-pixel gap.
        for (PotionEffect e : effects(true)) w = Math.max(w, mc.field_71466_p.func_78256_a(line(e)));
        return (icons.on() ? 20 : 0) + w;
    }

    /**
     * Rows are 22 pixels, minus the trailing 2-pixel gap after the last; with no effects one
     * 20-pixel row is still reserved.
     */
    @Override public int height() { return Math.max(1, effects(true).size()) * 22 - 2; }

    @Override public void draw(boolean editing) {
        int y = 0;
        for (PotionEffect e : effects(editing)) {
            Potion p = Potion.field_76425_a[e.func_76456_a()];
            int tx = 0;
            if (icons.on() && p.func_76400_d()) {
                GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
                // the vanilla potion sprite sheet on the survival inventory texture
                mc.func_110434_K().func_110577_a(INVENTORY);
                int idx = p.func_76392_e();
                // Eight 18-pixel sprites sit per sheet row, starting at v=198; index 10 lands at
                // u=36, v=216.
                mc.field_71456_v.func_73729_b(0, y + 1, (idx % 8) * 18, 198 + (idx / 8) * 18, 18, 18);
                tx = 20;
            }
            // Only values under 200 blink: an even value/10 hides the time line, so 145 hides and
            // 155 shows, toggling every 10 units. The name line always draws.
            boolean blinkHidden = e.func_76459_b() < 200 && blink.on()
                             && ((e.func_76459_b() / 10) % 2) == 0;
            mc.field_71466_p.func_175063_a(line(e), tx, y + 1,
                    p.func_76401_j() | 0xFF000000);
            if (!blinkHidden) {
                mc.field_71466_p.func_175063_a(Potion.func_76389_a(e), tx, y + 11, 0xFFAAAAAA);
            }
            y += 22;
        }
    }
}

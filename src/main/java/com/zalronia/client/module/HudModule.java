package com.zalronia.client.module;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;

/**
 * A module that draws on the HUD and can be moved around the screen.
 *
 * Positions are stored as FRACTIONS of the screen (0..1), not raw pixels,
 * so a layout made at one resolution lands in the same relative place at
 * every other resolution.
 */
public abstract class HudModule extends Module {

    public float x;
    public float y;
    public float scale = 1f;

    public final Setting.Bool background = add(new Setting.Bool("background", "Background", false));

    protected HudModule(String id, String name, String description, boolean on, float x, float y) {
        this(id, name, Category.HUD, description, on, x, y);
    }

    protected HudModule(String id, String name, Category category, String description,
                        boolean on, float x, float y) {
        super(id, name, category, description, on);
        this.x = x;
        this.y = y;
    }

    /** Unscaled width/height of the drawn content, in pixels. */
    public abstract int width();
    public abstract int height();

    /** Draw at (0,0) in unscaled space; the matrix is already translated and scaled. */
    public abstract void draw(boolean placeholder);

    public int screenX(ScaledResolution sr) {
        // The box is kept one pixel inside the right edge. Example: 100 wide, width() 50, scale
        // 1.5 gives max = 100 - 75 - 1 = 24. If the module is wider than the screen, max goes
        // negative and it pins to 0.
        int max = Math.round(sr.func_78326_a() - width() * scale) - 1;
        return Math.max(0, Math.min(Math.round(x * sr.func_78326_a()), max));
    }

    public int screenY(ScaledResolution sr) {
        int max = Math.round(sr.func_78328_b() - height() * scale) - 1;
        return Math.max(0, Math.min(Math.round(y * sr.func_78328_b()), max));
    }

    public void render(ScaledResolution sr, boolean placeholder) {
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(screenX(sr), screenY(sr), 0f);
        GlStateManager.func_179152_a(scale, scale, 1f);
        if (background.on()) {
            // Drawn after the scale, so the 2-pixel padding scales too, and drawn before draw() so
            // the content sits on top.
            Gui.func_73734_a(-2, -2, width() + 2, height() + 2, 0x6F000000);
        }
        draw(placeholder);
        // Matches the push above, so the translate and scale never leak into later HUD drawing.
        GlStateManager.func_179121_F();
    }

    /** Keep the module fully on-screen after moving or rescaling it. */
    public void clamp(ScaledResolution sr) {
        // Size as a fraction of the screen. Example: 60 wide at scale 1 on a 427-wide screen gives
        // about 0.14, so x stays at or below about 0.86. If w is over 1, x ends at 0.
        float w = (width() * scale) / sr.func_78326_a();
        float h = (height() * scale) / sr.func_78328_b();
        x = Math.max(0f, Math.min(1f - w, x));
        y = Math.max(0f, Math.min(1f - h, y));
    }
}

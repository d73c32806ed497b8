package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft 1.8.9's ScaledResolution: the window size divided by the largest GUI scale that fits (auto). */
public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int scale = 1;
        while (mc.field_71443_c / (scale + 1) >= 320 && mc.field_71440_d / (scale + 1) >= 240) scale++;
        scaleFactor = scale;
        scaledWidth = (int) Math.ceil(mc.field_71443_c / (double) scale);
        scaledHeight = (int) Math.ceil(mc.field_71440_d / (double) scale);
    }

    public int func_78326_a() {
        return scaledWidth;
    }

    public int func_78328_b() {
        return scaledHeight;
    }

    /**
     * This gives the rounded-up width, where the game gives the window width divided by the scale,
     * unrounded.
     */
    public double func_78327_c() {
        return scaledWidth;
    }

    public double func_78324_d() {
        return scaledHeight;
    }

    public int func_78325_e() {
        return scaleFactor;
    }
}

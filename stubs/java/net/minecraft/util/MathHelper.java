package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's MathHelper: the small math helpers, computed with java.lang.Math. */
public class MathHelper {
    private MathHelper() {
    }

    public static float func_76126_a(float v) {
        return (float) Math.sin(v);
    }

    public static float func_76134_b(float v) {
        return (float) Math.cos(v);
    }

    public static int func_76128_c(double v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }
}

package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft 1.8.9's RenderHelper: switches the fixed-function item lighting on and off. */
public class RenderHelper {

    private RenderHelper() {
    }

    /** disableStandardItemLighting */
    public static void func_74518_a() {
        GlStateManager.func_179140_f();
        GlStateManager.func_179122_b(0);
        GlStateManager.func_179122_b(1);
        GlStateManager.func_179119_h();
    }

    /** enableStandardItemLighting */
    public static void func_74519_b() {
        GlStateManager.func_179145_e();
        GlStateManager.func_179085_a(0);
        GlStateManager.func_179085_a(1);
        GlStateManager.func_179142_g();
        GlStateManager.func_179104_a(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
    }

    /** enableGUIStandardItemLighting */
    public static void func_74520_c() {
        GlStateManager.func_179094_E();
        GlStateManager.func_179114_b(-30.0F, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(165.0F, 1.0F, 0.0F, 0.0F);
        func_74519_b();
        GlStateManager.func_179121_F();
    }
}

package com.zalronia.client.modules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/** Text in the world, drawn the way the game draws a name tag: centred and facing the camera. */
final class WorldText {

    /** The game's name-tag scale: 1.6 times a sixtieth of a block per pixel. */
    private static final float NAME_TAG_SCALE = 0.016666668F * 1.6F;

    private WorldText() { }

    /**
     * Draws {@code text} (with its colour codes) at a camera-relative position, at the name-tag
     * scale times {@code scale}, over a dark translucent backing when {@code background} is set.
     */
    static void draw(String text, double x, double y, double z, float scale, boolean background) {
        Minecraft mc = Minecraft.func_71410_x();
        RenderManager rm = mc.func_175598_ae();
        FontRenderer font = mc.field_71466_p;
        float s = NAME_TAG_SCALE * scale;
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        GL11.glNormal3f(0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(-rm.field_78735_i, 0.0F, 1.0F, 0.0F);
        // In the front third-person view the camera looks back, so the pitch turns the other way.
        GlStateManager.func_179114_b(rm.field_78732_j * (mc.field_71474_y.field_74320_O == 2 ? -1 : 1),
                1.0F, 0.0F, 0.0F);
        GlStateManager.func_179152_a(-s, -s, s);
        GlStateManager.func_179140_f();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        int half = font.func_78256_a(text) / 2;
        if (background) {
            GlStateManager.func_179090_x();
            Tessellator tes = Tessellator.func_178181_a();
            WorldRenderer wr = tes.func_178180_c();
            wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            wr.func_181662_b(-half - 1, -1, 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
            wr.func_181662_b(-half - 1, 8, 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
            wr.func_181662_b(half + 1, 8, 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
            wr.func_181662_b(half + 1, -1, 0.0D).func_181666_a(0.0F, 0.0F, 0.0F, 0.25F).func_181675_d();
            tes.func_78381_a();
            GlStateManager.func_179098_w();
        }
        font.func_78276_b(text, -half, 0, 0xFFFFFFFF);
        GlStateManager.func_179126_j();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179121_F();
    }
}

package com.zalronia.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3i;
import net.minecraftforge.client.model.IColoredBakedQuad;
import net.minecraftforge.client.model.pipeline.LightUtil;
import org.lwjgl.opengl.GL11;

/**
 * Gives items whose model is a {@link SkinModels.GlintModel} the vanilla enchantment
 * glint. An item model only returns baked quads, so the glint pass (which needs the
 * glint texture bound) has to be issued from the item renderer.
 */
final class GlintRenderer extends TileEntityItemStackRenderer {
    private static final ResourceLocation GLINT = new ResourceLocation(
            "textures/misc/enchanted_item_glint.png");

    /**
     * The renderer that was global before this one. It receives every stack whose model is not a
     * GlintModel.
     */
    private final TileEntityItemStackRenderer fallback;

    private GlintRenderer(TileEntityItemStackRenderer fallback) {
        this.fallback = fallback;
    }

    /** Swap in for the global item renderer (call during mod init). */
    static void install() {
        // Wraps whatever renderer is global at call time. A later replacement of the global
        // renderer would bypass this one.
        TileEntityItemStackRenderer.field_147719_a = new GlintRenderer(
                TileEntityItemStackRenderer.field_147719_a);
    }

    @Override
    public void func_179022_a(ItemStack stack) {
        IBakedModel model = Minecraft.func_71410_x().func_175599_af().func_175037_a()
                .func_178089_a(stack);
        if (!(model instanceof SkinModels.GlintModel)) {
            fallback.func_179022_a(stack); // everything else goes to the previous renderer
            return;
        }
        SkinModels.GlintModel glint = (SkinModels.GlintModel) model;

        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(0.5F, 0.5F, 0.5F);
        GlStateManager.func_179114_b(-180, 0, 1, 0);
        GlStateManager.func_179109_b(-0.5F, -0.5F, -0.5F);

        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
        // With -1, the base pass uses each quad's own tint. The glint is then drawn over the same
        // inner model.
        renderModel(glint.inner(), -1, stack);
        renderGlint(glint.inner(), glint.color);
        GlStateManager.func_179121_F();
    }

    /** The two-layer vanilla glint pass; leaves texture/GL state as vanilla draws expect. */
    static void renderGlint(IBakedModel model, int argb) {
        // Alpha is forced to opaque: 0x00AA00FF becomes 0xFFAA00FF. An argb whose low 24 bits are
        // all set yields -1, which draws plain white here because stack is null.
        int color = 0xFF000000 | (argb & 0x00FFFFFF);
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179143_c(GL11.GL_EQUAL);
        GlStateManager.func_179140_f();
        GlStateManager.func_179112_b(GL11.GL_SRC_COLOR, GL11.GL_ONE);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(GLINT);
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);

        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(8, 8, 8);
        // The offset repeats every 3000 ms and runs from 0 up to 0.125. At 1500 ms it is 0.0625.
        GlStateManager.func_179109_b((Minecraft.func_71386_F() % 3000L) / 3000F / 8, 0, 0);
        GlStateManager.func_179114_b(-50, 0, 0, 1);
        renderModel(model, color, null);
        GlStateManager.func_179121_F();

        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(8, 8, 8);
        // The second layer moves the other way with a 4873 ms period, so the two layers rarely
        // line up.
        GlStateManager.func_179109_b((-(Minecraft.func_71386_F() % 4873L)) / 4873F / 8, 0, 0);
        GlStateManager.func_179114_b(10, 0, 0, 1);
        renderModel(model, color, null);
        GlStateManager.func_179121_F();

        // Reverses the state set at the top, then rebinds the block atlas for the draws that
        // follow.
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179145_e();
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179132_a(true);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
    }

    /** Draw every quad of the model in one color, or with the item's tint when color is -1. */
    static void renderModel(IBakedModel model, int color, ItemStack stack) {
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer wr = tessellator.func_178180_c();
        // All six face lists plus the general list go into one batch, drawn once at the end.
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_176599_b);
        for (EnumFacing facing : EnumFacing.values()) {
            quads(wr, model.func_177551_a(facing), color, stack);
        }
        quads(wr, model.func_177550_a(), color, stack);
        tessellator.func_78381_a();
    }

    private static void quads(WorldRenderer wr, List<BakedQuad> quads, int color, ItemStack stack) {
        for (BakedQuad quad : quads) {
            int c = color;
            if (color == -1 && stack != null && quad.func_178212_b()) {
                // The tint comes from the item for each quad and is made opaque.
                c = stack.func_77973_b().func_82790_a(stack, quad.func_178211_c()) | 0xFF000000;
            }
            if (stack == null && quad instanceof IColoredBakedQuad) {
                // A glint pass: a plain copy, so a tinted quad's colour does not multiply the glint's.
                quad = new BakedQuad(quad.func_178209_a(), quad.func_178211_c(), quad.func_178210_d());
            }
            LightUtil.renderQuadColor(wr, quad, c);
            // The normal is set after the colored quad is added, taken from the quad's face.
            Vec3i normal = quad.func_178210_d().func_176730_m();
            wr.func_178975_e(normal.func_177958_n(), normal.func_177956_o(),
                    normal.func_177952_p());
        }
    }

}

package net.minecraft.client.renderer.entity;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Matrix4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.ItemModelMesher;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.tileentity.TileEntityItemStackRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IRegistry;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IFlexibleBakedModel;
import net.minecraftforge.client.model.IPerspectiveAwareModel;
import net.minecraftforge.client.model.pipeline.LightUtil;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.BufferUtils;
import org.lwjgl.Sys;

/**
 * Stand-in for Minecraft 1.8.9's RenderItem: draws item stacks from their baked models (a built-in model goes to
 * TileEntityItemStackRenderer.field_147719_a) and keeps each stack it was asked to draw in {@link #drawn}, which the
 * host clears each frame with {@link #newFrame}.
 */
public class RenderItem {
    private static final ResourceLocation GLINT = new ResourceLocation("textures/misc/enchanted_item_glint.png");

    /** One draw request. */
    public static final class Drawn {
        public final ItemStack stack;
        public final int x;
        public final int y;
        public final ItemCameraTransforms.TransformType view;
        /** The model drawn: the stack's model after handleItemState and the view's perspective. */
        public final IBakedModel model;

        Drawn(ItemStack stack, int x, int y, ItemCameraTransforms.TransformType view, IBakedModel model) {
            this.stack = stack;
            this.x = x;
            this.y = y;
            this.view = view;
            this.model = model;
        }
    }

    /** The stacks drawn this frame, in order. */
    public final List<Drawn> drawn = new ArrayList<Drawn>();
    public float field_77023_b;
    private final ItemModelMesher field_175059_m;
    private final TextureManager field_175057_n;

    public RenderItem(TextureManager textureManager, ModelManager modelManager) {
        this.field_175057_n = textureManager;
        this.field_175059_m = new ItemModelMesher(modelManager);
    }

    /** The game's texture manager, and a model manager over the game's block atlas. */
    public RenderItem() {
        this(Minecraft.func_71410_x() != null ? Minecraft.func_71410_x().func_110434_K() : new TextureManager(),
                new ModelManager(Minecraft.func_71410_x() != null ? Minecraft.func_71410_x().func_147117_R() : new TextureMap()));
    }

    /** The item model registry (what ModelBakeEvent carries). */
    public IRegistry<ModelResourceLocation, IBakedModel> itemModels() {
        return field_175059_m.func_178083_a().field_174958_a;
    }

    /** Clears the per-frame list of drawn stacks. */
    public void newFrame() {
        drawn.clear();
    }

    /** getItemModelMesher */
    public ItemModelMesher func_175037_a() {
        return field_175059_m;
    }

    /** renderItemAndEffectIntoGUI */
    public void func_180450_b(ItemStack stack, int x, int y) {
        if (stack == null || stack.func_77973_b() == null) {
            return;
        }
        field_77023_b += 50.0F;
        try {
            func_175042_a(stack, x, y);
        } finally {
            field_77023_b -= 50.0F;
        }
    }

    /** renderItemIntoGUI */
    public void func_175042_a(ItemStack stack, int x, int y) {
        IBakedModel model = field_175059_m.func_178089_a(stack);
        GlStateManager.func_179094_E();
        field_175057_n.func_110577_a(TextureMap.field_110575_b);
        GlStateManager.func_179091_B();
        GlStateManager.func_179141_d();
        GlStateManager.func_179092_a(516, 0.1F);
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        setupGuiTransform(x, y, model.func_177556_c());
        model = perspective(model, ItemCameraTransforms.TransformType.GUI);
        drawn.add(new Drawn(stack, x, y, ItemCameraTransforms.TransformType.GUI, model));
        func_180454_a(stack, model);
        GlStateManager.func_179118_c();
        GlStateManager.func_179101_C();
        GlStateManager.func_179140_f();
        GlStateManager.func_179121_F();
    }

    /** renderItem in a view (first person, third person, ground...) at the current GL matrix. */
    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType view) {
        if (stack == null) {
            return;
        }
        IBakedModel model = field_175059_m.func_178089_a(stack);
        field_175057_n.func_110577_a(TextureMap.field_110575_b);
        GlStateManager.func_179091_B();
        GlStateManager.func_179092_a(516, 0.1F);
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(770, 771, 1, 0);
        GlStateManager.func_179094_E();
        model = perspective(model, view);
        drawn.add(new Drawn(stack, 0, 0, view, model));
        func_180454_a(stack, model);
        GlStateManager.func_179121_F();
        GlStateManager.func_179101_C();
        GlStateManager.func_179084_k();
    }

    /** renderItem with a resolved model: built-in models go to the tile-entity item renderer. */
    public void func_180454_a(ItemStack stack, IBakedModel model) {
        if (stack == null) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(0.5F, 0.5F, 0.5F);
        if (model.func_177553_d()) {
            GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179109_b(-0.5F, -0.5F, -0.5F);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179091_B();
            TileEntityItemStackRenderer.field_147719_a.func_179022_a(stack);
        } else {
            GlStateManager.func_179109_b(-0.5F, -0.5F, -0.5F);
            renderModel(model, -1, stack);
            if (stack.func_77962_s()) {
                renderEffect(model);
            }
        }
        GlStateManager.func_179121_F();
    }

    /** Applies the view's transform: a perspective-aware model picks the model and matrix, else its own transforms. */
    private static IBakedModel perspective(IBakedModel model, ItemCameraTransforms.TransformType view) {
        if (model instanceof IPerspectiveAwareModel) {
            Pair<? extends IFlexibleBakedModel, Matrix4f> pair = ((IPerspectiveAwareModel) model).handlePerspective(view);
            if (pair.getRight() != null) {
                Matrix4f m = pair.getRight();
                FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
                for (int col = 0; col < 4; col++) {
                    for (int row = 0; row < 4; row++) {
                        buffer.put(m.getElement(row, col));
                    }
                }
                buffer.flip();
                GlStateManager.func_179110_a(buffer);
            }
            return pair.getLeft();
        }
        model.func_177552_f().func_181689_a(view);
        return model;
    }

    private void setupGuiTransform(int x, int y, boolean gui3d) {
        GlStateManager.func_179109_b((float) x, (float) y, 100.0F + field_77023_b);
        GlStateManager.func_179109_b(8.0F, 8.0F, 0.0F);
        GlStateManager.func_179152_a(1.0F, 1.0F, -1.0F);
        GlStateManager.func_179152_a(0.5F, 0.5F, 0.5F);
        if (gui3d) {
            GlStateManager.func_179152_a(40.0F, 40.0F, 40.0F);
            GlStateManager.func_179114_b(210.0F, 1.0F, 0.0F, 0.0F);
            GlStateManager.func_179114_b(-135.0F, 0.0F, 1.0F, 0.0F);
            GlStateManager.func_179145_e();
        } else {
            GlStateManager.func_179152_a(64.0F, 64.0F, 64.0F);
            GlStateManager.func_179114_b(180.0F, 1.0F, 0.0F, 0.0F);
            GlStateManager.func_179140_f();
        }
    }

    /** The model's quads in one ARGB colour, or (color -1) each quad's item tint. */
    private static void renderModel(IBakedModel model, int color, ItemStack stack) {
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer wr = tessellator.func_178180_c();
        wr.func_181668_a(7, DefaultVertexFormats.field_176599_b);
        for (EnumFacing facing : EnumFacing.values()) {
            quads(wr, model.func_177551_a(facing), color, stack);
        }
        quads(wr, model.func_177550_a(), color, stack);
        tessellator.func_78381_a();
    }

    private static void quads(WorldRenderer wr, List<BakedQuad> quads, int color, ItemStack stack) {
        if (quads == null) {
            return;
        }
        for (BakedQuad quad : quads) {
            int c = color;
            if (color == -1 && stack != null && quad.func_178212_b()) {
                c = stack.func_77973_b().func_82790_a(stack, quad.func_178211_c()) | 0xFF000000;
            }
            LightUtil.renderQuadColor(wr, quad, c);
        }
    }

    /** The vanilla enchantment glint over a model. */
    private void renderEffect(IBakedModel model) {
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179143_c(514);
        GlStateManager.func_179140_f();
        GlStateManager.func_179112_b(768, 1);
        field_175057_n.func_110577_a(GLINT);
        GlStateManager.func_179128_n(5890);
        long now = Sys.getTime() * 1000L / Sys.getTimerResolution();
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(8.0F, 8.0F, 8.0F);
        GlStateManager.func_179109_b((now % 3000L) / 3000.0F / 8.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(-50.0F, 0.0F, 0.0F, 1.0F);
        renderModel(model, -8372020, null);
        GlStateManager.func_179121_F();
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(8.0F, 8.0F, 8.0F);
        GlStateManager.func_179109_b(-(now % 4873L) / 4873.0F / 8.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(10.0F, 0.0F, 0.0F, 1.0F);
        renderModel(model, -8372020, null);
        GlStateManager.func_179121_F();
        GlStateManager.func_179128_n(5888);
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179145_e();
        GlStateManager.func_179143_c(515);
        GlStateManager.func_179132_a(true);
        field_175057_n.func_110577_a(TextureMap.field_110575_b);
    }
}

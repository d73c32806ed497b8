package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;

/**
 * Stand-in for Minecraft 1.8.9's RendererLivingEntity: draws the main model, then every layer, at the entity's
 * place (a plain pose: body turned to the entity's yaw, no walk cycle).
 */
public abstract class RendererLivingEntity<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase field_77045_g;
    protected List<LayerRenderer<T>> field_177097_h = new ArrayList<LayerRenderer<T>>();

    public RendererLivingEntity(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowSize;
    }

    /** addLayer */
    @SuppressWarnings("unchecked")
    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return field_177097_h.add((LayerRenderer<T>) layer);
    }

    /** getMainModel */
    public ModelBase func_177087_b() {
        return field_77045_g;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Unlike Minecraft, this skips preRenderCallback, the death tilt, the red hurt tint and
        // the name tag drawn through super.doRender.
        GlStateManager.func_179094_E();
        GlStateManager.func_179129_p();
        float ageInTicks = entity.field_70173_aa + partialTicks;
        float headPitch = entity.field_70125_A;
        GlStateManager.func_179137_b(x, y, z);
        // Turns by the yaw argument, while Minecraft turns by the interpolated body yaw offset.
        GlStateManager.func_179114_b(180.0F - entityYaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179091_B();
        GlStateManager.func_179152_a(-1.0F, -1.0F, 1.0F);
        GlStateManager.func_179109_b(0.0F, -1.5078125F, 0.0F);
        field_77045_g.func_78086_a(entity, 0.0F, 0.0F, partialTicks);
        func_180548_c(entity);
        field_77045_g.func_78088_a(entity, 0.0F, 0.0F, ageInTicks, 0.0F, headPitch, 0.0625F);
        for (LayerRenderer<T> layer : field_177097_h) {
            layer.func_177141_a(entity, 0.0F, 0.0F, partialTicks, ageInTicks, 0.0F, headPitch, 0.0625F);
        }
        GlStateManager.func_179101_C();
        GlStateManager.func_179089_o();
        GlStateManager.func_179121_F();
    }
}

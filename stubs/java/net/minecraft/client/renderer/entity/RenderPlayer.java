package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's RenderPlayer: the player model plus its layer list. */
public class RenderPlayer extends RendererLivingEntity<AbstractClientPlayer> {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");

    public RenderPlayer(RenderManager renderManager) {
        this(renderManager, false);
    }

    public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
        super(renderManager, new ModelPlayer(0.0F, useSmallArms), 0.5F);
    }

    /** getMainModel */
    @Override
    public ModelPlayer func_177087_b() {
        return (ModelPlayer) field_77045_g;
    }

    @Override
    protected ResourceLocation func_110775_a(AbstractClientPlayer entity) {
        // Always the Steve texture in this stub, unlike Minecraft, which returns the player's own
        // skin.
        return STEVE;
    }
}

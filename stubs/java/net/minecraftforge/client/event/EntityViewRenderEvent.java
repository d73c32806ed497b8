package net.minecraftforge.client.event;

/** Stand-in for Forge 1.8.9's EntityViewRenderEvent: camera events (FOV, fog density, fog setup). */

import net.minecraft.block.Block;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityViewRenderEvent extends Event {
    public final EntityRenderer renderer;
    public final Entity entity;
    /** The block at the camera's eyes. */
    public final Block block;
    public final double renderPartialTicks;

    public EntityViewRenderEvent(EntityRenderer renderer, Entity entity, Block block, double renderPartialTicks) {
        this.renderer = renderer;
        this.entity = entity;
        this.block = block;
        this.renderPartialTicks = renderPartialTicks;
    }

    /** Cancel it to use the density set here instead of the vanilla one. */
    @Cancelable
    public static class FogDensity extends EntityViewRenderEvent {
        public float density;

        public FogDensity(EntityRenderer renderer, Entity entity, Block block, double renderPartialTicks,
                float density) {
            super(renderer, entity, block, renderPartialTicks);
            this.density = density;
        }
    }

    /** Posted after the fog is set up; fogMode -1 is the sky fog. */
    public static class RenderFogEvent extends EntityViewRenderEvent {
        public final int fogMode;
        public final float farPlaneDistance;

        public RenderFogEvent(EntityRenderer renderer, Entity entity, Block block, double renderPartialTicks,
                int fogMode, float farPlaneDistance) {
            super(renderer, entity, block, renderPartialTicks);
            this.fogMode = fogMode;
            this.farPlaneDistance = farPlaneDistance;
        }
    }

    /** The camera's field of view in degrees; the renderer uses the value set here. */
    public static class FOVModifier extends EntityViewRenderEvent {
        private float fov;

        public FOVModifier(EntityRenderer renderer, Entity entity, Block block, double renderPartialTicks,
                float fov) {
            super(renderer, entity, block, renderPartialTicks);
            this.fov = fov;
        }

        public float getFOV() {
            return fov;
        }

        public void setFOV(float fov) {
            this.fov = fov;
        }
    }
}

package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's Tessellator: one shared WorldRenderer, drawn with GL11 on draw. Each draw is kept
 * (texture bound, vertices) in {@link #drawn}, which the host clears each frame with {@link #newFrame}.
 */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator(2097152);

    /** One draw: the texture bound last and the vertices drawn. */
    public static final class Draw {
        public final ResourceLocation texture;
        public final List<WorldRenderer.Vertex> vertices;

        Draw(ResourceLocation texture, List<WorldRenderer.Vertex> vertices) {
            this.texture = texture;
            this.vertices = vertices;
        }
    }

    /** The draws this frame, in order. */
    public final List<Draw> drawn = new ArrayList<Draw>();
    private final WorldRenderer worldRenderer;

    public Tessellator(int bufferSize) {
        this.worldRenderer = new WorldRenderer(bufferSize);
    }

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getWorldRenderer */
    public WorldRenderer func_178180_c() {
        return worldRenderer;
    }

    /** Clears the per-frame list of draws. */
    public void newFrame() {
        drawn.clear();
    }

    /** draw */
    public void func_78381_a() {
        Minecraft mc = Minecraft.func_71410_x();
        ResourceLocation texture = mc == null || mc.func_110434_K() == null ? null : mc.func_110434_K().lastBound;
        drawn.add(new Draw(texture, new ArrayList<WorldRenderer.Vertex>(worldRenderer.vertices)));
        worldRenderer.draw();
    }
}

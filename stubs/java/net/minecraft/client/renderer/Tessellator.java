package net.minecraft.client.renderer;

/** Stand-in for Minecraft 1.8.9's Tessellator: one shared WorldRenderer, drawn with GL11 on draw. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator(2097152);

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

    /** draw */
    public void func_78381_a() {
        worldRenderer.draw();
    }
}

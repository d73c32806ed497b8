package net.minecraftforge.client.model.pipeline;

import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraftforge.client.model.IColoredBakedQuad;

/** Stand-in for Forge 1.8.9's LightUtil: puts a quad into a WorldRenderer in one colour. */
public final class LightUtil {

    private LightUtil() {
    }

    /**
     * Adds the quad's four vertices and colours them ARGB {@code auxColor}; a coloured quad's own vertex colours are
     * multiplied by it instead.
     */
    public static void renderQuadColor(WorldRenderer wr, BakedQuad quad, int auxColor) {
        int before = wr.func_178989_h();
        wr.func_178981_a(quad.func_178209_a());
        for (int i = before; i < wr.vertices.size(); i++) {
            WorldRenderer.Vertex vertex = wr.vertices.get(i);
            vertex.color = quad instanceof IColoredBakedQuad ? multiply(vertex.color, auxColor) : auxColor;
        }
    }

    private static int multiply(int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            result |= ((ca * cb / 255) & 0xFF) << shift;
        }
        return result;
    }
}

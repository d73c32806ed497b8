package net.minecraft.client.model;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

/** Stand-in for Minecraft 1.8.9's ModelBox: one textured cuboid of a part, laid out on the texture like the game's. */
public class ModelBox {
    public final float field_78252_a;
    public final float field_78250_b;
    public final float field_78251_c;
    public final float field_78248_d;
    public final float field_78249_e;
    public final float field_78246_f;
    private final int texU;
    private final int texV;
    private final int dx;
    private final int dy;
    private final int dz;
    private final float texWidth;
    private final float texHeight;
    private final boolean mirror;

    public ModelBox(ModelRenderer renderer, int texU, int texV, float x, float y, float z, int dx, int dy, int dz,
                    float delta) {
        this(renderer, texU, texV, x, y, z, dx, dy, dz, delta, renderer.field_78809_i);
    }

    public ModelBox(ModelRenderer renderer, int texU, int texV, float x, float y, float z, int dx, int dy, int dz,
                    float delta, boolean mirror) {
        // These public bounds are grown by delta, whereas the game keeps its box bounds at the
        // ungrown corners and grows only the drawn vertices.
        this.field_78252_a = x - delta;
        this.field_78250_b = y - delta;
        this.field_78251_c = z - delta;
        this.field_78248_d = x + dx + delta;
        this.field_78249_e = y + dy + delta;
        this.field_78246_f = z + dz + delta;
        this.texU = texU;
        this.texV = texV;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.texWidth = renderer.field_78801_a;
        this.texHeight = renderer.field_78799_b;
        this.mirror = mirror;
    }

    /** render: the six faces, in model pixels times scale. */
    public void func_178780_a(WorldRenderer unused, float scale) {
        float x0 = mirror ? field_78248_d : field_78252_a, x1 = mirror ? field_78252_a : field_78248_d;
        float y0 = field_78250_b, y1 = field_78249_e, z0 = field_78251_c, z1 = field_78246_f;
        Tessellator tessellator = Tessellator.func_178181_a();
        WorldRenderer wr = tessellator.func_178180_c();
        // The WorldRenderer argument is ignored and all six faces go into one batch of the shared
        // tessellator, where the game begins and draws each face on its own.
        wr.func_181668_a(7, DefaultVertexFormats.field_181710_j);
        // front (-z), back (+z), right (-x), left (+x), top (min y), bottom (max y)
        face(wr, scale, new float[][] {{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}},
                texU + dz, texV + dz, dx, dy, 0, 0, -1);
        face(wr, scale, new float[][] {{x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {x0, y0, z1}},
                texU + dz + dx + dz, texV + dz, dx, dy, 0, 0, 1);
        face(wr, scale, new float[][] {{x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}},
                texU, texV + dz, dz, dy, -1, 0, 0);
        face(wr, scale, new float[][] {{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}},
                texU + dz + dx, texV + dz, dz, dy, 1, 0, 0);
        face(wr, scale, new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}},
                texU + dz, texV, dx, dz, 0, -1, 0);
        face(wr, scale, new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}},
                texU + dz + dx, texV, dx, dz, 0, 1, 0);
        tessellator.func_78381_a();
    }

    private void face(WorldRenderer wr, float scale, float[][] corners, int u, int v, int w, int h,
                      float nx, float ny, float nz) {
        // Each face uses a fixed normal that mirroring does not flip, while the game works the
        // normal out from the face's corners.
        float u0 = u / texWidth, u1 = (u + w) / texWidth, v0 = v / texHeight, v1 = (v + h) / texHeight;
        float[][] uv = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        for (int i = 0; i < 4; i++) {
            wr.func_181662_b(corners[i][0] * scale, corners[i][1] * scale, corners[i][2] * scale)
                    .func_181673_a(uv[i][0], uv[i][1]).func_181663_c(nx, ny, nz).func_181675_d();
        }
    }
}

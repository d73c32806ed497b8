package com.zalronia.client.modules;

import java.util.Arrays;

import net.minecraft.block.Block;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;

/**
 * The block map: a small, cheap, self-recentring texture of the top-block
 * colours around the player, scanned a few columns per client tick rather
 * than a whole region per frame (so the minimap never stutters) and only
 * for loaded chunks.
 *
 * The shared base and texture for the minimap and the full-screen map:
 * 256x256 texels covering 256 blocks, centred on the player. When the
 * player strays more than an eighth of that from the centre, the image
 * shifts and the freshly uncovered border re-scans — incrementally, for the
 * same no-stutter reason.
 */
public final class MapTexture {
    public static final int SIZE = 256;
    private static final int RECENTRE = SIZE / 8;     // shift when the player strays this far
    private static final int COLUMNS_PER_TICK = 3072; // a full sweep takes about 22 ticks

    private static MapTexture instance;

    private final Minecraft mc = Minecraft.func_71410_x();
    private DynamicTexture texture;
    private int[] pixels;
    private final int[] heights = new int[SIZE * SIZE];
    private int ox = Integer.MIN_VALUE; // world x of texel 0
    private int oz;
    private int dimension;
    private World world;
    private int cursor;
    private long lastTick = -1;
    private boolean dirty;

    /**
     * Created on first use; one instance serves both maps.
     */
    public static MapTexture get() {
        if (instance == null) {
            instance = new MapTexture();
        }
        return instance;
    }

    /** World coordinate of texel 0 on x — for callers placing markers. */
    public int originX() {
        return ox;
    }

    public int originZ() {
        return oz;
    }

    /**
     * Advance the scan. Cheap to call from both map modules in one world
     * tick — the scan state is only touched once per minecraft tick.
     */
    public void tick() {
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return;
        }
        long now = mc.field_71441_e.func_82737_E();
        // The scan runs at most once per value of this counter within one world. A new world
        // always gets through, even with an equal count.
        if (now == lastTick && world == mc.field_71441_e) {
            return;
        }
        lastTick = now;
        // The texture is created on the first tick, so draw() does nothing until then.
        if (texture == null) {
            texture = new DynamicTexture(SIZE, SIZE);
            pixels = texture.func_110565_c();
        }
        int px = (int) Math.floor(mc.field_71439_g.field_70165_t);
        int pz = (int) Math.floor(mc.field_71439_g.field_70161_v);
        // Integer.MIN_VALUE in ox marks the origin as never set.
        if (world != mc.field_71441_e || dimension != mc.field_71439_g.field_71093_bK || ox == Integer.MIN_VALUE) {
            world = mc.field_71441_e;
            dimension = mc.field_71439_g.field_71093_bK;
            Arrays.fill(pixels, 0);
            // & ~0xF rounds down to a multiple of 16, negatives included: px = 300 gives 160, and
            // px = -5 gives -144.
            ox = (px - SIZE / 2) & ~0xF; // chunk-snapped, so columns line up
            oz = (pz - SIZE / 2) & ~0xF;
            cursor = 0;
        } else if (Math.abs(px - (ox + SIZE / 2)) > RECENTRE || Math.abs(pz - (oz + SIZE / 2)) > RECENTRE) {
            // This parses as (px - SIZE / 2) & ~0xF, the same snapped origin as above. The shift
            // is its difference from the current origin.
            shift((px - SIZE / 2 & ~0xF) - ox, (pz - SIZE / 2 & ~0xF) - oz);
        }

        for (int i = 0; i < COLUMNS_PER_TICK; i++) {
            int idx = cursor;
            cursor = (cursor + 1) % (SIZE * SIZE);
            column(idx % SIZE, idx / SIZE);
        }
        dirty = true;
    }

    /** Slide the image within the texture; fresh border re-scans do the rest. */
    private void shift(int dx, int dz) {
        // Cells with no source stay 0, so the uncovered border is transparent until the sweep
        // reaches it. Heights move with the pixels, keeping the neighbour shading consistent.
        int[] newPixels = new int[SIZE * SIZE];
        int[] newHeights = new int[SIZE * SIZE];
        for (int z = 0; z < SIZE; z++) {
            // Texel (x, z) of the new image is texel (x + dx, z + dz) of the old one, as the
            // origin moves by (dx, dz).
            int sz = z + dz;
            if (sz < 0 || sz >= SIZE) {
                continue;
            }
            for (int x = 0; x < SIZE; x++) {
                int sx = x + dx;
                if (sx < 0 || sx >= SIZE) {
                    continue;
                }
                newPixels[z * SIZE + x] = pixels[sz * SIZE + sx];
                newHeights[z * SIZE + x] = heights[sz * SIZE + sx];
            }
        }
        System.arraycopy(newPixels, 0, pixels, 0, newPixels.length);
        System.arraycopy(newHeights, 0, heights, 0, newHeights.length);
        ox += dx;
        oz += dz;
        // The cursor keeps sweeping; columns that were kept stay valid.
    }

    /** Scan one texel's top block, shaded by the height beneath it. */
    private void column(int tx, int tz) {
        int x = ox + tx, z = oz + tz;
        Chunk chunk = world.func_72964_e(x >> 4, z >> 4);
        int i = tz * SIZE + tx;
        // 0 has zero alpha, so unloaded chunks show whatever is drawn behind the map.
        if (chunk == null || chunk.func_76621_g()) {
            pixels[i] = 0;
            return;
        }
        int y;
        if (world.field_73011_w.func_177495_o()) {
            // No open sky here: start just above the player and walk down to
            // the first air, then on to the floor below it.
            y = Math.min(127, (int) mc.field_71439_g.field_70163_u + 2);
            while (y > 0 && chunk.func_177438_a(x & 15, y, z & 15).func_149688_o() != Material.field_151579_a) {
                y--;
            }
        } else {
            y = chunk.func_76611_b(x & 15, z & 15) + 1;
        }
        IBlockState state = null;
        // Step down past blocks whose map colour is field_151660_b. y ends one above the block
        // that gives the colour.
        while (y > 0) {
            state = chunk.func_177435_g(new BlockPos(x, y - 1, z));
            if (state.func_177230_c().func_180659_g(state) != MapColor.field_151660_b) {
                break;
            }
            y--;
        }
        // Finding nothing down to y = 0 leaves the texel transparent.
        if (state == null || y <= 0) {
            pixels[i] = 0;
            return;
        }
        Block block = state.func_177230_c();
        MapColor color = block.func_180659_g(state);
        // Shade: surfaces tilt by their height step, but liquids are shaded
        // by their depth instead, so lakes resolve like oceans.
        int shade; // 0 darker .. 1 flat .. 2 lighter
        if (block.func_149688_o().func_76224_d()) {
            int depth = 0;
            // Count liquid blocks below the surface one, at most 12. Under 3 deep is lighter, 3 to
            // 6 is flat, and 7 or more is darker.
            while (depth < 12 && y - 2 - depth > 0
                    && chunk.func_177438_a(x & 15, y - 2 - depth, z & 15).func_149688_o().func_76224_d()) {
                depth++;
            }
            shade = depth < 3 ? 2 : depth < 7 ? 1 : 0;
        } else {
            // Compare with the texel one row lower in z, which the row-major sweep usually scanned
            // just before. The first row has no such neighbour and is shaded flat.
            int north = tz > 0 ? heights[i - SIZE] : y;
            shade = y > north ? 2 : y < north ? 0 : 1;
        }
        heights[i] = y;
        int mul = shade == 2 ? 255 : shade == 1 ? 220 : 180;
        int c = color.field_76291_p;
        // Each channel is scaled by mul / 255, so 200 at mul 220 becomes 172.
        int r = ((c >> 16) & 0xFF) * mul / 255;
        int g = ((c >> 8) & 0xFF) * mul / 255;
        int b = (c & 0xFF) * mul / 255;
        pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** Draw the map into a square, with UVs clamped to the texture edge. */
    public void draw(double wx, double wz, double span, float x, float y, float w, float h) {
        if (texture == null) {
            return;
        }
        // The pixel array is uploaded only after a tick changed it, not every frame.
        if (dirty) {
            texture.func_110564_a();
            dirty = false;
        }
        GlStateManager.func_179144_i(texture.func_110552_b());
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL13.GL_CLAMP_TO_BORDER);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL13.GL_CLAMP_TO_BORDER);
        // One texel is one block, so UVs are world offsets from the origin over 256. With ox =
        // 160, wx = 248 and span = 80, u runs from 0.34375 to 0.65625.
        double u0 = (wx - ox) / SIZE, v0 = (wz - oz) / SIZE;
        double u1 = u0 + span / SIZE, v1 = v0 + span / SIZE;
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179131_c(1, 1, 1, 1);
        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
        // v1 sits at the bottom edge, so z grows downward on screen and north is up.
        wr.func_181662_b(x, y + h, 0).func_181673_a(u0, v1).func_181675_d();
        wr.func_181662_b(x + w, y + h, 0).func_181673_a(u1, v1).func_181675_d();
        wr.func_181662_b(x + w, y, 0).func_181673_a(u1, v0).func_181675_d();
        wr.func_181662_b(x, y, 0).func_181673_a(u0, v0).func_181675_d();
        t.func_78381_a();
    }
}

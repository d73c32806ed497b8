package net.minecraft.world.chunk;

/** Stand-in for Minecraft 1.8.9's Chunk: a 16x256x16 column of block states (unset is air) and its heights. */

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

public class Chunk {
    public final int field_76635_g;
    public final int field_76647_h;
    private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
    private final int[] heightMap = new int[256];

    public Chunk(World world, int x, int z) {
        this.field_76635_g = x;
        this.field_76647_h = z;
    }

    public IBlockState func_177435_g(BlockPos pos) {
        IBlockState s = blocks.get(pos);
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    /** Block at chunk-local x and z (0-15) and height y. */
    public Block func_177438_a(int x, int y, int z) {
        return func_177435_g(new BlockPos((field_76635_g << 4) + x, y, (field_76647_h << 4) + z)).func_177230_c();
    }

    /** Sets a state; returns the old state, or null when nothing changed. */
    public IBlockState func_177436_a(BlockPos pos, IBlockState state) {
        IBlockState old = func_177435_g(pos);
        if (old == state) {
            return null;
        }
        BlockPos key = new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        boolean air = state == null || state.func_177230_c().func_149688_o() == Material.field_151579_a;
        if (air) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        int col = (pos.func_177952_p() & 15) << 4 | (pos.func_177958_n() & 15);
        int y = pos.func_177956_o();
        if (!air && y + 1 > heightMap[col]) {
            heightMap[col] = y + 1;
        } else if (air && y + 1 == heightMap[col]) {
            int h = y;
            while (h > 0 && !blocks.containsKey(new BlockPos(pos.func_177958_n(), h - 1, pos.func_177952_p()))) {
                h--;
            }
            heightMap[col] = h;
        }
        return old;
    }

    /** One above the highest non-air block of the column at chunk-local x and z (0 when empty). */
    public int func_76611_b(int x, int z) {
        return heightMap[(z & 15) << 4 | (x & 15)];
    }

    /** True when no block of the chunk is set (an area the world has no data for). */
    public boolean func_76621_g() {
        return blocks.isEmpty();
    }
}

package com.github.lunatrius.schematica.world.storage;

/** Stand-in for Schematica's schematic data: a box of block ids and metadata, as in a .schematic file. */

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

public class Schematic {
    private final int width;
    private final int height;
    private final int length;
    /** Block ids (0 is air) and metadata, indexed (y * length + z) * width + x. */
    private final int[] ids;
    private final int[] metas;

    public Schematic(int width, int height, int length) {
        this.width = width;
        this.height = height;
        this.length = length;
        this.ids = new int[width * height * length];
        this.metas = new int[width * height * length];
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getLength() {
        return this.length;
    }

    public boolean contains(int x, int y, int z) {
        return x >= 0 && y >= 0 && z >= 0 && x < this.width && y < this.height && z < this.length;
    }

    private int index(int x, int y, int z) {
        return (y * this.length + z) * this.width + x;
    }

    public int getBlockId(int x, int y, int z) {
        return contains(x, y, z) ? this.ids[index(x, y, z)] : 0;
    }

    public int getMetadata(int x, int y, int z) {
        return contains(x, y, z) ? this.metas[index(x, y, z)] : 0;
    }

    public void setBlock(int x, int y, int z, int id, int meta) {
        if (!contains(x, y, z)) return;
        this.ids[index(x, y, z)] = id;
        this.metas[index(x, y, z)] = meta & 15;
    }

    /** The state at a place in the box, or null for air and for ids the game does not know. */
    public IBlockState getBlockState(int x, int y, int z) {
        int id = getBlockId(x, y, z);
        if (id == 0) return null;
        Block block = Block.func_149729_e(id);
        if (block == null || block == Blocks.field_150350_a) return null;
        return block.func_176203_a(getMetadata(x, y, z));
    }

    /** Stores a state from the world; null or air stores air. */
    public void setBlockState(int x, int y, int z, IBlockState state) {
        Block block = state == null ? null : state.func_177230_c();
        if (block == null || block == Blocks.field_150350_a) {
            setBlock(x, y, z, 0, 0);
        } else {
            setBlock(x, y, z, Block.func_149682_b(block), block.func_176201_c(state));
        }
    }
}

package net.minecraft.client.renderer.block.model;

import net.minecraft.util.EnumFacing;

/** Stand-in for Minecraft 1.8.9's BakedQuad: four vertices packed as ints (7 per vertex), a tint index and a face. */
public class BakedQuad {
    protected final int[] field_178215_a;
    protected final int field_178213_b;
    protected final EnumFacing field_178214_c;

    public BakedQuad(int[] vertexData, int tintIndex, EnumFacing face) {
        this.field_178215_a = vertexData;
        this.field_178213_b = tintIndex;
        this.field_178214_c = face;
    }

    /** getVertexData */
    public int[] func_178209_a() {
        return field_178215_a;
    }

    /** hasTintIndex */
    public boolean func_178212_b() {
        return field_178213_b != -1;
    }

    /** getTintIndex */
    public int func_178211_c() {
        return field_178213_b;
    }

    /** getFace */
    public EnumFacing func_178210_d() {
        return field_178214_c;
    }
}

package net.minecraftforge.client.model;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.util.EnumFacing;

/** Stand-in for Forge 1.8.9's IColoredBakedQuad: a quad whose vertex colours count (multiplied by the draw colour). */
public interface IColoredBakedQuad {

    /** A BakedQuad marked as coloured. */
    class ColoredBakedQuad extends BakedQuad implements IColoredBakedQuad {
        public ColoredBakedQuad(int[] vertexData, int tintIndex, EnumFacing face) {
            super(vertexData, tintIndex, face);
        }
    }
}

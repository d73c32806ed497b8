package com.github.lunatrius.schematica.client.world;

/** Stand-in for Schematica's SchematicWorld: a loaded schematic, where it is placed and how it is shown. */

import com.github.lunatrius.core.util.math.MBlockPos;
import com.github.lunatrius.schematica.world.storage.Schematic;

import net.minecraft.block.state.IBlockState;

public class SchematicWorld {
    /** Which layers are shown (and printed). The screen labels them by ordinal: All, One layer, Up to layer. */
    public enum LayerMode {
        ALL, SINGLE_LAYER, ALL_BELOW;

        public boolean shows(int y, int layer) {
            switch (this) {
                case SINGLE_LAYER: return y == layer;
                case ALL_BELOW: return y <= layer;
                default: return true;
            }
        }
    }

    private Schematic schematic;
    /** The corner with the lowest x, y and z, in world coordinates. */
    public final MBlockPos position = new MBlockPos();
    public boolean isRendering = true;
    public LayerMode layerMode = LayerMode.ALL;
    public int renderingLayer;

    public SchematicWorld(Schematic schematic) {
        this.schematic = schematic;
    }

    public Schematic getSchematic() {
        return this.schematic;
    }

    /** Replaces the blocks (after a turn or a mirror), keeping the layer within the new height. */
    public void setSchematic(Schematic schematic) {
        this.schematic = schematic;
        this.renderingLayer = Math.max(0, Math.min(schematic.getHeight() - 1, this.renderingLayer));
    }

    public int getWidth() {
        return this.schematic.getWidth();
    }

    /** The height (under World.getHeight's name, as the mod calls it). */
    public int func_72800_K() {
        return this.schematic.getHeight();
    }

    public int getLength() {
        return this.schematic.getLength();
    }

    public void toggleRendering() {
        this.isRendering = !this.isRendering;
    }

    /** Whether layer y (0 at the bottom) is shown under the current layer mode. */
    public boolean isRenderingLayer(int y) {
        return this.layerMode.shows(y, this.renderingLayer);
    }

    /** The schematic's state at a place inside the box (0-based), null for air. */
    public IBlockState getBlockState(int x, int y, int z) {
        return this.schematic.getBlockState(x, y, z);
    }
}

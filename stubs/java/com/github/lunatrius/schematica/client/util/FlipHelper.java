package com.github.lunatrius.schematica.client.util;

/** Stand-in for Schematica's mirroring: flips the schematic's blocks along an axis. */

import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.world.storage.Schematic;

import net.minecraft.util.EnumFacing;

public class FlipHelper {
    public static final FlipHelper INSTANCE = new FlipHelper();

    /**
     * Mirrors the blocks along the facing's axis (UP/DOWN: top to bottom, EAST/WEST: x,
     * NORTH/SOUTH: z) in place. A mirror never changes the size, so nothing is refused and force
     * is not needed; block metadata is kept as it is. False only without a schematic or axis.
     */
    public boolean flip(SchematicWorld world, EnumFacing axis, boolean force) {
        if (world == null || axis == null) return false;
        Schematic old = world.getSchematic();
        int w = old.getWidth(), h = old.getHeight(), l = old.getLength();
        EnumFacing.Axis a = axis.func_176740_k();
        Schematic flipped = new Schematic(w, h, l);
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    int nx = a == EnumFacing.Axis.X ? w - 1 - x : x;
                    int ny = a == EnumFacing.Axis.Y ? h - 1 - y : y;
                    int nz = a == EnumFacing.Axis.Z ? l - 1 - z : z;
                    flipped.setBlock(nx, ny, nz, old.getBlockId(x, y, z), old.getMetadata(x, y, z));
                }
            }
        }
        world.setSchematic(flipped);
        return true;
    }
}

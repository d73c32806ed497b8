package com.github.lunatrius.schematica.client.util;

/** Stand-in for Schematica's rotation: turns the schematic's blocks 90 degrees around an axis. */

import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.world.storage.Schematic;

import net.minecraft.util.EnumFacing;

public class RotationHelper {
    public static final RotationHelper INSTANCE = new RotationHelper();

    /** The world's build height; a turn that makes the schematic taller than this is refused unless forced. */
    public static final int MAX_HEIGHT = 256;

    /**
     * Turns the blocks a quarter turn around the facing's axis (counter-clockwise looking from the
     * facing's side for UP, EAST and SOUTH; the other way for DOWN, WEST and NORTH), keeping the
     * centre where it was. Block metadata (facings) is kept as it is. Returns false, changing
     * nothing, when the result would be taller than the world allows and force is not set.
     */
    public boolean rotate(SchematicWorld world, EnumFacing axis, boolean force) {
        if (world == null || axis == null) return false;
        Schematic old = world.getSchematic();
        int w = old.getWidth(), h = old.getHeight(), l = old.getLength();
        boolean positive = axis == EnumFacing.UP || axis == EnumFacing.EAST || axis == EnumFacing.SOUTH;
        EnumFacing.Axis a = axis.func_176740_k();

        int nw = w, nh = h, nl = l;
        if (a == EnumFacing.Axis.Y) {
            nw = l;
            nl = w;
        } else if (a == EnumFacing.Axis.X) {
            nh = l;
            nl = h;
        } else {
            nw = h;
            nh = w;
        }
        if (nh > MAX_HEIGHT && !force) return false;

        Schematic turned = new Schematic(nw, nh, nl);
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    int nx = x, ny = y, nz = z;
                    if (a == EnumFacing.Axis.Y) {
                        nx = positive ? l - 1 - z : z;
                        nz = positive ? x : w - 1 - x;
                    } else if (a == EnumFacing.Axis.X) {
                        ny = positive ? z : l - 1 - z;
                        nz = positive ? h - 1 - y : y;
                    } else {
                        nx = positive ? h - 1 - y : y;
                        ny = positive ? x : w - 1 - x;
                    }
                    turned.setBlock(nx, ny, nz, old.getBlockId(x, y, z), old.getMetadata(x, y, z));
                }
            }
        }
        world.position.field_177962_a += Math.floorDiv(w - nw, 2);
        world.position.field_177960_b += Math.floorDiv(h - nh, 2);
        world.position.field_177961_c += Math.floorDiv(l - nl, 2);
        world.setSchematic(turned);
        return true;
    }
}

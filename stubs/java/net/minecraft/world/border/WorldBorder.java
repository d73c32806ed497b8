package net.minecraft.world.border;

/** Stand-in for Minecraft 1.8.9's WorldBorder: a square border with a centre and a diameter. */

import net.minecraft.util.BlockPos;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double diameter = 6.0E7D;

    public boolean func_177746_a(BlockPos pos) {
        double r = diameter / 2.0D;
        return pos.func_177958_n() + 1 > centerX - r && pos.func_177958_n() < centerX + r
                && pos.func_177952_p() + 1 > centerZ - r && pos.func_177952_p() < centerZ + r;
    }
}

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

    public double func_177731_f() {
        return centerX;
    }

    public double func_177721_g() {
        return centerZ;
    }

    public void func_177739_c(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public double func_177741_h() {
        return diameter;
    }

    public void func_177750_a(double size) {
        this.diameter = size;
    }
}

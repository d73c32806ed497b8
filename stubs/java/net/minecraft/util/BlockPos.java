package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's BlockPos: a block position with the offsets the mod and host use. */

import net.minecraft.entity.Entity;

public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(double x, double y, double z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
    }

    public BlockPos(Vec3 v) {
        this(v.field_72450_a, v.field_72448_b, v.field_72449_c);
    }

    public BlockPos(Entity e) {
        this(e.field_70165_t, e.field_70163_u, e.field_70161_v);
    }

    public BlockPos func_177963_a(double x, double y, double z) {
        if (x == 0 && y == 0 && z == 0) {
            return this;
        }
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos func_177982_a(int x, int y, int z) {
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos func_177971_a(Vec3i v) {
        return func_177982_a(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
    }

    public BlockPos func_177973_b(Vec3i v) {
        return func_177982_a(-v.func_177958_n(), -v.func_177956_o(), -v.func_177952_p());
    }

    public BlockPos func_177972_a(EnumFacing f) {
        return func_177967_a(f, 1);
    }

    public BlockPos func_177967_a(EnumFacing f, int n) {
        return func_177982_a(f.func_82601_c() * n, f.func_96559_d() * n, f.func_82599_e() * n);
    }

    public BlockPos func_177984_a() {
        return func_177972_a(EnumFacing.UP);
    }

    public BlockPos func_177981_b(int n) {
        return func_177967_a(EnumFacing.UP, n);
    }

    public BlockPos func_177977_b() {
        return func_177972_a(EnumFacing.DOWN);
    }

    public BlockPos func_177979_c(int n) {
        return func_177967_a(EnumFacing.DOWN, n);
    }

    public BlockPos func_177978_c() {
        return func_177972_a(EnumFacing.NORTH);
    }

    public BlockPos func_177968_d() {
        return func_177972_a(EnumFacing.SOUTH);
    }

    public BlockPos func_177976_e() {
        return func_177972_a(EnumFacing.WEST);
    }

    public BlockPos func_177974_f() {
        return func_177972_a(EnumFacing.EAST);
    }

    /** A fixed copy (an MBlockPos subclass may move; this never does). */
    public BlockPos toImmutable() {
        return new BlockPos(func_177958_n(), func_177956_o(), func_177952_p());
    }

    /** Every position in the box between two corners: x fastest, then y, then z. */
    public static Iterable<BlockPos> func_177980_a(BlockPos a, BlockPos b) {
        final int x0 = Math.min(a.func_177958_n(), b.func_177958_n());
        final int y0 = Math.min(a.func_177956_o(), b.func_177956_o());
        final int z0 = Math.min(a.func_177952_p(), b.func_177952_p());
        final int x1 = Math.max(a.func_177958_n(), b.func_177958_n());
        final int y1 = Math.max(a.func_177956_o(), b.func_177956_o());
        final int z1 = Math.max(a.func_177952_p(), b.func_177952_p());
        java.util.List<BlockPos> out = new java.util.ArrayList<BlockPos>();
        for (int z = z0; z <= z1; z++) {
            for (int y = y0; y <= y1; y++) {
                for (int x = x0; x <= x1; x++) {
                    out.add(new BlockPos(x, y, z));
                }
            }
        }
        return out;
    }
}

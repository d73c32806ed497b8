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

    public BlockPos func_177982_a(int x, int y, int z) {
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos func_177972_a(EnumFacing f) {
        return func_177967_a(f, 1);
    }

    public BlockPos func_177967_a(EnumFacing f, int n) {
        return func_177982_a(f.func_82601_c() * n, f.func_96559_d() * n, f.func_82599_e() * n);
    }
}

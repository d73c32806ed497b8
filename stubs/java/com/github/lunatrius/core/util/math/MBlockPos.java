package com.github.lunatrius.core.util.math;

/** Stand-in for LunatriusCore's MBlockPos: a BlockPos whose coordinates can be changed, as Reload Client uses it. */

import net.minecraft.util.BlockPos;

public class MBlockPos extends BlockPos {
    public MBlockPos() {
        this(0, 0, 0);
    }

    public MBlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public MBlockPos(BlockPos pos) {
        this(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    public MBlockPos set(int x, int y, int z) {
        this.field_177962_a = x;
        this.field_177960_b = y;
        this.field_177961_c = z;
        return this;
    }

    public MBlockPos set(BlockPos pos) {
        return set(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's MovingObjectPosition: what the crosshair (or a ray) hit. */

import net.minecraft.entity.Entity;

public class MovingObjectPosition {
    public MovingObjectType field_72313_a;
    public EnumFacing field_178784_b;
    public Vec3 field_72307_f;
    public Entity field_72308_g;
    private BlockPos blockPos;

    public MovingObjectPosition(Vec3 hit, EnumFacing side, BlockPos pos) {
        this(MovingObjectType.BLOCK, hit, side, pos);
    }

    public MovingObjectPosition(Vec3 hit, EnumFacing side) {
        this(MovingObjectType.BLOCK, hit, side, BlockPos.field_177992_a);
    }

    public MovingObjectPosition(Entity entity) {
        this(entity, new Vec3(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v));
    }

    public MovingObjectPosition(Entity entity, Vec3 hit) {
        this.field_72313_a = MovingObjectType.ENTITY;
        this.field_72308_g = entity;
        this.field_72307_f = hit;
    }

    public MovingObjectPosition(MovingObjectType type, Vec3 hit, EnumFacing side, BlockPos pos) {
        this.field_72313_a = type;
        this.blockPos = pos;
        this.field_178784_b = side;
        this.field_72307_f = new Vec3(hit.field_72450_a, hit.field_72448_b, hit.field_72449_c);
    }

    public BlockPos func_178782_a() {
        return blockPos;
    }

    @Override
    public String toString() {
        return "HitResult{type=" + field_72313_a + ", blockpos=" + blockPos + ", f=" + field_178784_b
                + ", pos=" + field_72307_f + ", entity=" + field_72308_g + '}';
    }

    /** Stand-in for MovingObjectPosition.MovingObjectType. */
    public enum MovingObjectType {
        MISS,
        BLOCK,
        ENTITY
    }
}

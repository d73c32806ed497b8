package net.minecraft.entity.item;

/** Stand-in for Minecraft 1.8.9's EntityTNTPrimed: lit TNT with its fuse in ticks (80 when lit). */

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityTNTPrimed extends Entity {
    public int field_70516_a;

    public EntityTNTPrimed(World world) {
        super(world);
        func_70105_a(0.98F, 0.98F);
    }

    public EntityTNTPrimed(World world, double x, double y, double z, EntityLivingBase placer) {
        this(world);
        func_70012_b(x, y, z, 0.0F, 0.0F);
        this.field_70516_a = 80;
    }

    /** One tick: the fuse burns down; at 0 the TNT is gone (no explosion here). */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70516_a-- <= 0) {
            func_70106_y();
        }
    }
}

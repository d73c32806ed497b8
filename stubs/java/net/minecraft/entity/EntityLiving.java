package net.minecraft.entity;

/** Stand-in for Minecraft 1.8.9's EntityLiving: a mob (nothing beyond EntityLivingBase is read). */

import net.minecraft.world.World;

public class EntityLiving extends EntityLivingBase {
    public EntityLiving(World world) {
        super(world);
    }
}

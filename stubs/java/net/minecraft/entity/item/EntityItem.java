package net.minecraft.entity.item;

/** Stand-in for Minecraft 1.8.9's EntityItem: a dropped stack lying in the world. */

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private ItemStack stack;

    public EntityItem(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this(world);
        func_70012_b(x, y, z, 0.0F, 0.0F);
        this.stack = stack;
    }
}

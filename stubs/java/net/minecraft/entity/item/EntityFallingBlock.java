package net.minecraft.entity.item;

/** Stand-in for Minecraft 1.8.9's EntityFallingBlock: a falling block (sand, gravel...). */

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityFallingBlock extends Entity {
    public int field_145812_b;

    public EntityFallingBlock(World world) {
        super(world);
        func_70105_a(0.98F, 0.98F);
    }

    /**
     * The state argument is ignored here, whereas the game keeps it as the falling block.
     */
    public EntityFallingBlock(World world, double x, double y, double z, IBlockState state) {
        this(world);
        func_70012_b(x, y, z, 0.0F, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_145812_b++;
    }
}

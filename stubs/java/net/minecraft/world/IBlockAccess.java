package net.minecraft.world;

/** Stand-in for Minecraft 1.8.9's IBlockAccess: read access to blocks by position. */

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.BlockPos;

public interface IBlockAccess {
    IBlockState func_180495_p(BlockPos pos);
}

package net.minecraft.block.state;

/** Stand-in for Minecraft 1.8.9's IBlockState: a block with its metadata (no named properties). */

import net.minecraft.block.Block;

public interface IBlockState {
    Block func_177230_c();
}

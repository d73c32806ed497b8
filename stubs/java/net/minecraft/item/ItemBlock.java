package net.minecraft.item;

/** Stand-in for Minecraft 1.8.9's ItemBlock: the item form of a block (same id). */

import net.minecraft.block.Block;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
    }

    public Block func_179223_d() {
        return field_150939_a;
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        return field_150939_a.func_149732_F();
    }
}

package net.minecraft.entity.player;

/** Stand-in for Minecraft 1.8.9's InventoryPlayer: 36 main slots (0-8 the hotbar), 4 armour slots. */

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public ItemStack[] field_70462_a = new ItemStack[36];
    public ItemStack[] field_70460_b = new ItemStack[4];
    public int field_70461_c;
    public EntityPlayer field_70458_d;

    public InventoryPlayer(EntityPlayer player) {
        this.field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    /** Armour by slot: 0 boots, 1 leggings, 2 chestplate, 3 helmet. */
    public ItemStack func_70440_f(int slot) {
        return field_70460_b[slot];
    }
}

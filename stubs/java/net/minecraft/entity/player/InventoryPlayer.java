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

    public static int func_70451_h() {
        return 9;
    }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a[field_70461_c] : null;
    }

    /** Armour by slot: 0 boots, 1 leggings, 2 chestplate, 3 helmet. */
    public ItemStack func_70440_f(int slot) {
        return field_70460_b[slot];
    }

    public int func_70302_i_() {
        return field_70462_a.length + 4;
    }

    /** Slots 0-35 are the main inventory, 36-39 the armour. */
    public ItemStack func_70301_a(int index) {
        if (index >= field_70462_a.length) {
            return field_70460_b[index - field_70462_a.length];
        }
        return field_70462_a[index];
    }

    public void func_70299_a(int index, ItemStack stack) {
        if (index >= field_70462_a.length) {
            field_70460_b[index - field_70462_a.length] = stack;
        } else {
            field_70462_a[index] = stack;
        }
    }

    public int func_70447_i() {
        for (int i = 0; i < field_70462_a.length; i++) {
            if (field_70462_a[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Puts a stack into the first slot holding the same item with room, else the first empty slot. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0) {
            return false;
        }
        for (int i = 0; i < field_70462_a.length && stack.field_77994_a > 0; i++) {
            ItemStack s = field_70462_a[i];
            if (s != null && s.func_77969_a(stack) && s.func_77985_e() && ItemStack.func_77970_a(s, stack)
                    && s.field_77994_a < s.func_77976_d()) {
                int move = Math.min(stack.field_77994_a, s.func_77976_d() - s.field_77994_a);
                s.field_77994_a += move;
                stack.field_77994_a -= move;
            }
        }
        if (stack.field_77994_a > 0) {
            int empty = func_70447_i();
            if (empty < 0) {
                return false;
            }
            field_70462_a[empty] = stack.func_77946_l();
            stack.field_77994_a = 0;
        }
        return true;
    }

    public void func_174888_l() {
        java.util.Arrays.fill(field_70462_a, null);
        java.util.Arrays.fill(field_70460_b, null);
    }
}

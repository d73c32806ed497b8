package net.minecraft.enchantment;

/** Stand-in for Minecraft 1.8.9's EnchantmentHelper: reads a stack's enchantments from its NBT. */

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagList;

public class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** Enchantment id to level, from the "ench" list (or "StoredEnchantments" of an enchanted book). */
    public static Map<Integer, Integer> func_82781_a(ItemStack stack) {
        Map<Integer, Integer> out = new LinkedHashMap<Integer, Integer>();
        if (stack == null || !stack.func_77942_o()) {
            return out;
        }
        String key = stack.func_77978_p().func_150297_b("StoredEnchantments", 9) ? "StoredEnchantments" : "ench";
        NBTTagList list = stack.func_77978_p().func_150295_c(key, 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            out.put(Integer.valueOf(list.func_150305_b(i).func_74765_d("id")),
                    Integer.valueOf(list.func_150305_b(i).func_74765_d("lvl")));
        }
        return out;
    }
}

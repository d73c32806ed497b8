/*
 * Only ten items are defined in this stub, whereas the game's class holds every vanilla item;
 * lookups here also accept a numeric id.
 */
package net.minecraft.init;

/** Stand-in for Minecraft 1.8.9's Items: the vanilla items the mod names, looked up by name. */

import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemPotion;

public class Items {
    public static final Item field_151032_g = get("arrow");
    public static final Item field_151048_u = get("diamond_sword");
    public static final ItemArmor field_151161_ac = (ItemArmor) get("diamond_helmet");
    public static final ItemArmor field_151163_ad = (ItemArmor) get("diamond_chestplate");
    public static final ItemArmor field_151173_ae = (ItemArmor) get("diamond_leggings");
    public static final ItemArmor field_151175_af = (ItemArmor) get("diamond_boots");
    public static final Item field_151153_ao = get("golden_apple");
    public static final Item field_151113_aN = get("clock");
    public static final Item field_151079_bi = get("ender_pearl");
    public static final ItemPotion field_151068_bn = (ItemPotion) get("potion");

    private Items() {
    }

    private static Item get(String name) {
        Item item = Item.func_111206_d("minecraft:" + name);
        if (item == null) {
            throw new IllegalStateException("Invalid Item requested: " + name);
        }
        return item;
    }
}

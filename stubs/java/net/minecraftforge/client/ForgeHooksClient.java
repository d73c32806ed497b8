package net.minecraftforge.client;

/** Stand-in for Forge 1.8.9's ForgeHooksClient: only the armour texture hook the mod calls. */

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

public class ForgeHooksClient {
    /** The armour texture path; no item here overrides it, so the default is returned. */
    public static String getArmorTexture(Entity entity, ItemStack armor, String defaultTexture, int slot, String type) {
        return defaultTexture;
    }
}

package net.minecraftforge.fml.client.registry;

/** Stand-in for FML 1.8.9's ClientRegistry: adds key bindings to the game settings. */

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import org.apache.commons.lang3.ArrayUtils;

public class ClientRegistry {
    /** Appends the key to gameSettings.keyBindings, so it is saved and shown in the controls. */
    public static void registerKeyBinding(KeyBinding key) {
        GameSettings settings = Minecraft.func_71410_x().field_71474_y;
        settings.field_74324_K = ArrayUtils.add(settings.field_74324_K, key);
    }
}

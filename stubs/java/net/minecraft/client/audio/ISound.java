package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's ISound: a sound to play. */
public interface ISound {
    /** getSoundLocation */
    ResourceLocation func_147650_b();
}

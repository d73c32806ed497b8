package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's IResource: one resource file's data. */
public interface IResource {
    /** getResourceLocation */
    ResourceLocation func_177241_a();

    /** getInputStream */
    InputStream func_110527_b();
}

package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's IResourceManager: finds resources by location. */
public interface IResourceManager {
    /** getResource; FileNotFoundException when absent. */
    IResource func_110536_a(ResourceLocation location) throws IOException;
}

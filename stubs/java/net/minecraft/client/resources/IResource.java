package net.minecraft.client.resources;

import java.io.InputStream;

/** Stand-in for Minecraft 1.8.9's IResource: one resource file's data. */
public interface IResource {
    /** getInputStream */
    InputStream func_110527_b();
}

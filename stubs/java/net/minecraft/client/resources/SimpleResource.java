package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's SimpleResource: a location and its open stream. */
public class SimpleResource implements IResource {
    private final InputStream field_110531_d;

    public SimpleResource(ResourceLocation location, InputStream stream) {
        this.field_110531_d = stream;
    }

    public InputStream func_110527_b() {
        return field_110531_d;
    }
}

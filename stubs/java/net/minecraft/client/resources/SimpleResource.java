package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's SimpleResource: a location and its open stream. */
public class SimpleResource implements IResource {
    private final ResourceLocation field_177242_b;
    private final InputStream field_110531_d;

    public SimpleResource(ResourceLocation location, InputStream stream) {
        this.field_177242_b = location;
        this.field_110531_d = stream;
    }

    public ResourceLocation func_177241_a() {
        return field_177242_b;
    }

    public InputStream func_110527_b() {
        return field_110531_d;
    }
}

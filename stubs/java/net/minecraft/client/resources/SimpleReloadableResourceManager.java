package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's SimpleReloadableResourceManager: one resource "pack", the classpath, where
 * domain:path is /assets/domain/path.
 */
public class SimpleReloadableResourceManager implements IResourceManager {
    private final Set<String> field_135057_d = new LinkedHashSet<String>();

    public SimpleReloadableResourceManager() {
        field_135057_d.add("minecraft");
    }

    public IResource func_110536_a(ResourceLocation location) throws IOException {
        // Resources come only from the classpath here; Minecraft's manager searches the loaded
        // resource packs.
        InputStream in = SimpleReloadableResourceManager.class.getResourceAsStream(path(location));
        if (in == null) {
            throw new FileNotFoundException(location.toString());
        }
        field_135057_d.add(location.func_110624_b());
        return new SimpleResource(location, in);
    }

    /** The classpath path of a location. */
    public static String path(ResourceLocation location) {
        return "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
    }
}

package net.minecraft.client.resources.model;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's ModelResourceLocation: a model location plus variant ("domain:path#variant"). */
public class ModelResourceLocation extends ResourceLocation {
    private final String field_177519_c;

    public ModelResourceLocation(String domainPath, String variant) {
        super(domainPath);
        // Only null becomes normal here, so an empty variant stays empty; Minecraft's class turns
        // an empty variant into normal as well.
        this.field_177519_c = variant == null ? "normal" : variant.toLowerCase();
    }

    public ModelResourceLocation(ResourceLocation location, String variant) {
        this(location.toString(), variant);
    }

    public ModelResourceLocation(String pathWithVariant) {
        this(before(pathWithVariant), after(pathWithVariant));
    }

    private static String before(String s) {
        int hash = s.indexOf('#');
        return hash < 0 ? s : s.substring(0, hash);
    }

    private static String after(String s) {
        int hash = s.indexOf('#');
        return hash < 0 ? "normal" : s.substring(hash + 1);
    }

    @Override
    public String toString() {
        return super.toString() + "#" + field_177519_c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelResourceLocation && super.equals(o)
                && field_177519_c.equals(((ModelResourceLocation) o).field_177519_c);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + field_177519_c.hashCode();
    }
}

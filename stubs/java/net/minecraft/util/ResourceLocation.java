package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's ResourceLocation: a "domain:path" name (domain defaults to minecraft). */
public class ResourceLocation {
    protected final String field_110626_a;
    protected final String field_110625_b;

    public ResourceLocation(String domain, String path) {
        this.field_110626_a = (domain == null || domain.isEmpty()) ? "minecraft" : domain.toLowerCase();
        this.field_110625_b = path;
    }

    public ResourceLocation(String name) {
        this(domainOf(name), pathOf(name));
    }

    private static String domainOf(String name) {
        int colon = name.indexOf(':');
        return colon > 0 ? name.substring(0, colon) : "minecraft";
    }

    private static String pathOf(String name) {
        int colon = name.indexOf(':');
        return colon >= 0 ? name.substring(colon + 1) : name;
    }

    /** The path inside the domain. */
    public String func_110623_a() {
        return field_110625_b;
    }

    /** The domain (mod id or "minecraft"). */
    public String func_110624_b() {
        return field_110626_a;
    }

    @Override
    public String toString() {
        return field_110626_a + ":" + field_110625_b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ResourceLocation)) {
            return false;
        }
        ResourceLocation other = (ResourceLocation) o;
        return field_110626_a.equals(other.field_110626_a) && field_110625_b.equals(other.field_110625_b);
    }

    @Override
    public int hashCode() {
        return 31 * field_110626_a.hashCode() + field_110625_b.hashCode();
    }
}

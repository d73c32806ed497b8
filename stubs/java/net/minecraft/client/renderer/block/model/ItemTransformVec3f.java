package net.minecraft.client.renderer.block.model;

import org.lwjgl.util.vector.Vector3f;

/** Stand-in for Minecraft 1.8.9's ItemTransformVec3f: one display transform (rotation in degrees, translation in blocks, scale). */
public class ItemTransformVec3f {
    public static final ItemTransformVec3f field_178366_a =
            new ItemTransformVec3f(new Vector3f(), new Vector3f(), new Vector3f(1.0F, 1.0F, 1.0F));

    public final Vector3f field_178364_b;
    public final Vector3f field_178365_c;
    public final Vector3f field_178363_d;

    public ItemTransformVec3f(Vector3f rotation, Vector3f translation, Vector3f scale) {
        this.field_178364_b = new Vector3f(rotation);
        this.field_178365_c = new Vector3f(translation);
        this.field_178363_d = new Vector3f(scale);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemTransformVec3f)) {
            return false;
        }
        ItemTransformVec3f other = (ItemTransformVec3f) o;
        return same(field_178364_b, other.field_178364_b) && same(field_178365_c, other.field_178365_c)
                && same(field_178363_d, other.field_178363_d);
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Vector3f v : new Vector3f[] {field_178364_b, field_178365_c, field_178363_d}) {
            h = 31 * h + Float.floatToIntBits(v.x);
            h = 31 * h + Float.floatToIntBits(v.y);
            h = 31 * h + Float.floatToIntBits(v.z);
        }
        return h;
    }

    private static boolean same(Vector3f a, Vector3f b) {
        return a.x == b.x && a.y == b.y && a.z == b.z;
    }

    @Override
    public String toString() {
        return "ItemTransformVec3f{rotation=" + field_178364_b + ", translation=" + field_178365_c + ", scale="
                + field_178363_d + "}";
    }
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's Vec3: an immutable double vector. */
public class Vec3 {
    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vec3(double x, double y, double z) {
        this.field_72450_a = x == -0.0D ? 0.0D : x;
        this.field_72448_b = y == -0.0D ? 0.0D : y;
        this.field_72449_c = z == -0.0D ? 0.0D : z;
    }

    public Vec3(Vec3i v) {
        this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p());
    }

    public Vec3 func_72441_c(double x, double y, double z) {
        return new Vec3(field_72450_a + x, field_72448_b + y, field_72449_c + z);
    }

    public double func_72438_d(Vec3 v) {
        return Math.sqrt(func_72436_e(v));
    }

    public double func_72436_e(Vec3 v) {
        double dx = v.field_72450_a - field_72450_a;
        double dy = v.field_72448_b - field_72448_b;
        double dz = v.field_72449_c - field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public String toString() {
        return "(" + field_72450_a + ", " + field_72448_b + ", " + field_72449_c + ")";
    }
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's AxisAlignedBB: an immutable box with the operations the mod uses. */
public class AxisAlignedBB {
    public final double field_72340_a;
    public final double field_72338_b;
    public final double field_72339_c;
    public final double field_72336_d;
    public final double field_72337_e;
    public final double field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_72340_a = Math.min(x1, x2);
        this.field_72338_b = Math.min(y1, y2);
        this.field_72339_c = Math.min(z1, z2);
        this.field_72336_d = Math.max(x1, x2);
        this.field_72337_e = Math.max(y1, y2);
        this.field_72334_f = Math.max(z1, z2);
    }

    public AxisAlignedBB(BlockPos a, BlockPos b) {
        this(a.func_177958_n(), a.func_177956_o(), a.func_177952_p(),
                b.func_177958_n(), b.func_177956_o(), b.func_177952_p());
    }

    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z,
                field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z,
                field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public boolean func_72318_a(Vec3 v) {
        return v.field_72450_a > field_72340_a && v.field_72450_a < field_72336_d
                && v.field_72448_b > field_72338_b && v.field_72448_b < field_72337_e
                && v.field_72449_c > field_72339_c && v.field_72449_c < field_72334_f;
    }

    public double func_72320_b() {
        return ((field_72336_d - field_72340_a) + (field_72337_e - field_72338_b) + (field_72334_f - field_72339_c)) / 3.0D;
    }

    /** Where the segment from a to b first enters the box, with the face it enters, or null. */
    public MovingObjectPosition func_72327_a(Vec3 a, Vec3 b) {
        double t0 = 0.0D, t1 = 1.0D;
        EnumFacing side = null;
        double[] from = {a.field_72450_a, a.field_72448_b, a.field_72449_c};
        double[] d = {b.field_72450_a - a.field_72450_a, b.field_72448_b - a.field_72448_b, b.field_72449_c - a.field_72449_c};
        double[] min = {field_72340_a, field_72338_b, field_72339_c};
        double[] max = {field_72336_d, field_72337_e, field_72334_f};
        EnumFacing[] lowFace = {EnumFacing.WEST, EnumFacing.DOWN, EnumFacing.NORTH};
        EnumFacing[] highFace = {EnumFacing.EAST, EnumFacing.UP, EnumFacing.SOUTH};
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12D) {
                if (from[i] < min[i] || from[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double ta = (min[i] - from[i]) / d[i];
            double tb = (max[i] - from[i]) / d[i];
            EnumFacing fa = lowFace[i];
            if (ta > tb) {
                double s = ta;
                ta = tb;
                tb = s;
                fa = highFace[i];
            }
            if (ta > t0) {
                t0 = ta;
                side = fa;
            }
            t1 = Math.min(t1, tb);
            if (t0 > t1) {
                return null;
            }
        }
        // When the segment starts inside the box, no entry face is found and this returns null;
        // the game's calculateIntercept instead returns where the segment leaves, e.g. on the unit
        // box from (0.5,0.5,0.5) to (2,0.5,0.5) it gives (1,0.5,0.5) on EAST.
        if (side == null) {
            return null;
        }
        Vec3 hit = new Vec3(from[0] + d[0] * t0, from[1] + d[1] * t0, from[2] + d[2] * t0);
        return new MovingObjectPosition(hit, side);
    }

    @Override
    public String toString() {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> "
                + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}

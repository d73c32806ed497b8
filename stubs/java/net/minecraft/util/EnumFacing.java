package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's EnumFacing: the six directions with their axis and offsets. */
public enum EnumFacing {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    public static final EnumFacing[] field_176754_o = {SOUTH, WEST, NORTH, EAST};

    private final int index;
    private final int opposite;
    private final int horizontalIndex;
    private final String name;
    private final Axis axis;
    private final Vec3i vec;

    EnumFacing(int index, int opposite, int horizontalIndex, String name, Axis axis, int x, int y, int z) {
        this.index = index;
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.axis = axis;
        this.vec = new Vec3i(x, y, z);
    }

    public int func_176745_a() {
        return index;
    }

    public int func_176736_b() {
        return horizontalIndex;
    }

    public Axis func_176740_k() {
        return axis;
    }

    public EnumFacing func_176734_d() {
        return values()[opposite];
    }

    public Vec3i func_176730_m() {
        return vec;
    }

    public int func_82601_c() {
        return vec.func_177958_n();
    }

    public int func_96559_d() {
        return vec.func_177956_o();
    }

    public int func_82599_e() {
        return vec.func_177952_p();
    }

    public String func_176742_j() {
        return name;
    }

    /** Turns clockwise seen from above (north, east, south, west). */
    public EnumFacing func_176746_e() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            case WEST: return NORTH;
            default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }

    public EnumFacing func_176735_f() {
        switch (this) {
            case NORTH: return WEST;
            case EAST: return NORTH;
            case SOUTH: return EAST;
            case WEST: return SOUTH;
            default: throw new IllegalStateException("Unable to get CCW facing of " + this);
        }
    }

    /** Turns a quarter around the given axis (X: up to north..., Y: as func_176746_e, Z: up to east...). */
    public EnumFacing func_176732_a(Axis a) {
        switch (a) {
            case X:
                if (this == WEST || this == EAST) return this;
                switch (this) {
                    case NORTH: return DOWN;
                    case DOWN: return SOUTH;
                    case SOUTH: return UP;
                    default: return NORTH;
                }
            case Y:
                if (this == UP || this == DOWN) return this;
                return func_176746_e();
            default:
                if (this == NORTH || this == SOUTH) return this;
                switch (this) {
                    case EAST: return DOWN;
                    case DOWN: return WEST;
                    case WEST: return UP;
                    default: return EAST;
                }
        }
    }

    public static EnumFacing func_82600_a(int i) {
        return values()[Math.abs(i % 6)];
    }

    public static EnumFacing func_176731_b(int i) {
        return field_176754_o[Math.abs(i % 4)];
    }

    public static EnumFacing func_176733_a(double yaw) {
        return func_176731_b(MathHelper.func_76128_c(yaw / 90.0D + 0.5D) & 3);
    }

    public static EnumFacing func_176739_a(String name) {
        for (EnumFacing f : values()) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Stand-in for EnumFacing.Axis. */
    public enum Axis {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public boolean func_176720_b() {
            return this == Y;
        }

        public boolean func_176722_c() {
            return this != Y;
        }

        public String func_176719_a() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

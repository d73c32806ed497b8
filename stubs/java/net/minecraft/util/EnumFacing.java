package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's EnumFacing: the six directions with their axis and offsets. */
public enum EnumFacing {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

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

    public Axis func_176740_k() {
        return axis;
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

        @Override
        public String toString() {
            return name;
        }
    }
}

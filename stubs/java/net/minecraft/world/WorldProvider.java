package net.minecraft.world;

/** Stand-in for Minecraft 1.8.9's WorldProvider: which dimension a world is and whether it has a sky. */
public class WorldProvider {
    protected int field_76574_g;
    protected boolean field_76576_e;

    public WorldProvider(int dimensionId) {
        this.field_76574_g = dimensionId;
        this.field_76576_e = dimensionId == -1;
    }

    public static WorldProvider func_76570_a(int dimensionId) {
        return new WorldProvider(dimensionId);
    }

    public int func_177502_q() {
        return field_76574_g;
    }

    public boolean func_177495_o() {
        return field_76576_e;
    }
}

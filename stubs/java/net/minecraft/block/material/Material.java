/*
 * Takes the liquid, solid and opaque flags as constructor arguments and exposes only the liquid
 * flag and the map colour, whereas the game's Material takes just a map colour, gets such traits
 * from subclasses and setters, and answers many more queries.
 */
package net.minecraft.block.material;

/** Stand-in for Minecraft 1.8.9's Material: what a block is made of (liquid, solid, map colour). */
public class Material {
    public static final Material field_151579_a = new Material(MapColor.field_151660_b, false, false, false);
    public static final Material field_151577_b = new Material(MapColor.field_151661_c, true, false, true);
    public static final Material field_151578_c = new Material(MapColor.field_151664_l, true, false, true);
    public static final Material field_151575_d = new Material(MapColor.field_151663_o, true, false, true);
    public static final Material field_151576_e = new Material(MapColor.field_151665_m, true, false, true);
    public static final Material field_151573_f = new Material(MapColor.field_151668_h, true, false, true);
    public static final Material field_151586_h = new Material(MapColor.field_151662_n, false, true, false);
    public static final Material field_151587_i = new Material(MapColor.field_151656_f, false, true, false);
    public static final Material field_151584_j = new Material(MapColor.field_151669_i, true, false, false);
    public static final Material field_151585_k = new Material(MapColor.field_151669_i, false, false, false);
    public static final Material field_151580_n = new Material(MapColor.field_151659_e, true, false, true);
    public static final Material field_151581_o = new Material(MapColor.field_151660_b, false, false, false);
    public static final Material field_151595_p = new Material(MapColor.field_151658_d, true, false, true);
    public static final Material field_151594_q = new Material(MapColor.field_151660_b, false, false, false);
    public static final Material field_151592_s = new Material(MapColor.field_151660_b, true, false, false);
    public static final Material field_151590_u = new Material(MapColor.field_151656_f, true, false, false);
    public static final Material field_151588_w = new Material(MapColor.field_151657_g, true, false, false);
    public static final Material field_151597_y = new Material(MapColor.field_151666_j, false, false, false);
    public static final Material field_151596_z = new Material(MapColor.field_151666_j, true, false, true);
    public static final Material field_151571_B = new Material(MapColor.field_151667_k, true, false, true);
    public static final Material field_151572_C = new Material(MapColor.field_151669_i, true, false, true);
    public static final Material field_151567_E = new Material(MapColor.field_151660_b, false, false, false);

    private final MapColor mapColor;
    private final boolean solid;
    private final boolean liquid;
    private final boolean opaque;

    public Material(MapColor color, boolean solid, boolean liquid, boolean opaque) {
        this.mapColor = color;
        this.solid = solid;
        this.liquid = liquid;
        this.opaque = opaque;
    }

    public boolean func_76224_d() {
        return liquid;
    }

    public MapColor func_151565_r() {
        return mapColor;
    }
}

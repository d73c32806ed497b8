package net.minecraft.client.renderer.texture;

/** Stand-in for Minecraft 1.8.9's TextureAtlasSprite: one named image's place in the block atlas. */
public class TextureAtlasSprite {
    private final String field_110984_i;
    protected int field_110975_c;
    protected int field_110974_d;
    protected int field_130223_c;
    protected int field_130224_d;
    private float field_110979_l;
    private float field_110980_m;
    private float field_110977_n;
    private float field_110978_o;
    /** The sprite's ARGB pixels (first frame), kept for the atlas. */
    int[] pixels;

    protected TextureAtlasSprite(String name) {
        this.field_110984_i = name;
    }

    /** initSprite: the sprite's place (originX, originY) in an atlas of the given size. */
    public void func_110971_a(int atlasWidth, int atlasHeight, int originX, int originY, boolean rotated) {
        this.field_110975_c = originX;
        this.field_110974_d = originY;
        this.field_110979_l = (float) originX / atlasWidth;
        this.field_110980_m = (float) (originX + field_130223_c) / atlasWidth;
        this.field_110977_n = (float) originY / atlasHeight;
        this.field_110978_o = (float) (originY + field_130224_d) / atlasHeight;
    }

    /** getIconWidth */
    public int func_94211_a() {
        return field_130223_c;
    }

    /** getIconHeight */
    public int func_94216_b() {
        return field_130224_d;
    }

    /** setIconWidth */
    public void func_110966_b(int width) {
        this.field_130223_c = width;
    }

    /** setIconHeight */
    public void func_110969_c(int height) {
        this.field_130224_d = height;
    }

    /** getMinU */
    public float func_94209_e() {
        return field_110979_l;
    }

    /** getMaxU */
    public float func_94212_f() {
        return field_110980_m;
    }

    /** getInterpolatedU (0..16 across the sprite) */
    public float func_94214_a(double u) {
        return field_110979_l + (field_110980_m - field_110979_l) * (float) u / 16.0F;
    }

    /** getMinV */
    public float func_94206_g() {
        return field_110977_n;
    }

    /** getMaxV */
    public float func_94210_h() {
        return field_110978_o;
    }

    /** getInterpolatedV (0..16 across the sprite) */
    public float func_94207_b(double v) {
        return field_110977_n + (field_110978_o - field_110977_n) * (float) v / 16.0F;
    }

    /** getIconName */
    public String func_94215_i() {
        return field_110984_i;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name='" + field_110984_i + "', x=" + field_110975_c + ", y=" + field_110974_d
                + ", w=" + field_130223_c + ", h=" + field_130224_d + "}";
    }
}

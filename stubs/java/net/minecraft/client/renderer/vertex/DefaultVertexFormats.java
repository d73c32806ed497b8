package net.minecraft.client.renderer.vertex;

/** Stand-in for Minecraft 1.8.9's DefaultVertexFormats: the vertex layouts the mod names. */
public class DefaultVertexFormats {
    /**
     * Elements carry only a byte size here, with no data type or component count as Minecraft's
     * have; the sizes still match Minecraft's 12, 4, 8, 4, 3 and 1 bytes.
     */
    public static final VertexFormatElement field_181713_m = new VertexFormatElement(0, VertexFormatElement.EnumUsage.POSITION, 12);
    public static final VertexFormatElement field_181714_n = new VertexFormatElement(0, VertexFormatElement.EnumUsage.COLOR, 4);
    public static final VertexFormatElement field_181715_o = new VertexFormatElement(0, VertexFormatElement.EnumUsage.UV, 8);
    public static final VertexFormatElement field_181716_p = new VertexFormatElement(1, VertexFormatElement.EnumUsage.UV, 4);
    public static final VertexFormatElement field_181717_q = new VertexFormatElement(0, VertexFormatElement.EnumUsage.NORMAL, 3);
    public static final VertexFormatElement field_181718_r = new VertexFormatElement(0, VertexFormatElement.EnumUsage.PADDING, 1);

    /** ITEM: position, colour, texture, normal, padding (7 ints). */
    public static final VertexFormat field_176599_b = new VertexFormat().func_181721_a(field_181713_m)
            .func_181721_a(field_181714_n).func_181721_a(field_181715_o).func_181721_a(field_181717_q)
            .func_181721_a(field_181718_r);
    /** POSITION */
    public static final VertexFormat field_181705_e = new VertexFormat().func_181721_a(field_181713_m);
    /** POSITION_COLOR */
    public static final VertexFormat field_181706_f = new VertexFormat().func_181721_a(field_181713_m)
            .func_181721_a(field_181714_n);
    /** POSITION_TEX */
    public static final VertexFormat field_181707_g = new VertexFormat().func_181721_a(field_181713_m)
            .func_181721_a(field_181715_o);
    /** POSITION_TEX_COLOR */
    public static final VertexFormat field_181709_i = new VertexFormat().func_181721_a(field_181713_m)
            .func_181721_a(field_181715_o).func_181721_a(field_181714_n);
    /** POSITION_TEX_NORMAL */
    public static final VertexFormat field_181710_j = new VertexFormat().func_181721_a(field_181713_m)
            .func_181721_a(field_181715_o).func_181721_a(field_181717_q).func_181721_a(field_181718_r);

    private DefaultVertexFormats() {
    }
}

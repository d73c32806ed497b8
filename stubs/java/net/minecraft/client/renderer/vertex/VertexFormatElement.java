package net.minecraft.client.renderer.vertex;

/** Stand-in for Minecraft 1.8.9's VertexFormatElement: one attribute of a vertex (usage, index, size in bytes). */
public class VertexFormatElement {

    /** What an element carries. */
    public enum EnumUsage {
        POSITION, NORMAL, COLOR, UV, PADDING
    }

    private final int index;
    private final EnumUsage usage;
    private final int size;

    public VertexFormatElement(int index, EnumUsage usage, int size) {
        this.index = index;
        this.usage = usage;
        this.size = size;
    }

    /** getUsage */
    public EnumUsage func_177375_c() {
        return usage;
    }

    /** getIndex (0 = texture UV, 1 = lightmap UV) */
    public int func_177369_e() {
        return index;
    }

    /** getSize in bytes */
    public int func_177368_f() {
        return size;
    }
}

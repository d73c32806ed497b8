package net.minecraft.client.renderer.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft 1.8.9's VertexFormat: the ordered elements of one vertex. */
public class VertexFormat {
    private final List<VertexFormatElement> elements = new ArrayList<VertexFormatElement>();

    public VertexFormat() {
    }

    /** addElement */
    public VertexFormat func_181721_a(VertexFormatElement element) {
        elements.add(element);
        return this;
    }

    /** getElements */
    public List<VertexFormatElement> func_177343_g() {
        return Collections.unmodifiableList(elements);
    }

    /** getNextOffset: the vertex size in bytes. */
    public int func_177338_f() {
        // The size is summed over the elements on each call, whereas Minecraft's class keeps a
        // running offset that addElement updates.
        int size = 0;
        for (VertexFormatElement e : elements) {
            size += e.func_177368_f();
        }
        return size;
    }

    /** getIntegerSize: the vertex size in ints. */
    public int func_181719_f() {
        return func_177338_f() / 4;
    }

    /** hasColor */
    public boolean func_177346_d() {
        return has(VertexFormatElement.EnumUsage.COLOR, 0);
    }

    /** hasNormal */
    public boolean func_177350_b() {
        return has(VertexFormatElement.EnumUsage.NORMAL, 0);
    }

    /** hasUvOffset (0 = texture, 1 = lightmap) */
    public boolean func_177347_a(int index) {
        return has(VertexFormatElement.EnumUsage.UV, index);
    }

    private boolean has(VertexFormatElement.EnumUsage usage, int index) {
        for (VertexFormatElement e : elements) {
            if (e.func_177375_c() == usage && e.func_177369_e() == index) {
                return true;
            }
        }
        return false;
    }
}

package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagCompound: named tags (kept in insertion order). */

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NBTTagCompound extends NBTBase {
    /**
     * Keys come back in insertion order, so func_150296_c and toString list them as they were
     * added; the game's compound keeps its tags in a HashMap, whose order is unspecified, so
     * toString text for the same tags can differ from the game's.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

    public Set<String> func_150296_c() {
        return tagMap.keySet();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    public void func_74782_a(String key, NBTBase value) {
        tagMap.put(key, value);
    }

    public void func_74777_a(String key, short value) {
        tagMap.put(key, new NBTBase.NBTPrimitive(2, value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, new NBTBase.NBTPrimitive(3, value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, new NBTTagString(value));
    }

    public NBTBase func_74781_a(String key) {
        return tagMap.get(key);
    }

    public byte func_150299_b(String key) {
        NBTBase tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    /** Whether the key holds a tag of this type; type 99 matches any number. */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) {
            return true;
        }
        if (type != 99) {
            return false;
        }
        return id >= 1 && id <= 6;
    }

    private NBTPrimitive number(String key) {
        return func_150297_b(key, 99) ? (NBTPrimitive) tagMap.get(key) : null;
    }

    public byte func_74771_c(String key) {
        NBTPrimitive n = number(key);
        return n == null ? 0 : n.func_150290_f();
    }

    public short func_74765_d(String key) {
        NBTPrimitive n = number(key);
        return n == null ? 0 : n.func_150289_e();
    }

    public int func_74762_e(String key) {
        NBTPrimitive n = number(key);
        return n == null ? 0 : n.func_150287_d();
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? ((NBTTagString) tagMap.get(key)).func_150285_a_() : "";
    }

    /** The compound under the key, or a new empty one (not stored) when there is none. */
    public NBTTagCompound func_74775_l(String key) {
        return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
    }

    /** The list under the key when it holds that type (or is empty), else a new empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        if (func_150299_b(key) == 9) {
            NBTTagList list = (NBTTagList) tagMap.get(key);
            if (list.func_74745_c() > 0 && list.func_150303_d() != type) {
                return new NBTTagList();
            }
            return list;
        }
        return new NBTTagList();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    public void func_179237_a(NBTTagCompound other) {
        for (Map.Entry<String, NBTBase> e : other.tagMap.entrySet()) {
            NBTBase tag = e.getValue();
            if (tag.func_74732_a() == 10 && func_150297_b(e.getKey(), 10)) {
                func_74775_l(e.getKey()).func_179237_a((NBTTagCompound) tag);
            } else {
                tagMap.put(e.getKey(), tag.func_74737_b());
            }
        }
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            copy.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            if (b.length() != 1) {
                b.append(',');
            }
            b.append(e.getKey()).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && tagMap.equals(((NBTTagCompound) o).tagMap);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ tagMap.hashCode();
    }
}

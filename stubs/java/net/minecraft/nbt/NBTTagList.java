package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagList: an ordered list of tags of one type. */

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType = 0;

    public void func_74742_a(NBTBase tag) {
        // Rejected tags (an end tag here, or one of another type below) are dropped silently; the
        // game drops them too but logs a warning.
        if (tag.func_74732_a() == 0) {
            return;
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tagType != tag.func_74732_a()) {
            return;
        }
        tagList.add(tag);
    }

    public NBTTagCompound func_150305_b(int i) {
        if (i >= 0 && i < tagList.size() && tagList.get(i).func_74732_a() == 10) {
            return (NBTTagCompound) tagList.get(i);
        }
        return new NBTTagCompound();
    }

    public String func_150307_f(int i) {
        if (i >= 0 && i < tagList.size()) {
            NBTBase tag = tagList.get(i);
            return tag.func_74732_a() == 8 ? ((NBTTagString) tag).func_150285_a_() : tag.toString();
        }
        return "";
    }

    public int func_74745_c() {
        return tagList.size();
    }

    public int func_150303_d() {
        return tagType;
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public NBTBase func_74737_b() {
        NBTTagList copy = new NBTTagList();
        copy.tagType = tagType;
        for (NBTBase tag : tagList) {
            copy.tagList.add(tag.func_74737_b());
        }
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < tagList.size(); i++) {
            b.append(i).append(':').append(tagList.get(i)).append(',');
        }
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && tagType == ((NBTTagList) o).tagType && tagList.equals(((NBTTagList) o).tagList);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ tagList.hashCode();
    }
}

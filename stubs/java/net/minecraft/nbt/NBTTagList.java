package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagList: an ordered list of tags of one type. */

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tagList = new ArrayList<NBTBase>();
    private byte tagType = 0;

    public void func_74742_a(NBTBase tag) {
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

    public void func_150304_a(int i, NBTBase tag) {
        if (i < 0 || i >= tagList.size() || tag.func_74732_a() == 0) {
            return;
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tagType != tag.func_74732_a()) {
            return;
        }
        tagList.set(i, tag);
    }

    public NBTBase func_74744_a(int i) {
        return tagList.remove(i);
    }

    public NBTTagCompound func_150305_b(int i) {
        if (i >= 0 && i < tagList.size() && tagList.get(i).func_74732_a() == 10) {
            return (NBTTagCompound) tagList.get(i);
        }
        return new NBTTagCompound();
    }

    public int[] func_150306_c(int i) {
        if (i >= 0 && i < tagList.size() && tagList.get(i).func_74732_a() == 11) {
            return ((NBTTagIntArray) tagList.get(i)).func_150302_c();
        }
        return new int[0];
    }

    public double func_150309_d(int i) {
        if (i >= 0 && i < tagList.size() && tagList.get(i).func_74732_a() == 6) {
            return ((NBTBase.NBTPrimitive) tagList.get(i)).func_150286_g();
        }
        return 0.0D;
    }

    public float func_150308_e(int i) {
        if (i >= 0 && i < tagList.size() && tagList.get(i).func_74732_a() == 5) {
            return ((NBTBase.NBTPrimitive) tagList.get(i)).func_150288_h();
        }
        return 0.0F;
    }

    public String func_150307_f(int i) {
        if (i >= 0 && i < tagList.size()) {
            NBTBase tag = tagList.get(i);
            return tag.func_74732_a() == 8 ? ((NBTTagString) tag).func_150285_a_() : tag.toString();
        }
        return "";
    }

    public NBTBase func_179238_g(int i) {
        return i >= 0 && i < tagList.size() ? tagList.get(i) : new NBTTagCompound();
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
    public boolean func_82582_d() {
        return tagList.isEmpty();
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

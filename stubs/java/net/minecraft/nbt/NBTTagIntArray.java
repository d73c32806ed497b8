package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagIntArray: an int array value. */

import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    private final int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    @Override
    public byte func_74732_a() {
        return 11;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int v : data) {
            b.append(v).append(',');
        }
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Arrays.equals(data, ((NBTTagIntArray) o).data);
    }

    @Override
    public int hashCode() {
        return super.hashCode() ^ Arrays.hashCode(data);
    }
}

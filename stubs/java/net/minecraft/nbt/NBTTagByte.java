package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagByte: one byte value. */
public class NBTTagByte extends NBTBase.NBTPrimitive {
    private final byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 1;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagByte(data);
    }

    @Override
    public String toString() {
        return "" + data + "b";
    }
}

package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagShort: one short value. */
public class NBTTagShort extends NBTBase.NBTPrimitive {
    private final short data;

    public NBTTagShort(short data) {
        this.data = data;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 2;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagShort(data);
    }

    @Override
    public String toString() {
        return "" + data + "s";
    }
}

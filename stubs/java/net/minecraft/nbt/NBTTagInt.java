package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagInt: one int value. */
public class NBTTagInt extends NBTBase.NBTPrimitive {
    private final int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 3;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagInt(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}

package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTTagDouble: one double value. */
public class NBTTagDouble extends NBTBase.NBTPrimitive {
    private final double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagDouble(data);
    }

    @Override
    public String toString() {
        return "" + data + "d";
    }
}

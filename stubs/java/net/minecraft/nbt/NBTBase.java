package net.minecraft.nbt;

/** Stand-in for Minecraft 1.8.9's NBTBase: a tag with its type id, copy and text form. */
public abstract class NBTBase {
    public abstract byte func_74732_a();

    public abstract NBTBase func_74737_b();

    @Override
    public abstract String toString();

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTBase && ((NBTBase) o).func_74732_a() == func_74732_a();
    }

    @Override
    public int hashCode() {
        return func_74732_a();
    }

    /**
     * Stand-in for NBTBase.NBTPrimitive and the numeric tags (NBTTagByte, Short, Int, Long, Float,
     * Double): one number with its type id (1 to 6), read as any number type.
     */
    public static class NBTPrimitive extends NBTBase {
        private static final String[] SUFFIX = {"", "b", "s", "", "L", "f", "d"};
        private final byte id;
        private final Number value;

        public NBTPrimitive(int id, Number value) {
            this.id = (byte) id;
            this.value = value;
        }

        protected Number number() {
            return value;
        }

        @Override
        public byte func_74732_a() {
            return id;
        }

        @Override
        public NBTBase func_74737_b() {
            return new NBTPrimitive(id, value);
        }

        @Override
        public String toString() {
            return value + SUFFIX[id];
        }

        public int func_150287_d() {
            return number().intValue();
        }

        public short func_150289_e() {
            return number().shortValue();
        }

        public byte func_150290_f() {
            return number().byteValue();
        }

        @Override
        public boolean equals(Object o) {
            return super.equals(o) && number().equals(((NBTPrimitive) o).number());
        }

        @Override
        public int hashCode() {
            return super.hashCode() ^ number().hashCode();
        }
    }
}

/*
 * Durability and protection numbers follow the game, but the stub has none of the game's
 * equip-on-use, dyeing or dispenser behaviour.
 */
package net.minecraft.item;

/** Stand-in for Minecraft 1.8.9's ItemArmor: slot, material and the leather dye colour kept in NBT. */

public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE = {11, 16, 15, 13};

    public final int field_77881_a;
    public final int field_77879_b;
    public final int field_77880_c;
    private final ArmorMaterial material;

    public ItemArmor(ArmorMaterial material, int renderIndex, int armorType) {
        this.material = material;
        this.field_77881_a = armorType;
        this.field_77880_c = renderIndex;
        this.field_77879_b = material.func_78044_b(armorType);
        this.field_77777_bU = 1;
        func_77656_e(material.func_78046_a(armorType));
    }

    public ArmorMaterial func_82812_d() {
        return material;
    }

    public boolean func_82816_b_(ItemStack stack) {
        return material == ArmorMaterial.LEATHER && stack.func_77942_o()
                && stack.func_77978_p().func_74775_l("display").func_150297_b("color", 3);
    }

    /** The dye colour of leather (10511680 when undyed); -1 for every other material. */
    public int func_82814_b(ItemStack stack) {
        if (material != ArmorMaterial.LEATHER) {
            return -1;
        }
        if (func_82816_b_(stack)) {
            return stack.func_77978_p().func_74775_l("display").func_74762_e("color");
        }
        return 10511680;
    }

    @Override
    public int func_82790_a(ItemStack stack, int renderPass) {
        if (renderPass > 0) {
            return 16777215;
        }
        int color = func_82814_b(stack);
        return color < 0 ? 16777215 : color;
    }

    /** Stand-in for ItemArmor.ArmorMaterial. */
    public enum ArmorMaterial {
        LEATHER("leather", 5, new int[]{1, 3, 2, 1}, 15),
        CHAIN("chainmail", 15, new int[]{2, 5, 4, 1}, 12),
        IRON("iron", 15, new int[]{2, 6, 5, 2}, 9),
        GOLD("gold", 7, new int[]{2, 5, 3, 1}, 25),
        DIAMOND("diamond", 33, new int[]{3, 8, 6, 3}, 10);

        private final String name;
        private final int maxDamageFactor;
        private final int[] reduction;
        private final int enchantability;

        ArmorMaterial(String name, int maxDamageFactor, int[] reduction, int enchantability) {
            this.name = name;
            this.maxDamageFactor = maxDamageFactor;
            this.reduction = reduction;
            this.enchantability = enchantability;
        }

        public int func_78046_a(int armorType) {
            return MAX_DAMAGE[armorType] * maxDamageFactor;
        }

        public int func_78044_b(int armorType) {
            return reduction[armorType];
        }

        public String func_179242_c() {
            return name;
        }
    }
}

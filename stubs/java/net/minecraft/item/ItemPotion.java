/*
 * Effects come here from a table over the low four metadata bits, each lasting 3600 or 9600 ticks,
 * whereas the game derives them from all the bits and gives each potion its own base length.
 */
package net.minecraft.item;

/** Stand-in for Minecraft 1.8.9's ItemPotion: effects from the potion's metadata or its custom NBT. */

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

public class ItemPotion extends Item {
    /** The potion id brewed for each value of the low four metadata bits (0: none). */
    private static final int[] BY_META = {0, 10, 1, 12, 19, 6, 16, 0, 18, 5, 2, 8, 7, 13, 14, 0};

    public ItemPotion() {
        this.field_77777_bU = 1;
        func_77627_a(true);
    }

    public static boolean func_77831_g(int meta) {
        return (meta & 16384) != 0;
    }

    /** The stack's effects: its CustomPotionEffects list if it has one, else those of its metadata. */
    public List<PotionEffect> func_77832_l(ItemStack stack) {
        if (stack.func_77942_o() && stack.func_77978_p().func_150297_b("CustomPotionEffects", 9)) {
            List<PotionEffect> out = new ArrayList<PotionEffect>();
            NBTTagList list = stack.func_77978_p().func_150295_c("CustomPotionEffects", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                PotionEffect e = PotionEffect.func_82722_b(list.func_150305_b(i));
                if (e != null) {
                    out.add(e);
                }
            }
            return out;
        }
        return func_77834_f(stack.func_77960_j());
    }

    /** Effects of a brewed potion's metadata: bits 0-3 the kind, bit 5 level II, bit 6 extended. */
    public List<PotionEffect> func_77834_f(int meta) {
        List<PotionEffect> out = new ArrayList<PotionEffect>();
        int id = BY_META[meta & 15];
        if (id == 0) {
            return out;
        }
        Potion p = Potion.field_76425_a[id];
        int amplifier = (meta & 32) != 0 ? 1 : 0;
        int duration;
        if (p.func_76403_b()) {
            duration = 1;
        } else {
            duration = (meta & 64) != 0 ? 9600 : 3600;
            if (amplifier > 0) {
                duration /= 2;
            }
            if (func_77831_g(meta)) {
                duration = duration * 3 / 4;
            }
        }
        out.add(new PotionEffect(id, duration, amplifier));
        return out;
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        return !func_77832_l(stack).isEmpty();
    }

    @Override
    public int func_82790_a(ItemStack stack, int renderPass) {
        if (renderPass > 0) {
            return 16777215;
        }
        List<PotionEffect> effects = func_77832_l(stack);
        return effects.isEmpty() ? 3694022 : Potion.field_76425_a[effects.get(0).func_76456_a()].func_76401_j();
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        if (stack.func_77960_j() == 0) {
            return "Water Bottle";
        }
        List<PotionEffect> effects = func_77832_l(stack);
        String kind = func_77831_g(stack.func_77960_j()) ? "Splash Potion" : "Potion";
        // A potion without effects is named "Potion" here, whereas the game names such brews by
        // their metadata, as in "Awkward Potion".
        if (effects.isEmpty()) {
            return kind;
        }
        return kind + " of " + Potion.field_76425_a[effects.get(0).func_76456_a()].englishName();
    }
}

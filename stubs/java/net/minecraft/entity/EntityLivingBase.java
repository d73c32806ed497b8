/*
 * Each call here takes damage: the stub has no invulnerability ticks after a hit and no armour or
 * potion reduction, all of which the game's method applies.
 */
package net.minecraft.entity;

/** Stand-in for Minecraft 1.8.9's EntityLivingBase: health, absorption, hurt time, swing, equipment, potions. */

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    private float health;
    private float maxHealth = 20.0F;
    private float absorptionAmount;
    private final Map<Integer, PotionEffect> activePotionsMap = new LinkedHashMap<Integer, PotionEffect>();
    private final ItemStack[] equipment = new ItemStack[5];

    public int field_70737_aN;
    public int field_70738_aO;
    public int field_70725_aQ;
    public boolean field_82175_bq;
    public int field_110158_av;
    public float field_70733_aJ;
    public float field_70732_aI;
    public float field_70761_aq;
    public float field_70760_ar;
    public float field_70759_as;
    public float field_70758_at;

    public EntityLivingBase(World world) {
        super(world);
        this.health = maxHealth;
    }

    // ---- health

    public float func_110143_aJ() {
        return health;
    }

    public void func_70606_j(float value) {
        this.health = Math.max(0.0F, Math.min(value, maxHealth));
    }

    public float func_110138_aP() {
        return maxHealth;
    }

    public float func_110139_bj() {
        return absorptionAmount;
    }

    /** Takes the damage from absorption first, then health, and starts the hurt animation. */
    public boolean func_70097_a(DamageSource source, float amount) {
        if (health <= 0.0F) {
            return false;
        }
        float fromAbsorption = Math.min(absorptionAmount, amount);
        absorptionAmount -= fromAbsorption;
        func_70606_j(health - (amount - fromAbsorption));
        field_70738_aO = 10;
        field_70737_aN = field_70738_aO;
        return true;
    }

    // ---- equipment (0 held, 1-4 armour from the feet up)

    public ItemStack func_70694_bm() {
        return equipment[0];
    }

    public ItemStack func_71124_b(int slot) {
        return equipment[slot];
    }

    // ---- potions

    public Collection<PotionEffect> func_70651_bq() {
        return activePotionsMap.values();
    }

    public void func_70690_d(PotionEffect effect) {
        PotionEffect old = activePotionsMap.get(Integer.valueOf(effect.func_76456_a()));
        if (old != null) {
            old.func_76452_a(effect);
        } else {
            activePotionsMap.put(Integer.valueOf(effect.func_76456_a()), effect);
        }
    }

    // ---- swing

    /** Starts an arm swing unless one is in its first half. */
    public void func_71038_i() {
        if (!field_82175_bq || field_110158_av >= 3 || field_110158_av < 0) {
            field_110158_av = -1;
            field_82175_bq = true;
        }
    }

    public float func_70678_g(float partialTicks) {
        float diff = field_70733_aJ - field_70732_aI;
        if (diff < 0.0F) {
            diff++;
        }
        return field_70732_aI + diff * partialTicks;
    }

    /** One tick: hurt time counts down, the swing moves on (6 ticks), potion effects run down. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70737_aN > 0) {
            field_70737_aN--;
        }
        if (health <= 0.0F) {
            // The death count only grows in this stub, whereas the game removes the entity after
            // twenty death ticks.
            field_70725_aQ++;
        }
        field_70732_aI = field_70733_aJ;
        if (field_82175_bq) {
            field_110158_av++;
            // The swing always lasts six ticks here, while the game lengthens or shortens it with
            // haste and mining fatigue.
            if (field_110158_av >= 6) {
                field_110158_av = 0;
                field_82175_bq = false;
            }
        } else {
            field_110158_av = 0;
        }
        field_70733_aJ = field_110158_av / 6.0F;
        field_70760_ar = field_70761_aq;
        field_70758_at = field_70759_as;
        Iterator<PotionEffect> it = activePotionsMap.values().iterator();
        while (it.hasNext()) {
            PotionEffect e = it.next();
            if (!e.func_100011_g() && !e.onTick()) {
                it.remove();
            }
        }
    }
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's DamageSource: a damage type name and the entity that caused it. */

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic");
    public static final DamageSource field_76379_h = new DamageSource("fall");
    public static final DamageSource field_76376_m = new DamageSource("magic");

    public final String field_76373_n;
    private final Entity entity;

    public DamageSource(String type) {
        this(type, null);
    }

    public DamageSource(String type, Entity entity) {
        this.field_76373_n = type;
        this.entity = entity;
    }

    public static DamageSource func_76365_a(EntityPlayer player) {
        return new DamageSource("player", player);
    }

    public Entity func_76346_g() {
        return entity;
    }

    public String func_76355_l() {
        return field_76373_n;
    }
}

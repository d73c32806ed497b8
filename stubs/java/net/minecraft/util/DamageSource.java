package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's DamageSource: a damage type name and the entity that caused it. */

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic");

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
}

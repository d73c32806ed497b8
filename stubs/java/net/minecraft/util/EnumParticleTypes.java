package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's EnumParticleTypes: the particle kinds Reload Client spawns. */
public enum EnumParticleTypes {
    CRIT,
    CRIT_MAGIC
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's MovementInput: the player's move keys as numbers (set by the host). */
public class MovementInput {
    public float field_78902_a;
    public float field_78900_b;
    public boolean field_78901_c;
    public boolean field_78899_d;
}

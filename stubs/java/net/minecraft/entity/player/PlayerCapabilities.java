package net.minecraft.entity.player;

/** Stand-in for Minecraft 1.8.9's PlayerCapabilities: creative mode, flying and the like. */
public class PlayerCapabilities {
    public boolean field_75102_a;
    public boolean field_75100_b;
    public boolean field_75101_c;
    public boolean field_75098_d;
    public boolean field_75099_e = true;
}

package net.minecraft.entity.player;

/** Stand-in for Minecraft 1.8.9's PlayerCapabilities: creative mode, flying and the like. */
public class PlayerCapabilities {
    public boolean field_75098_d;
}

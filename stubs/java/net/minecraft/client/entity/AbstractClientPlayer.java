package net.minecraft.client.entity;

/** Stand-in for Minecraft 1.8.9's AbstractClientPlayer: a player as the client draws it (skin texture). */

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer {
    private ResourceLocation locationSkin = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world, String name) {
        super(world, name);
    }

    public ResourceLocation func_110306_p() {
        return locationSkin;
    }
}

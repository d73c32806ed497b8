package net.minecraft.client.entity;

/** Stand-in for Minecraft 1.8.9's EntityOtherPlayerMP: another player on the server, as the client sees it. */

import net.minecraft.world.World;

public class EntityOtherPlayerMP extends AbstractClientPlayer {
    public EntityOtherPlayerMP(World world, String name) {
        super(world, name);
    }
}

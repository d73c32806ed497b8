package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's WorldClient: the client's world, with entities added by id. */

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;

public class WorldClient extends World {
    public WorldClient(NetHandlerPlayClient netHandler, int dimension) {
        super(WorldProvider.func_76570_a(dimension), true);
    }
}

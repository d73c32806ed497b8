package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's WorldClient: the client's world, with entities added by id. */

import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;

public class WorldClient extends World {
    private final NetHandlerPlayClient field_73035_a;

    public WorldClient(NetHandlerPlayClient netHandler, int dimension) {
        super(WorldProvider.func_76570_a(dimension), true);
        this.field_73035_a = netHandler;
    }

    public NetHandlerPlayClient getNetHandler() {
        return field_73035_a;
    }

    public void func_73027_a(int id, Entity entity) {
        Entity old = func_73045_a(id);
        if (old != null) {
            func_72900_e(old);
        }
        entity.func_145769_d(id);
        func_72838_d(entity);
    }

    public Entity func_73028_b(int id) {
        Entity e = func_73045_a(id);
        if (e != null) {
            func_72900_e(e);
        }
        return e;
    }

    public void func_73022_a() {
        field_72996_f.clear();
        field_73010_i.clear();
    }
}

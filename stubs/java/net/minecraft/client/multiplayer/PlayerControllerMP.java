package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's PlayerControllerMP: the player's attacks and reach. */

import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class PlayerControllerMP {
    /** Receives each attack (the host points it at the game server, which posts AttackEntityEvent). */
    public static BiConsumer<EntityPlayer, Entity> attackHook;

    public PlayerControllerMP(Minecraft mc) {
    }

    public void func_78764_a(EntityPlayer player, Entity target) {
        BiConsumer<EntityPlayer, Entity> hook = attackHook;
        if (hook != null) {
            hook.accept(player, target);
        }
    }

    /** getBlockReachDistance: a survival player's reach. */
    public float func_78757_d() {
        return 4.5F;
    }
}

package net.minecraft.client.entity;

/** Stand-in for Minecraft 1.8.9's EntityPlayerSP: the local player; chat goes to the game server hook. */

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer {
    /** Receives each chat line or command the player sends (the host points it at the game server). */
    public static Consumer<String> chatHook;

    public final NetHandlerPlayClient field_71174_a;
    public MovementInput field_71158_b = new MovementInput();

    public EntityPlayerSP(World world, NetHandlerPlayClient netHandler, String name) {
        super(world, name);
        this.field_71174_a = netHandler;
    }

    /** Shows the line in the chat. */
    @Override
    public void func_145747_a(IChatComponent message) {
        Minecraft.func_71410_x().field_71456_v.func_146158_b().func_146227_a(message);
    }

    /** Sends a chat message (or a /command) to the server. */
    public void func_71165_d(String message) {
        Consumer<String> hook = chatHook;
        if (hook != null) {
            hook.accept(message);
        }
    }
}

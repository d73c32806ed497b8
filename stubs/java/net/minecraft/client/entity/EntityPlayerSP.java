package net.minecraft.client.entity;

/** Stand-in for Minecraft 1.8.9's EntityPlayerSP: the local player; chat goes to the game server hook. */

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.settings.GameSettings;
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

    /**
     * One tick: the move keys set the movement input (as MovementInputFromOptions does), sneaking
     * follows the sneak key, the sprint key starts sprinting forward, sprinting stops without forward
     * movement, and the player walks over the flat world along its yaw (faster sprinting, slower sneaking).
     */
    @Override
    public void func_70071_h_() {
        GameSettings s = Minecraft.func_71410_x().field_71474_y;
        field_71158_b.field_78900_b = (s.field_74351_w.func_151470_d() ? 1 : 0) - (s.field_74368_y.func_151470_d() ? 1 : 0);
        field_71158_b.field_78902_a = (s.field_74370_x.func_151470_d() ? 1 : 0) - (s.field_74366_z.func_151470_d() ? 1 : 0);
        field_71158_b.field_78901_c = s.field_74314_A.func_151470_d();
        field_71158_b.field_78899_d = s.field_74311_E.func_151470_d();
        func_70095_a(field_71158_b.field_78899_d);
        if (func_70051_ag() && (field_71158_b.field_78900_b < 0.8F || field_70123_F || func_70093_af())) {
            func_70031_b(false);
        } else if (s.field_151444_V.func_151470_d() && field_71158_b.field_78900_b >= 0.8F && !func_70093_af()) {
            func_70031_b(true);
        }
        super.func_70071_h_();
        float forward = field_71158_b.field_78900_b, strafe = field_71158_b.field_78902_a;
        if (forward != 0 || strafe != 0) {
            double speed = (func_70051_ag() ? 0.2806 : func_70093_af() ? 0.0647 : 0.2158) / Math.sqrt(forward * forward + strafe * strafe);
            double yaw = Math.toRadians(field_70177_z);
            func_70107_b(field_70165_t + (strafe * Math.cos(yaw) - forward * Math.sin(yaw)) * speed, field_70163_u,
                    field_70161_v + (forward * Math.cos(yaw) + strafe * Math.sin(yaw)) * speed);
        }
    }

    /** Sends a chat message (or a /command) to the server. */
    public void func_71165_d(String message) {
        Consumer<String> hook = chatHook;
        if (hook != null) {
            hook.accept(message);
        }
    }
}

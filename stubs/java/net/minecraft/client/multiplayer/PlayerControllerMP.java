package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's PlayerControllerMP: the player's attacks and block placing. */

import java.util.function.BiConsumer;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;

public class PlayerControllerMP {
    /** Receives each attack (the host points it at the game server, which posts AttackEntityEvent). */
    public static BiConsumer<EntityPlayer, Entity> attackHook;

    private final Minecraft mc;
    private boolean creative;

    public PlayerControllerMP(Minecraft mc) {
        this.mc = mc;
    }

    public void func_78764_a(EntityPlayer player, Entity target) {
        BiConsumer<EntityPlayer, Entity> hook = attackHook;
        if (hook != null) {
            hook.accept(player, target);
        }
    }

    public boolean func_78758_h() {
        return creative;
    }

    public void setCreative(boolean value) {
        this.creative = value;
    }

    public float func_78757_d() {
        return creative ? 5.0F : 4.5F;
    }

    /** Right-click on a block face: a block item is placed against it (its damage as metadata). */
    public boolean func_178890_a(EntityPlayerSP player, WorldClient world, ItemStack stack, BlockPos pos,
                                 EnumFacing side, Vec3 hitVec) {
        if (stack == null || !(stack.func_77973_b() instanceof ItemBlock) || stack.field_77994_a <= 0) {
            return false;
        }
        BlockPos at = pos.func_177972_a(side);
        if (!world.func_175623_d(at)) {
            return false;
        }
        Block block = ((ItemBlock) stack.func_77973_b()).func_179223_d();
        world.func_175656_a(at, block.func_176203_a(stack.func_77960_j()));
        if (!creative) {
            stack.field_77994_a--;
            if (stack.field_77994_a <= 0) {
                for (int i = 0; i < player.field_71071_by.field_70462_a.length; i++) {
                    if (player.field_71071_by.field_70462_a[i] == stack) {
                        player.field_71071_by.field_70462_a[i] = null;
                    }
                }
            }
        }
        return true;
    }
}

package com.zalronia.client.modules;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Per-tick PvP state shared between the small combat displays: who you are
 *  fighting, the hit and reach you last landed, and a hit combo. Driven by
 *  Forge events. */
public final class PvpTracker {

    private static final Minecraft mc = Minecraft.func_71410_x();

    /** The last living thing you hit, or null once it is gone. */
    public static EntityLivingBase target;
    /**
     * Time in ms of the last accepted attack. Target expiry is measured from it.
     */
    public static long lastHit;

    /** Distance of the most recent hit, in blocks. */
    public static double lastReach = -1;
    /**
     * Always set to the lastHit of the attack that set lastReach.
     */
    public static long lastReachAt;

    /** Hits landed in a row without being hit back. */
    public static int combo;
    /**
     * Time of the last confirmed hit. The combo lapses 3000 ms after it.
     */
    private static long lastLanded;
    /**
     * The victim still awaiting confirmation, and how many ticks it has left.
     */
    private static EntityLivingBase pending;
    private static int pendingTicks;

    @SubscribeEvent
    public void onAttack(AttackEntityEvent e) {
        // Only attacks by the local player on living entities are tracked.
        if (e.entityPlayer != mc.field_71439_g) return;
        if (!(e.target instanceof EntityLivingBase)) return;
        target = (EntityLivingBase) e.target;
        lastHit = System.currentTimeMillis();

        // The reach is measured from the eyes: to the crosshair hit point when
        // the crosshair is on the struck entity, otherwise to the nearest point
        // on its bounding box.
        pending = target;
        // A new attack replaces any hit still pending, so the earlier one can no longer add to the
        // combo.
        pendingTicks = 4; // give the hit a few ticks to register on the victim
        MovingObjectPosition hit = mc.field_71476_x;
        Vec3 eyes = mc.field_71439_g.func_174824_e(1f);
        // The crosshair point is used only when it is on this exact entity and carries a hit
        // vector.
        if (hit != null && hit.field_72308_g == e.target && hit.field_72307_f != null) {
            lastReach = eyes.func_72438_d(hit.field_72307_f);
        } else {
            lastReach = distanceToBox(eyes, e.target);
        }
        lastReachAt = lastHit;
    }

    /**
     * Clamps each eye coordinate into the box's range to get the nearest point on the box. An eye
     * inside the box gives 0. For a box spanning x 0 to 0.6 and an eye at x 3, the clamped x is
     * 0.6, a gap of 2.4.
     */
    private static double distanceToBox(Vec3 eyes, Entity e) {
        double x = Math.max(e.func_174813_aQ().field_72340_a,
                Math.min(eyes.field_72450_a, e.func_174813_aQ().field_72336_d));
        double y = Math.max(e.func_174813_aQ().field_72338_b,
                Math.min(eyes.field_72448_b, e.func_174813_aQ().field_72337_e));
        double z = Math.max(e.func_174813_aQ().field_72339_c,
                Math.min(eyes.field_72449_c, e.func_174813_aQ().field_72334_f));
        return eyes.func_72438_d(new Vec3(x, y, z));
    }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        // Runs once per tick, at END.
        if (e.phase != TickEvent.Phase.END) return;
        if (mc.field_71439_g == null) {
            target = null;
            combo = 0;
            return;
        }
        long now = System.currentTimeMillis();

        // Reset the combo the moment you take a hit yourself.
        if (mc.field_71439_g.field_70737_aN == mc.field_71439_g.field_70738_aO - 1
                && mc.field_71439_g.field_70738_aO > 0) {
            combo = 0;
        }
        // Confirm the pending hit by watching for the victim to be struck;
        // give up after a handful of ticks so a whiff does not leave one
        // pending forever.
        if (pending != null) {
            if (pending.field_70737_aN == pending.field_70738_aO - 1 && pending.field_70738_aO > 0) {
                combo++;
                lastLanded = now;
                pending = null;
            } else if (--pendingTicks <= 0) {
                pending = null;
            }
        }
        // The combo also lapses after 3000 ms without a confirmed hit, even if you are never hit
        // back.
        if (combo > 0 && now - lastLanded > 3000) combo = 0;

        // Drop the target shortly after it goes away or dies.
        if (target != null) {
            // The target is dropped when field_70128_L is set and 2 s have passed since the last
            // hit, after 6 s regardless, or once its world differs from field_71441_e.
            if ((target.field_70128_L && now - lastHit > 2000)
                    || now - lastHit > 6000 || target.field_70170_p != mc.field_71441_e) {
                target = null;
            }
        }
    }
}

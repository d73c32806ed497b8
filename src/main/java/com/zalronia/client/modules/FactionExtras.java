/*
 * Bundles three faction modules that share player relation data looked up by name through
 * ServerState. register() adds each module to the manager and to the Forge event bus, which is how
 * Nametags and TntTimer receive their render events. Those two draw text in the world through
 * WorldText during rendering. EnemyRadar instead rebuilds its list of nearby players in onTick(),
 * and its height() and draw() then read that list, so what the HUD shows always reflects the last
 * tick.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ServerState;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Faction-oriented conveniences: coloured nametags, an enemy radar that warns
 * when enemies come near, and a TNT fuse timer.
 */
public final class FactionExtras {

    /**
     * Only a holder for the nested modules and register(); it is never instantiated.
     */
    private FactionExtras() {}

    public static void register(ModuleManager m) {
        // Each module goes both to the manager and onto the event bus, because the @SubscribeEvent
        // handlers below fire only for bus-registered objects.
        for (Module mod : new Module[] { new Nametags(), new EnemyRadar(), new TntTimer() }) {
            m.register(mod);
            MinecraftForge.EVENT_BUS.register(mod);
        }
    }

    /** Faction + health above players in your relation colour. */
    public static final class Nametags extends Module {
        final Setting.Bool faction = add(new Setting.Bool("faction", "Faction tag", true));
        final Setting.Bool health = add(new Setting.Bool("health", "Health", true));
        final Setting.Bool background = add(new Setting.Bool("background", "Background", true));

        Nametags() {
            super("nametags", "Faction Nametags", Category.FACTIONS,
                    "Shows each player's faction (in your relation colour) and health above their name.", true);
        }

        @SubscribeEvent
        public void onRender(RenderLivingEvent.Specials.Post<?> e) {
            // Skips non-players, the local player and invisible players.
            if (!isActive() || !(e.entity instanceof EntityPlayer)
                    || e.entity == mc.field_71439_g || e.entity.func_82150_aj()) return;
            EntityPlayer p = (EntityPlayer) e.entity;
            // Squared distances avoid a square root: anyone beyond 48 blocks (2304 squared) gets
            // no tag.
            if (p.func_70068_e(mc.field_71439_g) > 48 * 48) return;

            StringBuilder s = new StringBuilder();
            ServerState.PlayerInfo info = ServerState.player(p.func_70005_c_());
            // The faction is prefixed with a formatting code built from the section sign and the
            // relation colour. It is added only when the player is known and has a faction.
            if (faction.on() && info != null && info.faction != null) {
                s.append('\u00A7').append(info.color).append(info.faction);
            }
            if (health.on()) {
                // The two values are summed, then coloured green above 14, yellow above 8 and red
                // otherwise. For example, 20 is green and 7.5 is red.
                float hp = p.func_110143_aJ() + p.func_110139_bj();
                // The grey separator appears only when a faction tag is already in the builder.
                if (s.length() > 0) s.append("\u00A77 \u00b7 ");
                String c = hp > 14 ? "\u00A7a" : hp > 8 ? "\u00A7e" : "\u00A7c";
                // Whole numbers print without decimals, so 18.0 shows "18" while 7.5 shows "7.5".
                s.append(c).append(hp == Math.round(hp) ? String.valueOf(Math.round(hp)) : String.format("%.1f", hp))
                        .append(" \u00A7c\u2764");
            }
            // With health off and no faction to show, nothing is drawn.
            if (s.length() == 0) return;
            // The tag sits above the player's height, and sneaking lowers it by a quarter block.
            double y = e.y + p.field_70131_O + 0.5 + (p.func_70093_af() ? -0.25 : 0) + 0.28;
            WorldText.draw(s.toString(), e.x, y, e.z, 1f, background.on());
        }
    }

    /** Enemies near you, with distance and direction. */
    public static final class EnemyRadar extends HudModule {
        final Setting.Bool neutrals = add(new Setting.Bool("neutrals", "Include neutrals", false));
        final Setting.Bool alerts = add(new Setting.Bool("alerts", "Pop-up for new enemies", true));
        final Setting.Number max = add(new Setting.Number("max", "Max shown", 5f, 1f, 10f, 1f));

        private static final String[] ARROWS = { "\u2191", "\u2197", "\u2192", "\u2198",
                "\u2193", "\u2199", "\u2190", "\u2196" };
        /** name -> last alert time */
        private final Map<String, Long> alerted = new HashMap<String, Long>();
        /** players shown, nearest first; rebuilt every client tick */
        private final List<EntityPlayer> near = new ArrayList<EntityPlayer>();

        EnemyRadar() {
            super("enemyradar", "Enemy Radar", Category.FACTIONS,
                    "Lists enemies near you with distance and direction, and warns you when one appears.",
                    true, 0.36f, 0.24f);
        }

        /**
         * Unknown players never count. Enemies always count, and non-friendly players count only
         * with the neutrals option on.
         */
        private boolean counts(EntityPlayer p) {
            ServerState.PlayerInfo info = ServerState.player(p.func_70005_c_());
            if (info == null) return false;
            return info.enemy() || (neutrals.on() && !info.friendly());
        }

        @Override
        public void onTick() {
            // Rebuilt from scratch every tick, so players who leave drop off at once.
            near.clear();
            for (EntityPlayer p : mc.field_71441_e.field_73010_i) {
                if (p != mc.field_71439_g && !p.func_82150_aj() && counts(p)) near.add(p);
            }
            // Sorted by ascending squared distance, so index 0 is the closest.
            Collections.sort(near, new Comparator<EntityPlayer>() {
                @Override public int compare(EntityPlayer a, EntityPlayer b) {
                    return Double.compare(a.func_70068_e(mc.field_71439_g),
                            b.func_70068_e(mc.field_71439_g));
                }
            });
            long now = System.currentTimeMillis();
            for (EntityPlayer p : near) {
                Long last = alerted.get(p.func_70005_c_());
                // An alert fires when a player has no entry yet, or when their last entry is over
                // 60 seconds old.
                if (alerts.on() && (last == null || now - last > 60_000L)) {
                    ServerState.PlayerInfo info = ServerState.player(p.func_70005_c_());
                    String who = p.func_70005_c_() + (info != null && info.faction != null
                            ? " (" + info.faction + ")" : "");
                    ServerState.notice("Enemy nearby",
                            who + " \u00b7 " + Math.round(p.func_70032_d(mc.field_71439_g)) + "m away",
                            0xFF5555);
                    mc.func_147118_V().func_147682_a(
                            PositionedSoundRecord.func_147674_a(
                                    new ResourceLocation("note.pling"), 0.8f));
                }
                // The timestamp is refreshed every tick a player stays listed, even with alerts
                // off. So an enemy who stays close alerts once. One who leaves at 30s and returns
                // at 100s is 70s stale and alerts again.
                alerted.put(p.func_70005_c_(), now);
            }
        }

        @Override public int width() { return 120; }
        /**
         * The row count is the list size capped at max and at least 1, with 2 placeholder rows
         * when the list is empty. For example, 3 enemies with max 5 give 12 + 30 = 42px.
         */
        @Override public int height() { return 12 + Math.max(1, Math.min(max.i(), near.isEmpty() ? 2 : near.size())) * 10; }

        @Override
        public void draw(boolean editing) {
            // Outside the editor, nothing is drawn when no one is near.
            if (near.isEmpty() && !editing) return;
            Ui.roundRect(0, 0, width(), height(), 4, 0x900A0B15);
            Ui.roundRect(0, 0, 2, height(), 1, 0xFFFF5555, 0xFFFF5555);
            mc.field_71466_p.func_175063_a("\u00A7c\u00A7lENEMIES"
                    + " \u00A77" + (editing && near.isEmpty() ? 2 : near.size()), 6, 3, 0xFFFFFFFF);
            int y = 14;
            if (near.isEmpty()) { // placeholder rows while editing
                row("Raider", "Wolves", 42, 1, y); row("Archer", "Wolves", 77, 2, y + 10);
                return;
            }
            // Only the nearest max.i() players get rows; the rest are still counted in the header.
            for (int i = 0; i < near.size() && i < max.i(); i++) {
                EntityPlayer p = near.get(i);
                ServerState.PlayerInfo info = ServerState.player(p.func_70005_c_());
                double dx = p.field_70165_t - mc.field_71439_g.field_70165_t, dz = p.field_70161_v - mc.field_71439_g.field_70161_v;
                // The world angle to the enemy is turned relative to where the player faces by
                // subtracting 90 degrees and the player's yaw.
                double ang = Math.toDegrees(Math.atan2(dz, dx)) - 90 - mc.field_71439_g.field_70177_z;
                // The angle is normalised to 0-360 and rounded to the nearest 45-degree step, and
                // the % 8 wraps 360 back to 0. For example, -100 becomes 260, which rounds 5.78 to
                // 6, the left arrow.
                int dir = (int) Math.round((((ang % 360) + 360) % 360) / 45.0) % 8;
                row(p.func_70005_c_(), info == null ? null : info.faction,
                        Math.round(p.func_70032_d(mc.field_71439_g)), dir, y);
                y += 10;
            }
        }

        /**
         * Name and faction are left-aligned at x 6, and distance and arrow are right-aligned 4px
         * from the edge using the measured text width.
         */
        private void row(String name, String faction, int dist, int dir, int y) {
            String left = "\u00A7f" + name + (faction == null ? "" : " \u00A7c" + faction);
            mc.field_71466_p.func_175063_a(left, 6, y, 0xFFFFFFFF);
            String right = "\u00A77" + dist + "m \u00A7c" + ARROWS[dir];
            mc.field_71466_p.func_175063_a(right,
                    width() - 4 - mc.field_71466_p.func_78256_a(right), y, 0xFFFFFFFF);
        }
    }

    /** Seconds until each lit TNT explodes.
     *
     *  TNT stacked on the same block would draw overlapping labels, so only
     *  one marker is shown per block: the shortest remaining fuse in that
     *  stack, which is the next blast. */
    public static final class TntTimer extends Module {
        final Setting.Number range = add(new Setting.Number("range", "Range", 32f, 8f, 64f, 4f));

        TntTimer() {
            super("tnttimer", "TNT Timer", Category.FACTIONS,
                    "Shows how long until each lit TNT explodes, for raiding and defending.", true);
        }

        @SubscribeEvent
        public void onRender(RenderWorldLastEvent e) {
            if (!isActive() || mc.field_71441_e == null) return;
            double vx = mc.func_175598_ae().field_78730_l;
            double vy = mc.func_175598_ae().field_78731_m;
            double vz = mc.func_175598_ae().field_78728_n;
            // Range is compared squared against each TNT's squared distance to the player.
            double r2 = range.f() * range.f();
            // One entry per block: the stack's next blast, keyed by packed block position.
            Map<Long, EntityTNTPrimed> top = new HashMap<Long, EntityTNTPrimed>();
            for (Entity ent : mc.field_71441_e.field_72996_f) {
                if (!(ent instanceof EntityTNTPrimed)) continue;
                if (ent.func_70068_e(mc.field_71439_g) > r2) continue;
                EntityTNTPrimed t = (EntityTNTPrimed) ent;
                // Floored block coordinates are shifted by 40, 20 and 0 bits and XORed into one
                // key, so TNT in the same block shares a key. For example, block (1, 64, 2) gives
                // (1<<40) ^ (64<<20) ^ 2.
                long key = ((long) Math.floor(t.field_70165_t) << 40)
                        ^ ((long) Math.floor(t.field_70163_u) << 20)
                        ^ (long) Math.floor(t.field_70161_v);
                EntityTNTPrimed old = top.get(key);
                // The stack keeps the entity with the smaller remaining fuse value.
                if (old == null || t.field_70516_a < old.field_70516_a) top.put(key, t);
            }
            for (EntityTNTPrimed t : top.values()) {
                // The position is interpolated between the previous and current tick by
                // partialTicks, then made camera-relative by subtracting the viewer position. The
                // label is raised 1.3 blocks.
                double x = t.field_70142_S + (t.field_70165_t - t.field_70142_S) * e.partialTicks - vx;
                double y = t.field_70137_T + (t.field_70163_u - t.field_70137_T) * e.partialTicks - vy + 1.3;
                double z = t.field_70136_U + (t.field_70161_v - t.field_70136_U) * e.partialTicks - vz;
                // Fuse ticks minus the partial tick, divided by 20, give seconds, clamped at 0.
                // For example, fuse 50 at partial 0.5 gives 2.475, which is yellow because it is
                // not above 2.5.
                float secs = Math.max(0, t.field_70516_a - e.partialTicks) / 20f;
                String c = secs > 2.5f ? "\u00A7a" : secs > 1f ? "\u00A7e" : "\u00A7c";
                WorldText.draw(c + String.format("%.1f", secs), x, y, z, 1.1f, true);
            }
        }
    }
}

/*
 * Groups the faction modules and registers them. FactionHud and TerritoryHud read the shared
 * ServerState faction and territory fields each time they draw, and substitute sample data while
 * the layout is being edited so they can be placed without a faction. ChunkBorders instead draws
 * during the world-render event, so it has to be on the Forge event bus as well as in the module
 * manager; register arranges that for it and for Waypoints.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ServerState;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.zalronia.client.module.TextHud;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Faction information modules plus client-side territory assistance.
 */
public final class FactionModules {

    private FactionModules() {}

    public static void register(ModuleManager m) {
        m.register(new FactionHud());
        m.register(new TerritoryHud());
        // What m.register returns is what gets subscribed, so these two modules receive Forge
        // events; without it ChunkBorders.onRender would never run.
        MinecraftForge.EVENT_BUS.register(m.register(new Waypoints()));
        MinecraftForge.EVENT_BUS.register(m.register(new ChunkBorders()));
    }

    /** At-a-glance faction card: role, members online, power, land and raid state. */
    public static final class FactionHud extends HudModule {
        /**
         * The power bar fits inside this width: 78 + 44 = 122, leaving a 6 px margin.
         */
        private static final int W = 128;

        FactionHud() {
            super("factionhud", "Faction HUD", Category.FACTIONS,
                    "Your faction: role, members online, power, land and whether it is raidable.",
                    true, 0.005f, 0.56f);
        }

        /**
         * Returns the live faction. Only when editing and no named faction exists does it return a
         * fresh sample, so the editor has something to show. Outside editing it may return null or
         * a nameless faction, which draw handles separately.
         */
        private ServerState.FactionInfo info(boolean editing) {
            ServerState.FactionInfo f = ServerState.faction;
            if ((f == null || f.name == null) && editing) {
                f = new ServerState.FactionInfo();
                f.name = "Reload"; f.role = "Leader"; f.online = 4; f.members = 9;
                f.power = 86; f.maxPower = 90; f.land = 41;
            }
            return f;
        }

        @Override public int width() { return W; }
        /**
         * Uses info(true) in every mode, so with no faction it measures the sample card, which is
         * not raidable (42). A raidable faction adds 10 px for the RAIDABLE row at y 41.
         */
        @Override public int height() {
            ServerState.FactionInfo f = info(true);
            return f != null && f.raidable ? 52 : 42;
        }

        @Override
        public void draw(boolean editing) {
            ServerState.FactionInfo f = info(editing);
            // With no faction data at all, nothing is drawn outside the editor.
            if (f == null) return;
            int h = height();
            Ui.roundRect(0, 0, W, h, 5, 0x900A0B15);
            Ui.roundRect(0, 0, 2, h, 1, 0xFF55F0FF, 0xFFF060FF);

            // A faction record without a name shows a two-line hint instead of the stats.
            if (f.name == null) {
                mc.field_71466_p.func_175063_a("§7No faction", 7, 5, 0xFFFFFFFF);
                mc.field_71466_p.func_175063_a("§8/f create <name>", 7, 17, 0xFFFFFFFF);
                return;
            }

            mc.field_71466_p.func_175063_a("§b§l" + f.name, 7, 5, 0xFFFFFFFF);
            String role = f.role == null ? "" : f.role;
            // The role's x is W - 5 minus the call's result on the role string, which places it
            // against the right edge.
            mc.field_71466_p.func_175063_a("§7" + role, W - 5 - mc.field_71466_p.func_78256_a(role), 5, 0xFFFFFFFF);

            mc.field_71466_p.func_175063_a("§7Online §f" + f.online + "§7/" + f.members, 7, 17, 0xFFFFFFFF);
            mc.field_71466_p.func_175063_a("§7Land §f" + f.land, 78, 17, 0xFFFFFFFF);

            mc.field_71466_p.func_175063_a("§7Power §f" + f.power + "§7/" + f.maxPower, 7, 29, 0xFFFFFFFF);
            // Fraction of max power, clamped to 0..1. A maxPower of 0 or less gives 0 instead of a
            // division by zero, and the float cast keeps the ratio fractional. With the sample
            // 86/90 it is about 0.956.
            float fill = f.maxPower <= 0 ? 0 : Math.max(0, Math.min(1, (float) f.power / f.maxPower));
            Ui.roundRect(78, 32, 44, 3, 1.5f, 0x40FFFFFF);
            // Filled part of the 44 px track: 44 * 0.956 is about 42 px. The floor of 2 keeps a
            // stub visible at zero power.
            Ui.roundRect(78, 32, Math.max(2, 44 * fill), 3, 1.5f, 0xFF55F0FF, 0xFFF060FF);

            if (f.raidable) mc.field_71466_p.func_175063_a("§c§lRAIDABLE", 7, 41, 0xFFFFFFFF);
        }
    }

    /** Name of the territory you are currently standing in. */
    public static final class TerritoryHud extends TextHud {
        TerritoryHud() {
            super("territory", "Territory", Category.FACTIONS,
                    "Whose land you are standing in, coloured by your relation to them.",
                    true, 0.005f, 0.13f);
        }

        @Override protected String label() { return "Land"; }

        @Override
        protected String value(boolean editing) {
            ServerState.Territory t = ServerState.territory;
            // With no territory the value is a sample in the editor and null otherwise.
            if (t == null) return editing ? "§aReload" : null;
            // t.color follows the section sign, so it acts as the formatting code; code a with
            // name Wild gives §aWild.
            String s = "§" + t.color + t.name;
            if (t.raidable) s += " §c(raidable)";
            return s;
        }
    }

    /**
     * Renders the borders of the chunk you are in as lines in the chosen colour,
     * within 24 blocks above and below the player.
     */
    public static final class ChunkBorders extends Module {
        /**
         * Only the RGB of this colour is used, because each line supplies its own alpha.
         */
        final Setting.Color  color      = add(new Setting.Color("color", "Colour", 0xFF55FFFF));
        /**
         * When on, posts are added at neighbouring chunk corners in a fixed yellow that ignores
         * the colour setting.
         */
        final Setting.Bool   neighbours = add(new Setting.Bool("neighbours", "Neighbour corners", true));

        ChunkBorders() {
            super("chunkborders", "Chunk Borders", Category.FACTIONS,
                    "Shows the edges of the chunk you are in, so you can see where claims start.", false);
        }

        @SubscribeEvent
        public void onRender(RenderWorldLastEvent e) {
            // Returns early when inactive or when mc.field_71439_g is null, since every coordinate
            // below is read from it.
            if (!isActive() || mc.field_71439_g == null) return;
            // The translate below subtracts these values, so the lines can be emitted in absolute
            // world coordinates.
            double vx = mc.func_175598_ae().field_78730_l, vy = mc.func_175598_ae().field_78731_m,
                   vz = mc.func_175598_ae().field_78728_n;
            // Shifting left by 4 multiplies by 16: 3 gives 48 and -2 gives -32. The borders then
            // run from there to +16.
            int cx = mc.field_71439_g.field_70176_ah << 4, cz = mc.field_71439_g.field_70164_aj << 4;
            int c = color.argb();
            // Splits the colour into 0-255 channels and drops its alpha byte: 0xFF55FFFF gives r
            // 0x55, g 0xFF, b 0xFF.
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;

            GlStateManager.func_179094_E();
            GlStateManager.func_179137_b(-vx, -vy, -vz);
            GlStateManager.func_179090_x();
            GlStateManager.func_179147_l();
            // Standard alpha blending, so the per-line alphas of 60 to 200 show as translucency.
            GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
            GlStateManager.func_179140_f();
            GL11.glLineWidth(2.0f);

            Tessellator t = Tessellator.func_178181_a();
            WorldRenderer wr = t.func_178180_c();
            // GL_LINES pairs consecutive vertices, which is why line() emits exactly two.
            wr.func_181668_a(GL11.GL_LINES, DefaultVertexFormats.field_181706_f);

            // Vertical lines every 2 blocks along each chunk edge, brighter at the corners.
            int y0 = Math.max(0, (int) mc.field_71439_g.field_70163_u - 24), y1 = Math.min(256, (int) mc.field_71439_g.field_70163_u + 24);
            // y0 and y1 are the player's truncated height ±24, clamped to 0..256; at 70.5 they are
            // 46 and 94. The index i runs 0, 2 … 16, nine steps, with one post per edge per step.
            // i % 16 == 0 holds only at 0 and 16, the corners, which get alpha 200 instead of 90.
            for (int i = 0; i <= 16; i += 2) {
                line(wr, cx + i, y0, cz,      cx + i, y1, cz,      r, g, b, i % 16 == 0 ? 200 : 90);
                line(wr, cx + i, y0, cz + 16, cx + i, y1, cz + 16, r, g, b, i % 16 == 0 ? 200 : 90);
                line(wr, cx,      y0, cz + i, cx,     y1, cz + i,  r, g, b, i % 16 == 0 ? 200 : 90);
                line(wr, cx + 16, y0, cz + i, cx + 16, y1, cz + i, r, g, b, i % 16 == 0 ? 200 : 90);
            }
            // Horizontal rings around the chunk every 2 blocks of height, brighter every 8.
            for (int y = y0 - y0 % 2; y <= y1; y += 2) {
                // y0 - y0 % 2 makes the rings start on an even height, so 47 becomes 46.
                int a = (y % 8 == 0) ? 150 : 60;
                line(wr, cx,      y, cz,      cx + 16, y, cz,      r, g, b, a);
                line(wr, cx,      y, cz + 16, cx + 16, y, cz + 16, r, g, b, a);
                line(wr, cx,      y, cz,      cx,     y, cz + 16,  r, g, b, a);
                line(wr, cx + 16, y, cz,      cx + 16, y, cz + 16, r, g, b, a);
            }
            // Corner posts of the neighbouring chunks.
            if (neighbours.on()) {
                // dx and dz each take -16, 0, 16 and 32, giving 16 positions. The check skips the
                // 4 where both are 0 or 16, which are this chunk's own corners, leaving 12 posts.
                for (int dx = -16; dx <= 32; dx += 16)
                    for (int dz = -16; dz <= 32; dz += 16) {
                        if (dx >= 0 && dx <= 16 && dz >= 0 && dz <= 16) continue;
                        line(wr, cx + dx, y0, cz + dz, cx + dx, y1, cz + dz, 0xFF, 0xFF, 0x55, 160);
                    }
            }

            t.func_78381_a();
            // Resets the width of 2 set above so later rendering is not drawn thick.
            GL11.glLineWidth(1.0f);
            GlStateManager.func_179098_w();
            GlStateManager.func_179084_k();
            GlStateManager.func_179121_F();
        }

        /**
         * Both endpoints get the same RGBA, so each segment is one flat colour.
         */
        private static void line(WorldRenderer wr, double x1, double y1, double z1,
                                 double x2, double y2, double z2, int r, int g, int b, int a) {
            wr.func_181662_b(x1, y1, z1).func_181669_b(r, g, b, a).func_181675_d();
            wr.func_181662_b(x2, y2, z2).func_181669_b(r, g, b, a).func_181675_d();
        }
    }
}

/*
 * Registers a corner minimap HUD module and a key-opened full-screen map module, and provides the
 * static drawing helpers that both of them render through. Each helper takes a world window and a
 * square screen area. The window is a corner (wx, wz) plus a width in blocks (span), and the
 * screen area is (x, y, size). Each helper converts world to screen with the scale k = size /
 * span. The minimap draws MapTexture first, then the grid, claims, waypoints and player pips, then
 * the arrow, so later layers cover earlier ones. partialTicks keeps a reflected Timer in a static
 * field that every caller shares.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ServerState;
import com.zalronia.client.gui.FactionMapScreen;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.Timer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * The map family: a minimap with a facing arrow, coordinates and land name,
 * a faction map opened on a key, and the shared drawing — block map, claims,
 * waypoints, players — that both use.
 */
public final class MapModules {
    private MapModules() {}

    public static void register(ModuleManager m) {
        m.register(new Minimap());
        FactionMap f = m.register(new FactionMap());
        MinecraftForge.EVENT_BUS.register(f);
    }

    /** The corner map: the block map with claims, waypoints and a facing arrow. */
    public static final class Minimap extends HudModule {
        final Setting.Number size = add(new Setting.Number("size", "Size", 80, 64, 128, 4));
        final Setting.Choice zoom = add(
                new Setting.Choice("zoom", "Zoom", 1, "Close", "Normal", "Far"));
        final Setting.Bool claims = add(new Setting.Bool("claims", "Faction claims", true));
        final Setting.Bool players = add(new Setting.Bool("players", "Players", true));
        final Setting.Bool chunkGrid = add(new Setting.Bool("grid", "Chunk grid", false));
        final Setting.Bool info = add(new Setting.Bool("info", "Coordinates and land", true));

        Minimap() {
            super("minimap", "Minimap", Module.Category.FACTIONS,
                    "A map of the land around you with faction claims, players and waypoints.", true, 1f, 0f);
        }

        @Override
        public void onTick() {
            MapTexture.get().tick();
        }

        /**
         * Blocks shown per screen pixel. The draw method multiplies this by size to get the span,
         * so at size 80, Close shows 40 blocks across, Normal 80 and Far 120.
         */
        private float blocksPerPixel() {
            return zoom.is("Close") ? 0.5f : zoom.is("Far") ? 1.5f : 1f;
        }

        @Override
        public int width() {
            return size.i();
        }

        @Override
        public int height() {
            // The extra 22 pixels hold the two text rows that draw places at s + 4 and s + 14 when
            // info is on.
            return size.i() + (info.on() ? 22 : 0);
        }

        @Override
        public void draw(boolean editing) {
            int s = size.i();
            // The frame: a gradient border around a dark panel.
            Ui.roundRect(-2, -2, s + 4, s + 4, 4, 0xFF55F0FF, 0xFFF060FF);
            Ui.roundRect(-1, -1, s + 2, s + 2, 3, 0xFF0A0B15);
            // The frame is drawn before this check, so with a null field_71439_g only the empty
            // panel appears.
            if (mc.field_71439_g == null) {
                return;
            }

            float partial = MapModules.partialTicks();
            // Blends the previous and current coordinate fields by partial, so the map moves
            // smoothly between ticks. For example, 100 and 101 with partial 0.25 give 100.25.
            double px = mc.field_71439_g.field_70169_q
                    + (mc.field_71439_g.field_70165_t - mc.field_71439_g.field_70169_q) * partial;
            double pz = mc.field_71439_g.field_70166_s
                    + (mc.field_71439_g.field_70161_v - mc.field_71439_g.field_70166_s) * partial;
            double span = s * blocksPerPixel();
            // Puts the interpolated position at the centre of the window. For example, px = 100
            // with span 80 gives wx = 60, which maps to screen x 0, and px maps to s/2.
            double wx = px - span / 2, wz = pz - span / 2;
            MapTexture.get().draw(wx, wz, span, 0, 0, s, s);
            if (chunkGrid.on()) {
                MapModules.grid(wx, wz, span, 0, 0, s);
            }
            if (claims.on()) {
                MapModules.claims(wx, wz, span, 0, 0, s, false);
            }
            MapModules.waypoints(wx, wz, span, 0, 0, s, false);
            if (players.on()) {
                MapModules.players(wx, wz, span, 0, 0, s, partial, false);
            }
            // The player's facing, then a north marker on the top edge.
            MapModules.arrow(s / 2f, s / 2f, mc.field_71439_g.field_70177_z, 4.5f);
            Ui.roundRect(s / 2f - 5, -6, 10, 10, 5, 0xFF0A0B15);
            mc.field_71466_p.func_175065_a("N", s / 2 - mc.field_71466_p.func_78256_a("N") / 2 + 0.5f, -4.5f, 0xFFFF5555, false);

            if (info.on()) {
                // Math.floor, not a plain int cast, so -0.5 shows as -1 rather than 0.
                String coords = (int) Math.floor(mc.field_71439_g.field_70165_t) + ", "
                        + (int) Math.floor(mc.field_71439_g.field_70163_u) + ", "
                        + (int) Math.floor(mc.field_71439_g.field_70161_v);
                mc.field_71466_p.func_175063_a(coords, s / 2f - mc.field_71466_p.func_78256_a(coords) / 2f, s + 4, 0xFFD0D4E4);
                ServerState.Territory t = ServerState.territory;
                // With no territory, edit mode shows a placeholder and normal play shows nothing.
                // Otherwise the section-sign formatting code built from t.color tints the name.
                String land = t == null ? (editing ? "\u00a7aReload" : "") : ("\u00a7" + t.color + t.name);
                if (!land.isEmpty()) {
                    mc.field_71466_p.func_175063_a(land, s / 2f - mc.field_71466_p.func_78256_a(land) / 2f, s + 14, 0xFFFFFFFF);
                }
            }
        }
    }

    /** The big map: opened on a key, read at leisure. */
    public static final class FactionMap extends Module {
        final Setting.Key openKey = add(new Setting.Key("open-key", "Open map key", Keyboard.KEY_M));

        FactionMap() {
            super("factionmap", "Faction Map", Module.Category.FACTIONS,
                    "A full-screen map of the claims around you (press M): who owns what, and where everyone is.", true);
        }

        @Override
        public void onTick() {
            // The scan only advances while FactionMapScreen is open. MapTexture.tick also returns
            // early when it already ran in the same world tick, so both modules can call it.
            if (mc.field_71462_r instanceof FactionMapScreen) {
                MapTexture.get().tick();
            }
        }

        @SubscribeEvent
        public void onKey(InputEvent.KeyInputEvent e) {
            // Ignores keys while inactive, with a null field_71439_g, or while any screen is open,
            // so typing in chat or in the map screen itself never reopens it.
            if (!isActive() || mc.field_71439_g == null || mc.field_71462_r != null) {
                return;
            }
            // Acts on presses only; without this, releasing the key would open the screen a second
            // time.
            if (!Keyboard.getEventKeyState()) {
                return;
            }
            // A code of KEY_NONE or below means the key is unbound, so nothing opens.
            if (openKey.code() > Keyboard.KEY_NONE && Keyboard.getEventKey() == openKey.code()) {
                mc.func_147108_a(new FactionMapScreen());
            }
        }
    }

    // --- shared drawing, used by both maps and the full-screen map --------

    /** This frame's render partial tick, for smooth player dots. */
    public static float partialTicks() {
        // The Timer is looked up once by reflection under either listed field name, then reused.
        // On any exception this returns 1, which makes every interpolation use the current
        // coordinates. TIMER stays null, so the lookup is retried on the next call.
        try {
            if (TIMER == null) {
                TIMER = ReflectionHelper.getPrivateValue(
                        Minecraft.class, Minecraft.func_71410_x(),
                        new String[]{"timer", "field_71428_T"});
            }
            return TIMER.field_74281_c;
        } catch (Exception e) {
            return 1f;
        }
    }

    /**
     * Null until the first successful reflective lookup in partialTicks.
     */
    private static Timer TIMER;

    /** Whether the loaded claim grid belongs to the dimension we stand in. */
    private static boolean claimsHere(ServerState.Claims c) {
        Minecraft mc = Minecraft.func_71410_x();
        if (c == null || c.grid == null || mc.field_71439_g == null) {
            return false;
        }
        // The dimension comes from the world name's suffix, ignoring case. A name ending "_nether"
        // gives -1, "_the_end" gives 1, and any other name, including a null one, gives 0. The
        // result is then compared with field_71093_bK.
        String n = c.world == null ? "" : c.world.toLowerCase();
        int dim = n.endsWith("_nether") ? -1 : n.endsWith("_the_end") ? 1 : 0;
        return dim == mc.field_71439_g.field_71093_bK;
    }

    private static void clipRect(float rx, float ry, float rw, float rh,
                                 float x, float y, float size, int argb) {
        // Intersects the rectangle with the square and draws only the overlap, or nothing if they
        // don't overlap. For example, a 10-wide rect at x = -5 over a square at 0 draws from 0 to
        // 5.
        float x1 = Math.max(rx, x), y1 = Math.max(ry, y);
        float x2 = Math.min(rx + rw, x + size), y2 = Math.min(ry + rh, y + size);
        if (x2 > x1 && y2 > y1) {
            Ui.roundRect(x1, y1, x2 - x1, y2 - y1, 0, argb);
        }
    }

    /** Chunk gridlines: a quiet lattice that shows where chunk borders sit. */
    public static void grid(double wx, double wz, double span, float x, float y, float size) {
        final int color = 0x30FFFFFF;
        // Each line starts at the first multiple of 16 at or above the window edge. For example,
        // wx = 60 gives lines at 64, 80, 96 and so on, each 0.5 pixels wide; with k = 1 the first
        // sits at x + 4.
        float k = (float) (size / span);
        for (double bx = Math.ceil(wx / 16) * 16; bx < wx + span; bx += 16) {
            clipRect(x + (float) (bx - wx) * k, y, 0.5f, size, x, y, size, color);
        }
        for (double bz = Math.ceil(wz / 16) * 16; bz < wz + span; bz += 16) {
            clipRect(x, y + (float) (bz - wz) * k, size, 0.5f, x, y, size, color);
        }
    }

    /**
     * Faction claims: tinted chunks with faction-colour edges where ownership
     * changes — territory at a glance. Faction tags are labelled at the
     * centroid of their on-screen land when asked.
     */
    public static void claims(double wx, double wz, double span, float x, float y, float size, boolean labels) {
        ServerState.Claims c = ServerState.claims;
        if (!claimsHere(c)) {
            return;
        }
        float k = (float) (size / span);
        // n iterations per axis, so the loops visit an n-by-n block of chunk indices, each passed
        // to c.at.
        int n = c.r * 2 + 1;
        // Per-owner screen-space centroid, for the labels.
        Map<ServerState.ClaimOwner, float[]> centres = new LinkedHashMap<>();
        for (int dz = 0; dz < n; dz++) {
            for (int dx = 0; dx < n; dx++) {
                ServerState.ClaimOwner o = c.at(c.cx - c.r + dx, c.cz - c.r + dz);
                if (o == null) {
                    continue;
                }
                int chx = c.cx - c.r + dx, chz = c.cz - c.r + dz;
                // Chunk index times 16 is the chunk's world corner. For example, chx = 4, wx = 60
                // and k = 1 give sx = x + 4, and the tile is cs = 16 pixels wide.
                float sx = x + (float) (chx * 16 - wx) * k;
                float sy = y + (float) (chz * 16 - wz) * k;
                float cs = 16 * k;
                int rgb = ServerState.rgbOf(o.color);
                clipRect(sx, sy, cs, cs, x, y, size, Ui.argb(rgb, 0.30f));
                // A line on every edge the owner doesn't continue over.
                int edge = Ui.argb(rgb, 0.95f);
                // The edge is 0.9 of a block's width in pixels, but never thinner than 0.75
                // pixels. So k = 0.5 gives 0.75 and k = 2 gives 1.8.
                float t = Math.max(0.75f, k * 0.9f);
                // Neighbours are compared by reference, so an edge is skipped only when c.at
                // returns the very same owner object.
                if (c.at(chx, chz - 1) != o) clipRect(sx, sy, cs, t, x, y, size, edge);
                if (c.at(chx, chz + 1) != o) clipRect(sx, sy + cs - t, cs, t, x, y, size, edge);
                if (c.at(chx - 1, chz) != o) clipRect(sx, sy, t, cs, x, y, size, edge);
                if (c.at(chx + 1, chz) != o) clipRect(sx + cs - t, sy, t, cs, x, y, size, edge);
                // The accumulator holds the sum of tile-centre x, the sum of tile-centre y, and
                // the tile count. LinkedHashMap keeps labels in first-seen scan order.
                float[] acc = centres.get(o);
                if (acc == null) centres.put(o, acc = new float[3]);
                acc[0] += sx + cs / 2; acc[1] += sy + cs / 2; acc[2]++;
            }
        }
        if (!labels) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        for (Map.Entry<ServerState.ClaimOwner, float[]> e : centres.entrySet()) {
            float[] acc = e.getValue();
            // Every entry was created with at least one tile, so the count is never zero. A
            // centroid that falls outside the square gets no label, even if some of the owner's
            // tiles are visible.
            float lx = acc[0] / acc[2], ly = acc[1] / acc[2];
            if (lx < x || ly < y || lx > x + size || ly > y + size) {
                continue;
            }
            // The owner's colour code, then bold, then the tag.
            String tag = "\u00a7" + e.getKey().color + "\u00a7l" + e.getKey().tag;
            mc.field_71466_p.func_175063_a(tag, lx - mc.field_71466_p.func_78256_a(tag) / 2f, ly - 4, 0xFFFFFFFF);
        }
    }

    /** Nearby players as coloured pips, name tags optional. */
    public static void players(double wx, double wz, double span, float x, float y, float size,
                               float partial, boolean labels) {
        Minecraft mc = Minecraft.func_71410_x();
        float k = (float) (size / span);
        for (EntityPlayer p : mc.field_71441_e.field_73010_i) {
            // Skips field_71439_g itself, which the arrow represents, and any player for which
            // func_82150_aj is true.
            if (p == mc.field_71439_g || p.func_82150_aj()) {
                continue;
            }
            double ex = p.field_70169_q + (p.field_70165_t - p.field_70169_q) * partial;
            double ez = p.field_70166_s + (p.field_70161_v - p.field_70166_s) * partial;
            float sx = x + (float) (ex - wx) * k;
            float sy = y + (float) (ez - wz) * k;
            // A 2-pixel margin keeps the 5-pixel pip inside the square; players beyond it are
            // dropped, not clamped.
            if (sx < x + 2 || sy < y + 2 || sx > x + size - 2 || sy > y + size - 2) {
                continue;
            }
            ServerState.PlayerInfo info = ServerState.player(p.func_70005_c_());
            // Players with no ServerState info draw white.
            int rgb = info == null ? 0xFFFFFF : ServerState.rgbOf(info.color);
            // A 5-pixel black disc under a 3.5-pixel coloured disc leaves a dark outline that
            // shows on any terrain.
            Ui.roundRect(sx - 2.5f, sy - 2.5f, 5, 5, 2.5f, 0xFF000000);
            Ui.roundRect(sx - 1.75f, sy - 1.75f, 3.5f, 3.5f, 1.75f, Ui.argb(rgb, 1f));
            if (labels) {
                String name = p.func_70005_c_();
                // Push, translate below the pip, and scale to half size, so the name sits centred
                // under the dot. The pop restores the matrix for the next player.
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(sx, sy + 4, 0);
                GlStateManager.func_179152_a(0.5f, 0.5f, 1f);
                mc.field_71466_p.func_175063_a(name, -mc.field_71466_p.func_78256_a(name) / 2f, 0, 0xFF000000 | rgb);
                GlStateManager.func_179121_F();
            }
        }
    }

    /**
     * Waypoints as labelled pins at their world position. Waypoints outside
     * the window clamp to the nearest edge, so a destination is never lost.
     */
    public static void waypoints(double wx, double wz, double span, float x, float y, float size, boolean labels) {
        Minecraft mc = Minecraft.func_71410_x();
        float k = (float) (size / span);
        for (ServerState.Waypoint w : Waypoints.visible()) {
            // The + 0.5 places the pin at the block's centre rather than its corner.
            float sx = x + (float) (w.x + 0.5 - wx) * k;
            float sy = y + (float) (w.z + 0.5 - wz) * k;
            // Off-window: pin it to the edge along the line from the centre.
            boolean inside = sx >= x + 3 && sy >= y + 3 && sx <= x + size - 3 && sy <= y + size - 3;
            if (!inside) {
                float cx = x + size / 2f, cy = y + size / 2f;
                float dx = sx - cx, dy = sy - cy;
                // Scales the offset from the centre so its larger component lands on the inset
                // edge, keeping the direction. For example, size 80, dx = 100 and dy = 50 give f =
                // 37/100, so the pin lands at offset (37, 18.5).
                float f = (size / 2f - 3) / Math.max(Math.abs(dx), Math.abs(dy));
                sx = cx + dx * f;
                sy = cy + dy * f;
            }
            // Clamped pins draw at 0.7 alpha, so an edge pin reads as off-screen.
            int c = Ui.argb(w.color, inside ? 1f : 0.7f);
            Ui.roundRect(sx - 3, sy - 3, 6, 6, 3, 0xC0000000);
            Ui.ring(sx, sy, 2.4f, 2.4f, 1.3f, c);
            // Only pins at their true position get names; clamped pins stay bare.
            if (labels && inside && w.name != null) {
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(sx, sy - 9, 0);
                GlStateManager.func_179152_a(0.6f, 0.6f, 1f);
                mc.field_71466_p.func_175063_a(w.name, -mc.field_71466_p.func_78256_a(w.name) / 2f, 0,
                        0xFF000000 | w.color);
                GlStateManager.func_179121_F();
            }
        }
    }

    /**
     * The player as a classic arrow, not a dot: a head along the facing
     * vector with a notched, swept-back tail.
     */
    public static void arrow(float cx, float cy, float yaw, float r) {
        // For example, yaw 0 gives forward (0, 1), pointing down the screen toward +z as the map
        // draws it; yaw 90 gives (-1, 0), pointing left.
        double a = Math.toRadians(yaw);
        // Minecraft: forward = (-sin yaw, cos yaw) on map-north = up.
        float fx = (float) -Math.sin(a), fy = (float) Math.cos(a);
        float sx = -fy, sy = fx; // perpendicular
        // Texturing is off and blending on; culling is off, so triangles draw whatever their
        // winding. Cull and texture are re-enabled at the end.
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        // Outline pass then fill, so it stays legible on any map colour.
        for (int pass = 0; pass < 2; pass++) {
            // Pass 0 draws a black shape pushed out by 1.6 pixels at the tip and wings. Pass 1
            // draws the exact white shape over it, leaving a black rim.
            float outset = pass == 0 ? 1.6f : 0f;
            int c = pass == 0 ? 0xFF000000 : 0xFFFFFFFF;
            wr.func_181668_a(GL11.GL_TRIANGLES, DefaultVertexFormats.field_181706_f);
            // One side.
            vtx(wr, cx + fx * (r + outset), cy + fy * (r + outset), c);
            vtx(wr, cx - fx * r * 0.7f + sx * (r * 0.8f + outset), cy - fy * r * 0.7f + sy * (r * 0.8f + outset), c);
            vtx(wr, cx - fx * r * 0.35f, cy - fy * r * 0.35f, c);
            // The other side, meeting at the tail notch.
            vtx(wr, cx + fx * (r + outset), cy + fy * (r + outset), c);
            vtx(wr, cx - fx * r * 0.35f, cy - fy * r * 0.35f, c);
            vtx(wr, cx - fx * r * 0.7f - sx * (r * 0.8f + outset), cy - fy * r * 0.7f - sy * (r * 0.8f + outset), c);
            t.func_78381_a();
        }
        GlStateManager.func_179089_o();
        GlStateManager.func_179098_w();
    }

    private static void vtx(WorldRenderer wr, float x, float y, int c) {
        // Unpacks the packed ARGB int into separate red, green, blue and alpha bytes, taking alpha
        // from the top byte.
        wr.func_181662_b(x, y, 0).func_181669_b((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, (c >>> 24) & 0xFF).func_181675_d();
    }
}

/*
 * Keeps a per-server list of personal waypoints, merges it with the server-supplied waypoints in
 * ServerState, and draws each one that belongs to the player's current dimension as a vertical
 * beam plus a distance label. The personal list is loaded lazily by ensureLoaded, keyed by
 * serverKey, and every path that reads or edits it (tick, key input, render, visible) calls
 * ensureLoaded first, so switching servers swaps the list before it is used. Each edit calls save,
 * which rewrites the whole JSON file while keeping other servers' sections. onTick turns a death
 * into a "Death" mark, onKey adds or removes marks, and onRender draws through render and restore.
 */
package com.zalronia.client.modules;

import com.zalronia.client.ReloadClient;
import com.zalronia.client.ServerState;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.Setting;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.MathHelper;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

/**
 * Waypoints from the server plus the player's own marks, drawn as a beam
 * with a billboard label showing the distance.
 *
 *   add key (B)    drop a personal waypoint where you stand
 *   remove key     remove the personal waypoint nearest you (same world)
 *   death option   marks the spot where you died, replacing the previous one
 */
public final class Waypoints extends Module {

    /**
     * Personal waypoints cycle through these by list size: with 8 marks already stored, the next
     * gets index 8 % 7 = 1, i.e. 0xF060FF.
     */
    private static final int[] COLORS = {
            0x55F0FF, 0xF060FF, 0x55FF55, 0xFFFF55, 0xFFAA00, 0xFF5555, 0x5555FF
    };
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    final Setting.Key addKey = add(new Setting.Key("add-key", "Add waypoint key", Keyboard.KEY_B));
    final Setting.Key removeKey = add(new Setting.Key("remove-key", "Remove nearest key", Keyboard.KEY_NONE));
    final Setting.Bool beams = add(new Setting.Bool("beams", "Beams", true));
    final Setting.Bool server = add(new Setting.Bool("server", "Server waypoints", true));
    final Setting.Bool personal = add(new Setting.Bool("personal", "Personal waypoints", true));
    final Setting.Number scale = add(new Setting.Number("scale", "Label size", 1.0f, 0.5f, 2.0f, 0.1f));

    /**
     * Server key whose section is now held in mine; null until the first ensureLoaded, so the
     * first call always loads.
     */
    private String loadedFor;
    private final List<ServerState.Waypoint> mine = new ArrayList<>();
    final Setting.Bool deathPoint = add(new Setting.Bool("death", "Mark where you die", true));
    /**
     * Set by the constructor so the static visible() can reach the settings and list; the most
     * recently built module wins.
     */
    private static Waypoints instance;
    /**
     * Previous tick's death state, so a death is recorded once on the alive-to-dead edge rather
     * than on every dead tick.
     */
    private boolean wasDead;

    public Waypoints() {
        super("waypoints", "Waypoints", Category.FACTIONS,
                "Beams and labels for your faction home, events and your own marks (B to drop one).", true);
        instance = this;
    }

    /** Enabled waypoints in the player's current dimension. */
    public static List<ServerState.Waypoint> visible() {
        // Always a fresh list, empty when there is no module, it is inactive or there is no
        // player; uses the same dimension filter as onRender but does not prune ServerState.
        List<ServerState.Waypoint> out = new ArrayList<>();
        Waypoints w = instance;
        if (w == null || !w.isActive() || mc.field_71439_g == null) return out;
        w.ensureLoaded();
        if (w.server.on()) {
            for (ServerState.Waypoint p : ServerState.WAYPOINTS.values()) if (w.sameWorld(p)) out.add(p);
        }
        if (w.personal.on()) {
            for (ServerState.Waypoint p : w.mine) if (w.sameWorld(p)) out.add(p);
        }
        return out;
    }

    @Override
    public void onTick() {
        // Either flag counts as dead, so a zero-health player is caught even before the dead flag
        // is set.
        boolean dead = mc.field_71439_g.field_70128_L || mc.field_71439_g.func_110143_aJ() <= 0f;
        if (dead && !wasDead && deathPoint.on()) {
            ensureLoaded();
            ServerState.Waypoint old = null;
            // Keeps the last entry named "Death", so only one earlier death mark is replaced per
            // death.
            for (ServerState.Waypoint p : mine) if ("Death".equals(p.name)) old = p;
            if (old != null) mine.remove(old);
            ServerState.Waypoint d = new ServerState.Waypoint();
            d.personal = true;
            d.name = "Death";
            // Coordinates are floored to block positions, matching how added marks are stored.
            d.x = MathHelper.func_76128_c(mc.field_71439_g.field_70165_t);
            d.y = MathHelper.func_76128_c(mc.field_71439_g.field_70163_u);
            d.z = MathHelper.func_76128_c(mc.field_71439_g.field_70161_v);
            d.world = String.valueOf(mc.field_71439_g.field_71093_bK);
            d.color = 0xFF5555;
            mine.add(d);
            save();
        }
        wasDead = dead;
    }

    /* ---------- persistence (one file, section per server) ---------- */

    private String serverKey() {
        // Singleplayer, or no server entry, shares one "singleplayer" section; otherwise the
        // server entry's string is lower-cased so differing letter case maps to one section.
        if (mc.func_71356_B() || mc.func_147104_D() == null) return "singleplayer";
        return mc.func_147104_D().field_78845_b.toLowerCase();
    }

    private static File file() {
        return new File(new File(mc.field_71412_D, "reloadclient"), "waypoints.json");
    }

    private void ensureLoaded() {
        String key = serverKey();
        // Cheap on repeat calls: the file is only read when the server key changes.
        if (key.equals(loadedFor)) return;
        loadedFor = key;
        mine.clear();
        JsonObject all = readAll();
        if (all.has(key)) {
            List<ServerState.Waypoint> list = GSON.fromJson(all.get(key),
                    new com.google.gson.reflect.TypeToken<List<ServerState.Waypoint>>() {}.getType());
            // Null entries and entries without a name are dropped, so later code can rely on name
            // being set for personal marks.
            if (list != null) for (ServerState.Waypoint w : list) if (w != null && w.name != null) mine.add(w);
        }
    }

    private static JsonObject readAll() {
        File f = file();
        // A missing file reads as an empty object, so the first save creates it.
        if (!f.isFile()) return new JsonObject();
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            // getAsJsonObject throws when the top level is not an object, which lands in the catch
            // below like any parse error.
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            // The unreadable file is kept aside, so the next save does not overwrite the other
            // servers' waypoints in it.
            ReloadClient.LOG.warn("Could not read waypoints.json, kept as waypoints.json.bad: " + e);
            f.renameTo(new File(f.getPath() + ".bad"));
            return new JsonObject();
        }
    }

    private void save() {
        // Read-modify-write: only this server's section is replaced, other servers' sections are
        // written back as read.
        JsonObject all = readAll();
        all.add(loadedFor, GSON.toJsonTree(mine));
        File f = file();
        try {
            f.getParentFile().mkdirs();
            // Written to a temporary file first and then swapped in, so an exception while writing
            // leaves the existing file in place.
            File tmp = new File(f.getPath() + ".tmp");
            Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8);
            try {
                GSON.toJson(all, w);
            } finally {
                w.close();
            }
            if (f.exists() && !f.delete()) ReloadClient.LOG.warn("Could not replace waypoints.json");
            if (!tmp.renameTo(f)) ReloadClient.LOG.warn("Could not write waypoints.json");
        } catch (Exception e) {
            // Failures are only logged; the in-memory list keeps the change and the next save
            // tries again.
            ReloadClient.LOG.warn("Could not write waypoints.json: " + e);
        }
    }

    /* ---------- add / remove with the keys ---------- */

    @SubscribeEvent
    public void onKey(InputEvent.KeyInputEvent e) {
        // Only presses count, not releases; nothing happens while inactive, with no player, or
        // while mc.field_71462_r is set.
        if (!isActive() || mc.field_71439_g == null || mc.field_71462_r != null || !Keyboard.getEventKeyState()) return;
        int code = Keyboard.getEventKey();
        // Unbound keys are KEY_NONE, so without this an event code of 0 could match the default
        // remove key.
        if (code <= Keyboard.KEY_NONE) return;
        ensureLoaded();
        if (code == addKey.code()) {
            ServerState.Waypoint w = new ServerState.Waypoint();
            w.personal = true;
            w.x = MathHelper.func_76128_c(mc.field_71439_g.field_70165_t);
            w.y = MathHelper.func_76128_c(mc.field_71439_g.field_70163_u);
            w.z = MathHelper.func_76128_c(mc.field_71439_g.field_70161_v);
            w.world = String.valueOf(mc.field_71439_g.field_71093_bK);
            w.color = COLORS[mine.size() % COLORS.length];
            // The name uses the list size, e.g. "Waypoint 3" when two marks exist.
            w.name = "Waypoint " + (mine.size() + 1);
            mine.add(w);
            save();
            ServerState.notice("Waypoint added", w.name + " at " + w.x + ", " + w.y + ", " + w.z, w.color);
        } else if (code == removeKey.code()) {
            ServerState.Waypoint best = null;
            double bestDistSq = Double.MAX_VALUE;
            for (ServerState.Waypoint w : mine) {
                if (!sameWorld(w)) continue;
                // Distance is measured to the block centre in x and z; squared distance is enough
                // to compare and avoids a square root.
                double distSq = mc.field_71439_g.func_70092_e(w.x + 0.5, w.y, w.z + 0.5);
                if (distSq < bestDistSq) { bestDistSq = distSq; best = w; }
            }
            if (best != null) {
                mine.remove(best);
                save();
                ServerState.notice("Waypoint removed", best.name, 0xFF5555);
            }
        }
    }

    /* ---------- drawing ---------- */

    private boolean sameWorld(ServerState.Waypoint w) {
        int dim = mc.field_71439_g.field_71093_bK;
        // Personal marks store the dimension number as text, e.g. "-1", and must match it exactly.
        if (w.personal) return String.valueOf(dim).equals(w.world);
        String n = w.world == null ? "" : w.world.toLowerCase();
        // Server worlds are matched by name suffix: "world_nether" gives -1, "world_the_end" gives
        // 1, anything else, including null, gives 0.
        int wd = n.endsWith("_nether") ? -1 : n.endsWith("_the_end") ? 1 : 0;
        return wd == dim;
    }

    @SubscribeEvent
    public void onRender(RenderWorldLastEvent e) {
        if (!isActive() || mc.field_71439_g == null || mc.field_71441_e == null) return;
        ensureLoaded();
        // Pruned before collecting, so waypoints dropped by prune are not drawn this frame.
        ServerState.prune();
        List<ServerState.Waypoint> all = new ArrayList<>();
        if (server.on()) all.addAll(ServerState.WAYPOINTS.values());
        if (personal.on()) all.addAll(mine);
        for (ServerState.Waypoint w : all) {
            if (sameWorld(w)) render(w, e.partialTicks);
        }
    }

    private void render(ServerState.Waypoint w, float partial) {
        double vx = mc.func_175598_ae().field_78730_l;
        double vy = mc.func_175598_ae().field_78731_m;
        double vz = mc.func_175598_ae().field_78728_n;
        // Offsets are taken from the block centre relative to the render view position, since
        // drawing happens in view-relative coordinates.
        double dx = w.x + 0.5 - vx, dy = w.y + 0.5 - vy, dz = w.z + 0.5 - vz;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Pull far targets in along their direction to within render distance.
        double maxD = Math.max(32, mc.field_71474_y.field_151451_c * 16 - 16);
        // Example: at 8 chunks maxD is 8*16-16 = 112, so a target 224 away gets k = 0.5 and is
        // drawn halfway along its direction.
        double k = dist > maxD ? maxD / dist : 1.0;
        dx *= k; dy *= k; dz *= k;
        // Splits the 0xRRGGBB colour into bytes, e.g. 0xFF5555 gives 255, 85, 85.
        int r = (w.color >> 16) & 0xFF, g = (w.color >> 8) & 0xFF, b = w.color & 0xFF;

        GlStateManager.func_179094_E();
        GlStateManager.func_179140_f();
        GlStateManager.func_179097_i();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179129_p();

        // Beam from y=0 up to y=256, fading towards the top.
        int beamA = (int) (70 * Math.max(0.0, Math.min(1.0, (dist - 4.0) / 12.0)));
        if (beams.on() && beamA > 0) {
            GlStateManager.func_179090_x();
            Tessellator t = Tessellator.func_178181_a();
            WorldRenderer wr = t.func_178180_c();
            // Width is scaled by k like the position and widened past 40 blocks, e.g. 80 blocks
            // with k = 1 gives 0.3.
            double half = 0.15 * k * Math.max(1.0, dist / 40.0);
            double bottom = (0 - vy) * k, top = (256 - vy) * k;
            wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            // Two crossed quads, one spanning x and one spanning z, opaque at the bottom and fully
            // transparent at the top.
            wr.func_181662_b(dx - half, bottom, dz).func_181669_b(r, g, b, beamA).func_181675_d();
            wr.func_181662_b(dx + half, bottom, dz).func_181669_b(r, g, b, beamA).func_181675_d();
            wr.func_181662_b(dx + half, top, dz).func_181669_b(r, g, b, 0).func_181675_d();
            wr.func_181662_b(dx - half, top, dz).func_181669_b(r, g, b, 0).func_181675_d();
            wr.func_181662_b(dx, bottom, dz - half).func_181669_b(r, g, b, beamA).func_181675_d();
            wr.func_181662_b(dx, bottom, dz + half).func_181669_b(r, g, b, beamA).func_181675_d();
            wr.func_181662_b(dx, top, dz + half).func_181669_b(r, g, b, 0).func_181675_d();
            wr.func_181662_b(dx, top, dz - half).func_181669_b(r, g, b, 0).func_181675_d();
            t.func_78381_a();
            GlStateManager.func_179098_w();
        }

        // restore must run on this early return too, or the state changes above stay in effect for
        // later drawing.
        if (dist < 3.0) { restore(); return; }

        GlStateManager.func_179137_b(dx, dy + 1.2 * k, dz);
        GL11.glNormal3f(0f, 1f, 0f);
        GlStateManager.func_179114_b(-mc.func_175598_ae().field_78735_i, 0f, 1f, 0f);
        GlStateManager.func_179114_b(mc.func_175598_ae().field_78732_j, 1f, 0f, 0f);
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Scale grows with the pulled-in distance d, e.g. d = 112 at label size 1 gives 0.3136;
        // the floor of 3 stops the label shrinking when very close.
        float s = (float) (0.0028 * Math.max(3.0, d) * scale.f());
        GlStateManager.func_179152_a(-s, -s, s);

        FontRenderer font = mc.field_71466_p;
        String name = w.name == null ? "Waypoint" : w.name;
        // The shown distance uses the real dist, not the pulled-in one.
        String meters = Math.round(dist) + "m";
        int nw = font.func_78256_a(name), mw = font.func_78256_a(meters);
        int width = Math.max(nw, mw) + 8;
        GlStateManager.func_179090_x();
        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // The background runs from y -2 to 19, covering the name at y 0 and the distance line at y
        // 10; the second quad is a 1.5-wide colour stripe at the left edge.
        quad(wr, -width / 2.0, -2, width / 2.0, 19, 10, 11, 21, 170);
        quad(wr, -width / 2.0, -2, -width / 2.0 + 1.5, 19, r, g, b, 255);
        t.func_78381_a();
        GlStateManager.func_179098_w();
        // Text is centred by half its width, and the alpha byte is forced to FF so the waypoint
        // colour draws opaque.
        font.func_78276_b(name, -nw / 2, 0, 0xFF000000 | w.color);
        font.func_78276_b(meters, -mw / 2, 10, 0xFFD0D4E4);

        restore();
    }

    /**
     * Undoes the state changes made at the start of render, including the matrix pushed there;
     * every exit from render must call it exactly once.
     */
    private static void restore() {
        GlStateManager.func_179089_o();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179126_j();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        GlStateManager.func_179121_F();
    }

    /**
     * Four corners of a flat rectangle at z 0 in the label's local space.
     */
    private static void quad(WorldRenderer wr, double x1, double y1, double x2, double y2, int r, int g, int b, int a) {
        wr.func_181662_b(x1, y1, 0).func_181669_b(r, g, b, a).func_181675_d();
        wr.func_181662_b(x1, y2, 0).func_181669_b(r, g, b, a).func_181675_d();
        wr.func_181662_b(x2, y2, 0).func_181669_b(r, g, b, a).func_181675_d();
        wr.func_181662_b(x2, y1, 0).func_181669_b(r, g, b, a).func_181675_d();
    }
}

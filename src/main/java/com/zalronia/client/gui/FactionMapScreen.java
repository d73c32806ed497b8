package com.zalronia.client.gui;

import com.zalronia.client.ServerState;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.zalronia.client.modules.MapModules;
import com.zalronia.client.modules.MapTexture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * A full dedicated faction map (default M) layered over the world. The
 * left is the chunk map with every claim, waypoint and player; the right is a
 * panel with the chunk under you, the one under the cursor, the factions on
 * screen, and the key hints. Scroll zooms the map. When no claims are known,
 * a quiet line says where they show.
 */
public final class FactionMapScreen extends GuiScreen {

    /** The intended box, in scaled units. Narrower when the window is narrower. */
    private static final float W = 640, H = 410;
    /**
     * MAP is the side of the square map in scaled units. span blocks are spread across it, so at
     * the default 208 one unit covers about 0.55 blocks.
     */
    private static final float MAP = 380;

    /** Blocks across the map at the current zoom. Scroll to change. */
    private static float span = 208f;

    /**
     * u makes 540 scaled units span field_146295_m, so a value of 1080 gives u = 2. px is the same
     * ratio taken from another size and goes to every text and scissor call.
     */
    private float u, px;
    private long opened;

    @Override
    public void func_73866_w_() {
        // This is the start of the fade-in that the draw measures.
        opened = System.currentTimeMillis();
        u = field_146295_m / 540.0f;
        px = field_146297_k.field_71440_d / 540.0f;
    }

    /** Viewport width in scaled units. */
    private float vw() { return field_146294_l / u; }
    /**
     * The box is at most W wide, and keeps 16 units clear on each side of a narrow window. x0
     * centres it.
     */
    private float w() { return Math.min(W, vw() - 32); }
    private float x0() { return (vw() - w()) / 2; }
    private float y0() { return 65; }

    @Override
    public void func_73863_a(int mx, int my, float partial) {
        // This is an ease-out over 220 ms: t = 0.5 gives fade = 0.75. The panel also slides up 10
        // units while it fades in.
        float t = Math.min(1f, (System.currentTimeMillis() - opened) / 220.0f);
        float fade = 1f - (1f - t) * (1f - t);
        func_73733_a(0, 0, field_146294_l, field_146295_m,
                Ui.argb(0x05050C, 0.80f * fade), Ui.argb(0x0A0614, 0.88f * fade));

        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(u, u, 1);
        float mx2 = mx / u, my2 = my / u;

        float x = x0(), y = y0() + (1f - fade) * 10, w = w();
        // The panel.
        Ui.roundRect(x - 1, y - 1, w + 2, H + 2, 15, Ui.argb(Ui.CYAN, 0.30f * fade), Ui.argb(Ui.MAGENTA, 0.30f * fade));
        Ui.roundRect(x, y, w, H, 14, Ui.argb(0x0A0B15, fade));

        float mapX = x + 15, mapY = y + 15;
        Ui.roundRect(mapX - 1, mapY - 1, MAP + 2, MAP + 2, 4, Ui.argb(0xFFFFFF, 0.10f * fade));
        Ui.roundRect(mapX, mapY, MAP, MAP, 3, Ui.argb(0x05060C, fade));

        // With no player, pX and pZ stay 0, and the map and the cursor readout are skipped.
        double pX = 0, pZ = 0;
        if (field_146297_k.field_71439_g != null) {
            float pt = MapModules.partialTicks();
            // The position is interpolated between the previous and current values by pt, so the
            // map moves smoothly between ticks.
            pX = field_146297_k.field_71439_g.field_70169_q + (field_146297_k.field_71439_g.field_70165_t - field_146297_k.field_71439_g.field_70169_q) * pt;
            pZ = field_146297_k.field_71439_g.field_70166_s + (field_146297_k.field_71439_g.field_70161_v - field_146297_k.field_71439_g.field_70166_s) * pt;

            // This is the world corner at the map's top-left, with the player at the centre. The
            // map's vertical axis is world Z.
            double wx = pX - span / 2, wz = pZ - span / 2;
            Ui.scissor(mapX, mapY, MAP, MAP, px);
            // The layers draw in this order, each over the one before, and all are clipped to the
            // map square.
            MapTexture.get().draw(wx, wz, span, mapX, mapY, MAP, MAP);
            MapModules.grid(wx, wz, span, mapX, mapY, MAP);
            MapModules.claims(wx, wz, span, mapX, mapY, MAP, true);
            MapModules.waypoints(wx, wz, span, mapX, mapY, MAP, true);
            MapModules.players(wx, wz, span, mapX, mapY, MAP, pt, true);
            MapModules.arrow(mapX + MAP / 2, mapY + MAP / 2, field_146297_k.field_71439_g.field_70177_z, 7);
            Ui.endScissor();
        }
        // facing north: the world's up is up
        Ui.MEDIUM.draw("N", mapX + MAP / 2 - Ui.MEDIUM.width("N", 9, px) / 2, mapY + 4, 9, px, Ui.argb(0xFF5555, fade));

        // ---- the info panel ----
        float sx = mapX + MAP + 20, sw = x + w - 18 - sx;
        Ui.TITLE.draw("FACTION MAP", sx, y + 18, 17, 0.06f, px, Ui.argb(Ui.CYAN, fade), Ui.argb(Ui.MAGENTA, fade), 0.3f);
        boolean overClose = Ui.inside(mx2, my2, x + w - 34, y + 12, 22, 22);
        Ui.cross(x + w - 23, y + 23, 8, 1.4f, Ui.argb(overClose ? 0xFFFFFF : Ui.MUTED, fade));
        float ly = y + 48;

        ServerState.Territory here = ServerState.territory;
        Ui.MEDIUM.draw("You are in", sx, ly, 8.5f, px, Ui.argb(Ui.DIM, fade));
        String land = here == null ? "Unknown" : here.name;
        Ui.BOLD.draw(Ui.BOLD.fit(land, 12, px, sw), sx, ly + 12, 12, px,
                Ui.argb(here == null ? Ui.MUTED : ServerState.rgbOf(here.color), fade));
        if (field_146297_k.field_71439_g != null) {
            // Floor before the cast, then shift. For x = -0.5, floor gives -1 and -1 >> 4 = -1,
            // where a plain cast would give chunk 0.
            String c = "Chunk " + ((int) Math.floor(pX) >> 4) + ", " + ((int) Math.floor(pZ) >> 4)
                    + "   \u00B7   " + (int) Math.floor(pX) + ", " + (int) Math.floor(pZ);
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(c, 8.5f, px, sw), sx, ly + 30, 8.5f, px, Ui.argb(Ui.MUTED, fade));
        }
        ly += 52;
        Ui.roundRect(sx, ly, sw, 1, 0.5f, Ui.argb(0xFFFFFF, 0.06f * fade));
        ly += 10;

        // under the cursor, read the map where it points
        Ui.MEDIUM.draw("Under the cursor", sx, ly, 8.5f, px, Ui.argb(Ui.DIM, fade));
        String hover = "Move over the map";
        int hoverColor = Ui.MUTED;
        if (field_146297_k.field_71439_g != null && Ui.inside(mx2, my2, mapX, mapY, MAP, MAP)) {
            // This turns the cursor back into blocks. At the map centre (190 units in), bx = pX;
            // each unit is span / MAP blocks.
            double bx = pX - span / 2 + (mx2 - mapX) * span / MAP;
            double bz = pZ - span / 2 + (my2 - mapY) * span / MAP;
            int chx = (int) Math.floor(bx) >> 4, chz = (int) Math.floor(bz) >> 4;
            ServerState.Claims cl = ServerState.claims;
            ServerState.ClaimOwner o = cl == null ? null : cl.at(chx, chz);
            // A chunk outside the known grid reads "Not loaded". One inside it with no owner reads
            // "Wilderness".
            boolean known = cl != null && cl.covers(chx, chz);
            hover = (o != null ? o.tag : (known ? "Wilderness" : "Not loaded")) + "  \u00B7  " + chx + ", " + chz;
            hoverColor = o != null ? ServerState.rgbOf(o.color) : (known ? 0x55FF55 : Ui.MUTED);
        }
        Ui.MEDIUM.draw(Ui.MEDIUM.fit(hover, 9.5f, px, sw), sx, ly + 12, 9.5f, px, Ui.argb(hoverColor, fade));
        ly += 38;
        Ui.roundRect(sx, ly, sw, 1, 0.5f, Ui.argb(0xFFFFFF, 0.06f * fade));
        ly += 10;

        // the factions named on screen
        Ui.MEDIUM.draw("Factions in view", sx, ly, 8.5f, px, Ui.argb(Ui.DIM, fade));
        ly += 16;
        List<ServerState.ClaimOwner> owners = owners();
        if (owners.isEmpty())
            Ui.MEDIUM.draw("No claims nearby", sx, ly, 9.5f, px, Ui.argb(Ui.MUTED, fade));
        int shown = 0;
        for (ServerState.ClaimOwner o : owners) {
            // The list stops above the hint lines at H-40 and H-26. "+N more" counts every owner
            // not yet drawn.
            if (ly > y + H - 60) {
                Ui.MEDIUM.draw("+" + (owners.size() - shown) + " more", sx, ly, 8.5f, px, Ui.argb(Ui.MUTED, fade));
                break;
            }
            int rgb = ServerState.rgbOf(o.color);
            Ui.roundRect(sx, ly + 1, 9, 9, 2.5f, Ui.argb(rgb, fade));
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(o.tag, 9.5f, px, sw - 80), sx + 15, ly, 9.5f, px, Ui.argb(0xFFFFFF, fade));
            // Relation takes priority over kind. If neither is set, the label is empty.
            String rel = o.relation != null ? cap(o.relation) : (o.kind != null ? cap(o.kind) : "");
            Ui.MEDIUM.draw(rel, sx + sw - Ui.MEDIUM.width(rel, 8.5f, px), ly + 1, 8.5f, px, Ui.argb(Ui.mix(rgb, Ui.MUTED, 0.4f), fade));
            ly += 17;
            shown++;
        }

        // the quiet corner
        String hint = "Scroll to zoom  \u00B7  " + (openKey() > 0 ? keyName() + " or " : "") + "Esc to close";
        Ui.MEDIUM.draw(Ui.MEDIUM.fit(hint, 8, px, sw), sx, y + H - 26, 8, px, Ui.argb(Ui.DIM, fade));
        if (ServerState.claims == null)
            Ui.MEDIUM.draw("Claims show on ZalroNia", sx, y + H - 40, 8, px, Ui.argb(Ui.MUTED, fade));

        GlStateManager.func_179121_F();
    }

    /** The claimed factions under the loaded area. */
    private static List<ServerState.ClaimOwner> owners() {
        // Each owner appears once, compared by equals, in grid order. Null cells are skipped.
        List<ServerState.ClaimOwner> out = new ArrayList<ServerState.ClaimOwner>();
        ServerState.Claims c = ServerState.claims;
        if (c == null || c.grid == null) return out;
        for (ServerState.ClaimOwner o : c.grid)
            if (o != null && !out.contains(o)) out.add(o);
        return out;
    }

    /**
     * An empty string comes back unchanged rather than failing on charAt(0).
     */
    private static String cap(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** The key the Faction Map's open-key setting is bound to, so the hint matches reality. */
    private static int openKey() {
        // The first Key setting of the module wins. M is used when the module or the setting is
        // absent.
        Module m = ModuleManager.get().byId("factionmap");
        if (m == null) return Keyboard.KEY_M;
        for (Setting<?> s : m.settings())
            if (s instanceof Setting.Key) return ((Setting.Key) s).code();
        return Keyboard.KEY_M;
    }

    private static String keyName() {
        int k = openKey();
        return k <= Keyboard.KEY_NONE ? "Esc" : Keyboard.getKeyName(k);
    }

    /**
     * The code > KEY_NONE test keeps an unbound toggle (KEY_NONE, 0) from matching key events that carry code 0.
     */
    @Override
    protected void func_73869_a(char c, int code) throws IOException {
        // the toggle key closes the screen too
        if (code == Keyboard.KEY_ESCAPE || (code == openKey() && code > Keyboard.KEY_NONE)) field_146297_k.func_147108_a(null);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        float mx = mouseX / u, my = mouseY / u;
        // This is the same box as the hover test on the close cross in the draw.
        if (Ui.inside(mx, my, x0() + w() - 34, y0() + 12, 22, 22)) {
            Ui.click();
            field_146297_k.func_147108_a(null);
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // Zooming in multiplies by 0.85 and zooming out by 1.1764705 (about 1/0.85), so one click
        // each way returns to the same span. The span is held within 64 to 256 blocks. It is
        // static, so the zoom carries over to the next opening.
        if (wheel != 0) span = Math.max(64, Math.min(256, span * (wheel > 0 ? 0.85f : 1.1764705f)));
    }

    @Override
    public boolean func_73868_f() { return false; }
}

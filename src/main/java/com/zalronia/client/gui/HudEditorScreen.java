package com.zalronia.client.gui;

import com.zalronia.client.ClientConfig;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.ModuleManager;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The HUD layout editor. The world stays live under a dim veil, because you are
 * placing things in it. Every HUD element is a box you grab and drop; centre
 * guides light up when you snap to them, and edges snap too.
 *
 * <p>Drawn on the menu's backdrop when there is no world to stand in.
 */
public final class HudEditorScreen extends GuiScreen {

    /**
     * This is the distance in screen pixels within which a dragged box snaps to an edge or a
     * centre line.
     */
    private static final int SNAP = 4;

    private final GuiScreen parent;
    private HudModule dragging;
    /** Pixel offset from the element's top-left to where the cursor grabbed it. */
    private int grabX, grabY;
    private boolean snapX, snapY;
    private float u, px;
    private float doneHover;

    public HudEditorScreen(GuiScreen parent) {
        this.parent = parent;
    }

    /** Lay out against the interface scale, like the rest of the client. */
    @Override
    public void func_73866_w_() {
        u = field_146295_m / 540.0f;
        px = field_146297_k.field_71440_d / 540.0f;
    }

    private float barW() { return 470; }
    private float barX() { return (field_146294_l / u - barW()) / 2f; }
    /**
     * The banner is laid out in scaled units, and every hit test divides the mouse by u to match.
     */
    private float barY() { return 488; }
    private boolean overDone(float mx, float my) { return Ui.inside(mx, my, barX() + barW() - 76, barY() + 6, 66, 24); }

    /** Only what is actually on screen. */
    private List<HudModule> visible() {
        List<HudModule> out = ModuleManager.get().hud();
        // The scan runs backward, so each removal doesn't shift an index still to be visited.
        for (int i = out.size() - 1; i >= 0; i--) {
            if (!out.get(i).isActive()) out.remove(i);
        }
        return out;
    }

    /** Topmost element under a screen point. Draw order is back to front, so scan in reverse. */
    private HudModule at(int mx, int my) {
        ScaledResolution sr = new ScaledResolution(field_146297_k);
        List<HudModule> list = visible();
        for (int i = list.size() - 1; i >= 0; i--) {
            HudModule h = list.get(i);
            // The hit box grows 2 pixels on every side beyond the scaled size.
            int x = h.screenX(sr), y = h.screenY(sr);
            if (Theme.inside(mx, my, x - 2, y - 2, x + Math.round(h.width() * h.scale) + 2,
                    y + Math.round(h.height() * h.scale) + 2)) return h;
        }
        return null;
    }

    @Override
    public void func_73863_a(int mx, int my, float partial) {
        // The menu backdrop without a world, a dim veil over it otherwise.
        if (field_146297_k.field_71441_e == null) {
            ReloadMainMenu.BACKGROUND.draw(field_146294_l, field_146295_m, mx, my);
        } else {
            Theme.rect(0, 0, field_146294_l, field_146295_m, 0x48000000);
        }

        boolean isDragging = this.dragging != null;
        Ui.roundRect(field_146294_l / 2f - 0.5f, 0, 1, field_146295_m, 0, Ui.argb(Ui.CYAN, isDragging && snapX ? 0.8f : 0.12f));
        Ui.roundRect(0, field_146295_m / 2f - 0.5f, field_146294_l, 1, 0, Ui.argb(Ui.CYAN, isDragging && snapY ? 0.8f : 0.12f));

        ScaledResolution sr = new ScaledResolution(field_146297_k);
        HudModule hover = at(mx, my);
        for (HudModule h : visible()) {
            int x = h.screenX(sr), y = h.screenY(sr);
            float w = h.width() * h.scale, hh = h.height() * h.scale;

            // While dragging, only the dragged box lights up, not whatever else is under the
            // cursor.
            boolean hot = (h == this.dragging || (h == hover && !isDragging));
            Ui.roundRect(x - 3, y - 3, w + 6, hh + 6, 3, Ui.argb(hot ? Ui.CYAN : 0xFFFFFF, hot ? 0.14f : 0.05f), Ui.argb(hot ? Ui.MAGENTA : 0xFFFFFF, hot ? 0.14f : 0.05f));
            frame(x - 3, y - 3, w + 6, hh + 6, hot ? Ui.argb(Ui.CYAN, 0.9f) : Ui.argb(0xFFFFFF, 0.25f));
            h.render(sr, true);
        }

        // The banner, in the menu's scaled space.
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(u, u, 1);
        float vmx = mx / u, vmy = my / u;

        // A live readout of the element you are on: its name and scale.
        HudModule label = this.dragging != null ? this.dragging : hover;
        if (label != null) {
            String text = label.name + "  \u00B7  " + Math.round(label.scale * 100) + "%";
            float tw = Ui.MEDIUM.width(text, 8.5f, px) + 16;
            // The label stays 4 units inside the right edge. It sits 26 above the element, or 8
            // below it when above would leave less than 4 at the top.
            float lx = Math.min(field_146294_l / u - tw - 4, label.screenX(sr) / u - 3);
            float ly = label.screenY(sr) / u - 26;
            if (ly < 4) ly = (label.screenY(sr) + label.height() * label.scale) / u + 8;
            Ui.roundRect(lx, ly, tw, 18, 6, Ui.argb(0x0A0B15, 0.92f));
            Ui.MEDIUM.draw(text, lx + 8, ly + 4.5f, 8.5f, px, Ui.argb(0xFFFFFF, 1));
        }

        float bx = barX(), by = barY(), bw = barW();
        Ui.roundRect(bx - 1, by - 1, bw + 2, 38, 13, Ui.argb(Ui.CYAN, 0.30f), Ui.argb(Ui.MAGENTA, 0.30f));
        Ui.roundRect(bx, by, bw, 36, 12, Ui.argb(0x0A0B15, 0.94f));
        Ui.BOLD.draw("HUD LAYOUT", bx + 16, by + 13, 8.5f, 0.2f, px, Ui.argb(Ui.CYAN, 1), Ui.argb(Ui.MAGENTA, 1), 0);

        Ui.MEDIUM.draw("Drag to move  \u00B7  Scroll to resize  \u00B7  Right-click to reset", bx + 104, by + 12.5f, 8.5f, px, Ui.argb(Ui.MUTED, 1));

        // The hover value moves 25% of the way toward hovered or not each frame.
        doneHover += ((overDone(vmx, vmy) ? 1f : 0f) - doneHover) * 0.25f;
        Ui.button(bx + bw - 76, by + 6, 66, 24, "Done", true, doneHover, 1, px);
        GlStateManager.func_179121_F();
    }

    private static void frame(float x, float y, float w, float h, int argb) {
        Ui.roundRect(x, y, w, 1, 0, argb);
        Ui.roundRect(x, y + h - 1, w, 1, 0, argb);
        Ui.roundRect(x, y, 1, h, 0, argb);
        Ui.roundRect(x + w - 1, y, 1, h, 0, argb);
    }

    @Override
    protected void func_73864_a(int mx, int my, int button) throws IOException {
        if (overDone(mx / u, my / u)) {
            Ui.click();
            // Persist the layout.
            ClientConfig.save();
            field_146297_k.func_147108_a(parent);
            return;
        }

        HudModule h = at(mx, my);
        if (h == null) return;
        if (button == 1) {
            // Right-click resets only the scale. The position stays and is then clamped.
            h.scale = 1f;
            h.clamp(new ScaledResolution(field_146297_k));
            return;
        }
        ScaledResolution sr = new ScaledResolution(field_146297_k);
        dragging = h;
        // The grab offset keeps the box from jumping so its corner meets the cursor.
        grabX = mx - h.screenX(sr);
        grabY = my - h.screenY(sr);
    }

    @Override
    protected void func_146273_a(int mx, int my, int button, long time) {
        if (dragging == null) return;
        ScaledResolution sr = new ScaledResolution(field_146297_k);
        int w = Math.round(dragging.width() * dragging.scale);
        int h = Math.round(dragging.height() * dragging.scale);
        int x = mx - grabX;
        int y = my - grabY;

        // Snap to the centre and the screen edges.
        snapX = Math.abs(x + w / 2 - field_146294_l / 2) < SNAP;
        snapY = Math.abs(y + h / 2 - field_146295_m / 2) < SNAP;
        if (Math.abs(x) < SNAP) x = 0;
        if (Math.abs(x + w - field_146294_l) < SNAP) x = field_146294_l - w;
        // The centre snap applies last, so it wins over the edges; snapX was tested on the raw x.
        // With a width of 320 and w = 100, x = 108 is 2 off centre and becomes 160 - 50 = 110.
        if (snapX) x = field_146294_l / 2 - w / 2;
        if (Math.abs(y) < SNAP) y = 0;
        if (Math.abs(y + h - field_146295_m) < SNAP) y = field_146295_m - h;
        if (snapY) y = field_146295_m / 2 - h / 2;

        // The pixel position is stored divided by the two sizes of sr, then clamped.
        dragging.x = (float)x / sr.func_78326_a();
        dragging.y = (float)y / sr.func_78328_b();
        dragging.clamp(sr);
    }

    @Override
    protected void func_146286_b(int mx, int my, int state) {
        dragging = null;
    }

    /** Scroll resizes the hovered element. Ten percent a click. */
    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0) return;
        // This turns the raw mouse position into screen pixels. LWJGL counts Y from the bottom, so
        // it is flipped, and the bottom row maps to field_146295_m - 1.
        int mx = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int my = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        HudModule h = at(mx, my);
        if (h == null) return;
        // Each scroll step is 0.1, rounded to tenths so repeated steps don't drift (1.2000001
        // becomes 1.2). The scale is held within 0.5 to 3.0.
        h.scale = Math.max(0.5f, Math.min(3.0f, Math.round((h.scale + (wheel > 0 ? 0.1f : -0.1f)) * 10f) / 10f));
        h.clamp(new ScaledResolution(field_146297_k));
    }

    @Override
    protected void func_73869_a(char c, int code) throws IOException {
        if (code == Keyboard.KEY_ESCAPE) {
            ClientConfig.save();
            field_146297_k.func_147108_a(parent);
        }
    }

    @Override
    public void func_146281_b() {
        // This saves whenever it runs, not only on Done or on Escape.
        ClientConfig.save();
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}

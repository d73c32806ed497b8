package com.zalronia.client.gui;

import com.zalronia.client.ReloadClient;

import java.awt.Desktop;
import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.Sys;
import org.lwjgl.opengl.GL11;

/**
 * Shared vector helpers for the GUIs — gradient rounded-rects,
 * buttons, toggles, scissor clipping — plus the font handles and palette.
 * Everything is drawn in unscaled GUI units; callers set up their own
 * GlStateManager.scale() and pass it in for pixel-exact scissoring.
 */
public final class Ui {
    private Ui() {}

    public static final SmoothFont TITLE  = SmoothFont.get("exo2-extrabold.ttf");
    public static final SmoothFont MEDIUM = SmoothFont.get("montserrat-medium.ttf");
    public static final SmoothFont BOLD   = SmoothFont.get("montserrat-bold.ttf");

    public static final int CYAN    = 0x55F0FF;
    public static final int MAGENTA = 0xF060FF;
    public static final int MUTED   = 0x9CA3BC;
    public static final int DIM     = 0x6E7590;

    public static final String WEBSITE = "https://modclient.example";

    /** Apply an alpha (0..1) to an 0xRRGGBB colour, returning ARGB. */
    public static int argb(int rgb, float alpha) {
        // Alpha is clamped to 0..1 before scaling. Any alpha bits already in rgb are dropped. For
        // example, argb(CYAN, 0.5f) gives 0x7F55F0FF.
        return (int) (Math.max(0f, Math.min(1f, alpha)) * 255f) << 24 | (rgb & 0xFFFFFF);
    }

    public static int mix(int a, int b, float t) {
        // This is a per-channel linear blend, truncated toward zero, and alpha is not carried. t
        // is not clamped, so it is expected in 0..1.
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * t);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * t);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * t);
        return (r << 16) | (g << 8) | bl;
    }

    private static int lerpArgb(int a, int b, float t) {
        // The unsigned shift reads alpha 0xFF as 255 rather than -1.
        int al = (int) (((a >>> 24) & 0xFF) + (((b >>> 24) & 0xFF) - ((a >>> 24) & 0xFF)) * t);
        return (al << 24) | mix(a, b, t);
    }

    private static void vertex(WorldRenderer wr, float vx, float vy, float x, float w, int left, int right) {
        // The gradient factor comes from horizontal position only. w <= 0 gives 0, which avoids
        // dividing by zero.
        float f = w <= 0 ? 0 : Math.max(0f, Math.min(1f, (vx - x) / w));
        int c = lerpArgb(left, right, f);
        wr.func_181662_b(vx, vy, 0).func_181669_b((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF, c >>> 24).func_181675_d();
    }

    /** Rounded rect with a left-to-right gradient, drawn as a triangle fan with 8 segments per corner. */
    public static void roundRect(float x, float y, float w, float h, float r, int left, int right) {
        // The radius is capped at half the shorter side so that opposite arcs never cross. For
        // example, w=20, h=10 and r=7 gives r=5.
        r = Math.min(r, Math.min(w, h) / 2f);
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        // GL_ONE/GL_ZERO for alpha keeps the source alpha.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);

        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        // A triangle fan with position+colour vertices. The first vertex, at the
        // centre, is the hub every triangle shares.
        wr.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        vertex(wr, x + w / 2f, y + h / 2f, x, w, left, right);
        // The start angles are in screen space with y down. -90 begins the top-right arc on the
        // top edge, and each corner then sweeps 90 degrees clockwise.
        float[][] corners = {
                {x + w - r, y + r,     -90f},
                {x + w - r, y + h - r, 0f},
                {x + r,     y + h - r, 90f},
                {x + r,     y + r,     180f}
        };
        int seg = 8;
        for (float[] c : corners) {
            // i <= seg emits 9 points per corner, so adjacent arcs are joined by the straight edge
            // between their end points.
            for (int i = 0; i <= seg; i++) {
                double a = Math.toRadians(c[2] + 90.0 * i / seg);
                vertex(wr, c[0] + (float) Math.cos(a) * r, c[1] + (float) Math.sin(a) * r, x, w, left, right);
            }
        }
        // This repeats the first arc vertex so the last triangle closes the fan along the top
        // edge.
        vertex(wr, x + w - r, y, x, w, left, right); // close the loop
        // Culling is switched off for the draw and turned back on only if it was enabled before.
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        GlStateManager.func_179129_p(); // draw regardless of winding order
        t.func_78381_a();
        if (cull) GlStateManager.func_179089_o();

        // Shading, alpha test and texturing are restored. Blending is left enabled.
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
    }

    /** Single-colour elliptical ring of the given thickness centred at (cx,cy). */
    public static void ring(float cx, float cy, float rx, float ry, float thickness, int argb) {
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        // A triangle strip, alternating inner and outer points. i <= seg repeats angle
        // 0, which closes the ring with 82 vertices.
        wr.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF, a = argb >>> 24;
        // The thickness straddles the radius, half inside and half outside.
        float h = thickness / 2f;
        int seg = 40;
        for (int i = 0; i <= seg; i++) {
            double ang = Math.PI * 2 * i / seg;
            float c = (float) Math.cos(ang), s = (float) Math.sin(ang);
            wr.func_181662_b(cx + c * (rx - h), cy + s * (ry - h), 0).func_181669_b(r, g, b, a).func_181675_d();
            wr.func_181662_b(cx + c * (rx + h), cy + s * (ry + h), 0).func_181669_b(r, g, b, a).func_181675_d();
        }
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        GlStateManager.func_179129_p();
        t.func_78381_a();
        if (cull) GlStateManager.func_179089_o();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
    }

    public static void roundRect(float x, float y, float w, float h, float r, int argb) {
        roundRect(x, y, w, h, r, argb, argb);
    }

    /** Button with a centred label: primary buttons get an outer glow, gradient fill and top gloss;
     *  secondary buttons get a gradient border around a dark inset fill. */
    public static void button(float x, float y, float w, float h, String label, boolean primary,
                              float hover, float fade, float px) {
        if (primary) {
            // The glow extends 3px beyond the button. Its alpha runs from 0.10 at rest to 0.28 at
            // full hover, scaled by fade.
            roundRect(x - 3, y - 3, w + 6, h + 6, 10, argb(CYAN, fade * (0.1f + 0.18f * hover)),
                    argb(MAGENTA, fade * (0.1f + 0.18f * hover)));
            roundRect(x, y, w, h, 7, argb(mix(0x1FB8D0, CYAN, hover), fade),
                    argb(mix(0xB23BD0, MAGENTA, hover), fade));
            // A faint white gloss covers roughly the top half.
            roundRect(x + 1, y + 1, w - 2, h / 2f - 1, 6, argb(0xFFFFFF, fade * 0.1f));
        } else {
            roundRect(x, y, w, h, 6, argb(mix(0x2A2D44, CYAN, hover * 0.6f), fade * (0.55f + 0.35f * hover)),
                    argb(mix(0x2A2D44, MAGENTA, hover * 0.6f), fade * (0.55f + 0.35f * hover)));
            roundRect(x + 1, y + 1, w - 2, h - 2, 5, argb(0x0B0C16, fade * 0.82f));
            // Near-zero hover skips an overlay that would be invisible.
            if (hover > 0.01f) {
                roundRect(x + 1, y + 1, w - 2, h - 2, 5, argb(0xFFFFFF, fade * 0.05f * hover));
            }
        }
        SmoothFont f = primary ? BOLD : MEDIUM;
        float size = primary ? 11f : 10f;
        float track = primary ? 0.12f : 0.02f;
        float lw = f.width(label, size, track, px);
        float lh = f.height(label, size, track, px);
        int c = primary ? 0xFFFFFF : mix(0xB9BED2, 0xFFFFFF, hover);
        f.draw(label, x + (w - lw) / 2f, y + (h - lh) / 2f + 0.5f, size, track, px, argb(c, fade), argb(c, fade), 0);
    }

    /** Pill toggle: cyan→magenta gradient when on, dark when off, with a sliding knob. */
    public static void toggle(float x, float y, float on, float fade) {
        roundRect(x, y, 28, 14, 7, argb(mix(0x2A2D44, CYAN, on), fade),
                argb(mix(0x2A2D44, MAGENTA, on), fade));
        // The knob slides from x+2 (on=0) to x+16 (on=1). Being 10 wide, it keeps a 2px inset in
        // the 28px track, and fractional values animate it.
        float knobX = x + 2 + 14 * on;
        roundRect(knobX, y + 2, 10, 10, 5, argb(mix(MUTED, 0xFFFFFF, on), fade));
    }

    /** A thick "×" drawn as two quads. */
    public static void cross(float cx, float cy, float size, float thickness, int argb) {
        GlStateManager.func_179090_x();
        GlStateManager.func_179147_l();
        GlStateManager.func_179118_c();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF, a = argb >>> 24;
        // 0.7071 is about 1/sqrt(2). It splits the half-thickness equally between x and y, so the
        // offset is perpendicular to a 45-degree diagonal.
        float h = size / 2f, d = thickness / 2f * 0.7071f;
        // Four vertices per bar.
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // s = 1 draws the top-left to bottom-right bar, and s = -1 draws the other one.
        for (int s = -1; s <= 1; s += 2) {
            float x1 = cx - h, y1 = cy - h * s, x2 = cx + h, y2 = cy + h * s;
            float nx = d * s, ny = -d;
            wr.func_181662_b(x1 + nx, y1 + ny, 0).func_181669_b(r, g, b, a).func_181675_d();
            wr.func_181662_b(x1 - nx, y1 - ny, 0).func_181669_b(r, g, b, a).func_181675_d();
            wr.func_181662_b(x2 - nx, y2 - ny, 0).func_181669_b(r, g, b, a).func_181675_d();
            wr.func_181662_b(x2 + nx, y2 + ny, 0).func_181669_b(r, g, b, a).func_181675_d();
        }
        boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
        GlStateManager.func_179129_p();
        t.func_78381_a();
        if (cull) GlStateManager.func_179089_o();
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
    }

    // --- Scissor: clip children to a rect, in GUI units ---

    public static void scissor(float x, float y, float w, float h, float px) {
        Minecraft mc = Minecraft.func_71410_x();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        // GL scissor uses a bottom-left origin in pixels, so y is flipped against the display
        // height. For example, px=2, y=10, h=20 and height 480 gives 420. Negative sizes are
        // clamped to 0.
        GL11.glScissor(Math.round(x * px), Math.round(mc.field_71440_d - (y + h) * px),
                Math.max(0, Math.round(w * px)), Math.max(0, Math.round(h * px)));
    }

    public static void endScissor() {
        // This disables scissoring entirely, so nested scissor regions are not restored.
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public static boolean inside(float mx, float my, float x, float y, float w, float h) {
        // Half-open like Theme.inside: the point x + w itself is outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    public static void click() {
        Minecraft.func_71410_x().func_147118_V()
                .func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
    }

    /** Open a link in the default browser, falling back to LWJGL's native openURL
     *  when Desktop browsing is unsupported or fails. */
    public static void openLink(String url) {
        try {
            // If browsing is unsupported or throws, control falls through to LWJGL's native
            // opener.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
        } catch (Exception e) {
            ReloadClient.LOG.warn("Desktop browse failed, trying LWJGL: " + e);
        }
        Sys.openURL(url);
    }
}

package com.zalronia.client.gui;

import com.zalronia.client.ReloadClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;

/**
 * Loads TTF fonts from the classpath and renders text as anti-aliased, linearly filtered
 * textures, optionally with a blurred glow layer.
 */
public final class SmoothFont {

    private static final Map<String, SmoothFont> FONTS = new HashMap<>();

    private final Font base;
    /** Glyph-texture cache keyed by text, size, tracking and pxPerUnit. */
    private final Map<String, Glyphs> cache = new LinkedHashMap<String, Glyphs>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Glyphs> e) {
            if (size() <= 256) return false;
            e.getValue().delete();   // bound the number of live GL textures
            return true;
        }
    };

    private static final class Glyphs {
        // the crisp text, and the same text pre-blurred into a glow; bound by their GL ids and
        // never registered with the texture manager, so delete() leaves nothing of them behind
        DynamicTexture tex, glowTex;
        int w, h, pad, ascent;
        void delete() {
            if (tex != null) tex.func_147631_c();
            if (glowTex != null) glowTex.func_147631_c();
        }
    }

    private SmoothFont(Font base) { this.base = base; }

    /**
     * Load from the classpath fonts directory; falls back to a bold SansSerif font on any failure.
     */
    public static SmoothFont get(String file) {
        SmoothFont f = FONTS.get(file);
        if (f != null) return f;
        Font font;
        try (InputStream in = SmoothFont.class.getResourceAsStream("/assets/reloadclient/fonts/" + file)) {
            font = Font.createFont(Font.TRUETYPE_FONT, in);
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not load font " + file + ": " + e);
            font = new Font("SansSerif", Font.BOLD, 12);
        }
        f = new SmoothFont(font);
        FONTS.put(file, f);
        return f;
    }

    private Font sized(float px, float tracking) {
        Map<TextAttribute, Object> attrs = new HashMap<>();
        attrs.put(TextAttribute.SIZE, px);
        if (tracking != 0f) attrs.put(TextAttribute.TRACKING, tracking);
        return base.deriveFont(attrs);
    }

    /** Per-(size, tracking, precision) font metrics, cached. */
    private final Map<String, FontMetrics> metrics = new HashMap<>();
    private static final Graphics2D PROBE =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    private FontMetrics metrics(float size, float tracking, float pxPerUnit) {
        String key = size + "/" + tracking + "/" + pxPerUnit;
        FontMetrics fm = metrics.get(key);
        if (fm == null) {
            PROBE.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            fm = PROBE.getFontMetrics(sized(size * pxPerUnit, tracking));
            metrics.put(key, fm);
        }
        return fm;
    }

    /** Width of a string in logical sizes at the given render density. */
    public float width(String text, float size, float tracking, float pxPerUnit) {
        return metrics(size, tracking, pxPerUnit).stringWidth(text) / pxPerUnit;
    }

    public float width(String text, float size, float pxPerUnit) { return width(text, size, 0f, pxPerUnit); }
    public float height(String text, float size, float tracking, float pxPerUnit) {
        FontMetrics fm = metrics(size, tracking, pxPerUnit);
        return (fm.getAscent() + fm.getDescent()) / pxPerUnit;
    }

    /** Word-wrap by the font's own metrics. */
    public List<String> wrap(String text, float size, float pxPerUnit, float maxWidth) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && width(next, size, pxPerUnit) > maxWidth) {
                out.add(line.toString());
                line = new StringBuilder(word);
            } else line = new StringBuilder(next);
        }
        if (line.length() > 0) out.add(line.toString());
        return out;
    }

    /** Truncate with an ellipsis so text fits its box. */
    public String fit(String text, float size, float pxPerUnit, float maxWidth) {
        if (width(text, size, pxPerUnit) <= maxWidth) return text;
        while (text.length() > 1 && width(text + "…", size, pxPerUnit) > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text + "…";
    }

    private Glyphs glyphs(String text, float size, float tracking, float pxPerUnit, boolean glow) {
        String key = text + '\u0000' + size + '\u0000' + tracking + '\u0000' + pxPerUnit;
        Glyphs g = cache.get(key);
        if (g != null && (!glow || g.glowTex != null)) return g;
        if (g == null) {
            g = new Glyphs();
            float px = size * pxPerUnit;
            Font font = sized(px, tracking);
            FontMetrics fm = metrics(size, tracking, pxPerUnit);
            g.pad = Math.max(2, Math.round(px * 0.35f)); // room for the glow spread
            g.w = Math.max(1, (int) Math.ceil(fm.stringWidth(text))) + g.pad * 2;
            g.h = fm.getAscent() + fm.getDescent() + g.pad * 2;
            g.ascent = fm.getAscent();

            BufferedImage img = new BufferedImage(g.w, g.h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D gr = img.createGraphics();
            gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            gr.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            gr.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            gr.setFont(font);
            gr.setColor(Color.WHITE);
            gr.drawString(text, g.pad, g.pad + g.ascent);
            gr.dispose();

            g.tex = new DynamicTexture(img);
            cache.put(key, g);
            if (glow) addGlow(g, img);
            return g;
        }
        // Existing entry without a glow layer: rebuild the image from the texture's own pixels
        // instead of re-rasterizing.
        BufferedImage img = new BufferedImage(g.w, g.h, BufferedImage.TYPE_INT_ARGB);
        int[] pixels = g.tex.func_110565_c();
        img.setRGB(0, 0, g.w, g.h, pixels, 0, g.w);
        addGlow(g, img);
        return g;
    }

    /** Blur a copy of the rasterized text into a soft halo (two passes of a box blur). */
    private static void addGlow(Glyphs g, BufferedImage img) {
        int r = Math.max(2, g.pad / 2);
        int n = r * 2 + 1;
        float[] k = new float[n * n];
        for (int i = 0; i < k.length; i++) k[i] = 1f / k.length;
        BufferedImage blur = new ConvolveOp(
                new Kernel(n, n, k), ConvolveOp.EDGE_ZERO_FILL, null).filter(img, null);
        blur = new ConvolveOp(
                new Kernel(n, n, k), ConvolveOp.EDGE_ZERO_FILL, null).filter(blur, null);
        g.glowTex = new DynamicTexture(blur);
    }

    /** Draws text with a left-to-right colour gradient and an optional additive glow pass. */
    public void draw(String text, float x, float y, float size, float tracking, float pxPerUnit,
                     int left, int right, float glow) {
        Glyphs g = glyphs(text, size, tracking, pxPerUnit, glow > 0f);
        float w = g.w / pxPerUnit, h = g.h / pxPerUnit, pad = g.pad / pxPerUnit;
        float x0 = x - pad, y0 = y - pad;
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        if (glow > 0f) {
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE); // additive halo
            GlStateManager.func_179144_i(g.glowTex.func_110552_b());
            linear();
            quad(x0, y0, w, h, scaleAlpha(left, glow), scaleAlpha(right, glow));
            quad(x0, y0, w, h, scaleAlpha(left, glow), scaleAlpha(right, glow)); // drawn twice for a stronger halo
        }
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179144_i(g.tex.func_110552_b());
        linear();
        quad(x0, y0, w, h, left, right);
        GlStateManager.func_179131_c(1, 1, 1, 1);
    }

    public void draw(String text, float x, float y, float size, float pxPerUnit, int argb) {
        draw(text, x, y, size, 0f, pxPerUnit, argb, argb, 0f);
    }

    private static int scaleAlpha(int argb, float f) {
        int a = Math.min(255, Math.round(((argb >>> 24) & 0xff) * f));
        return (a << 24) | (argb & 0xffffff);
    }

    private static void linear() {
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
    }

    private static void quad(float x, float y, float w, float h, int left, int right) {
        Tessellator t = Tessellator.func_178181_a();
        WorldRenderer wr = t.func_178180_c();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH); // smooth shading, so the gradient interpolates
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
        wr.func_181662_b(x,     y + h, 0).func_181673_a(0, 1)
                .func_181669_b((left >> 16) & 0xff, (left >> 8) & 0xff, left & 0xff, (left >>> 24) & 0xff).func_181675_d();
        wr.func_181662_b(x + w, y + h, 0).func_181673_a(1, 1)
                .func_181669_b((right >> 16) & 0xff, (right >> 8) & 0xff, right & 0xff, (right >>> 24) & 0xff).func_181675_d();
        wr.func_181662_b(x + w, y,     0).func_181673_a(1, 0)
                .func_181669_b((right >> 16) & 0xff, (right >> 8) & 0xff, right & 0xff, (right >>> 24) & 0xff).func_181675_d();
        wr.func_181662_b(x,     y,     0).func_181673_a(0, 0)
                .func_181669_b((left >> 16) & 0xff, (left >> 8) & 0xff, left & 0xff, (left >>> 24) & 0xff).func_181675_d();
        t.func_78381_a();
        GlStateManager.func_179103_j(GL11.GL_FLAT);
    }
}

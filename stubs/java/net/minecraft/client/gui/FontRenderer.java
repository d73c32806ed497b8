package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Stand-in for Minecraft 1.8.9's FontRenderer: measures with a fixed advance per character (section
 * codes count 0), keeps each string it was asked to draw this frame, and draws it with GL11 from a
 * plain Java (AWT) monospaced font rendered once into a texture, one glyph per 6x9 cell, with the
 * chat colour codes and the darkened (+1,+1) shadow.
 */
public class FontRenderer {
    public static final int ADVANCE = 6;
    /** The chars in the glyph texture after 32..126; any other char draws as '?'. */
    private static final String EXTRA = "\u2022\u00b0\u2192\u2764\u00d7\u2014\u2013\u00b7\u2212\u00b2\u00b1\u2248\u2026\u03c0\u2264\u2191\u2190\u2193\u2196\u2197\u2198\u2199\u2039\u203a\u201c\u201d";
    private static final int[] CHAT = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    /** Texture pixels per GUI unit, glyph cell size in pixels, atlas size. */
    private static final int PX = 2, CW = ADVANCE * PX, CH = 9 * PX, COLS = 16, TEX_W = 256, TEX_H = 256;
    private static int texture;

    /** One string drawn this frame. */
    public static final class Drawn {
        public final String text;
        public final float x;
        public final float y;
        public final int color;

        Drawn(String text, float x, float y, int color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }

        @Override
        public String toString() {
            return text + " @" + x + "," + y;
        }
    }

    public final int field_78288_b = 9;
    public final List<Drawn> drawn = new ArrayList<Drawn>();

    /** Called by the host at the start of each frame. */
    public void newFrame() {
        drawn.clear();
    }

    /** getStringWidth */
    public int func_78256_a(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else w += ADVANCE;
        }
        return w;
    }

    /** drawString */
    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    /** drawStringWithShadow */
    public int func_175063_a(String text, float x, float y, int color) {
        return func_175065_a(text, x, y, color, true);
    }

    /** drawString with an optional shadow; returns the end x as the game does. */
    public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
        if (text == null) return 0;
        drawn.add(new Drawn(text, x, y, color));
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int bound = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
        if (texture == 0 || !GL11.glIsTexture(texture)) texture = makeTexture();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glBegin(GL11.GL_QUADS);
        if (shadow) glyphs(text, x + 1, y + 1, color, true);
        glyphs(text, x, y, color, false);
        GL11.glEnd();
        GL11.glColor4f(1f, 1f, 1f, 1f);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, bound);
        return (int) x + func_78256_a(text) + (shadow ? 1 : 0);
    }

    /** One pass of quads, one per visible char at the fixed advance; colour codes switch the colour. */
    private static void glyphs(String text, float x, float y, int color, boolean dark) {
        int alpha = color & 0xFF000000;
        int base = dark ? (color & 0xFCFCFC) >> 2 | alpha : color;
        int current = base;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                int k = "0123456789abcdef".indexOf(code);
                if (k >= 0) current = alpha | (dark ? (CHAT[k] & 0xFCFCFC) >> 2 : CHAT[k]);
                else if (code == 'r') current = base;
                continue;
            }
            int n = c >= 32 && c <= 126 ? c - 32 : EXTRA.indexOf(c) >= 0 ? 95 + EXTRA.indexOf(c) : '?' - 32;
            if (c != ' ') {
                float u = (n % COLS) * CW / (float) TEX_W, v = (n / COLS) * CH / (float) TEX_H;
                float u1 = u + CW / (float) TEX_W, v1 = v + CH / (float) TEX_H;
                GL11.glColor4ub((byte) (current >> 16), (byte) (current >> 8), (byte) current, (byte) (current >>> 24));
                GL11.glTexCoord2f(u, v1);
                GL11.glVertex2f(x, y + 9);
                GL11.glTexCoord2f(u1, v1);
                GL11.glVertex2f(x + ADVANCE, y + 9);
                GL11.glTexCoord2f(u1, v);
                GL11.glVertex2f(x + ADVANCE, y);
                GL11.glTexCoord2f(u, v);
                GL11.glVertex2f(x, y);
            }
            x += ADVANCE;
        }
    }

    /** Renders chars 32..126 and EXTRA in white into a 16-column atlas, uploaded as an RGBA GL texture. */
    private static int makeTexture() {
        BufferedImage img = new BufferedImage(TEX_W, TEX_H, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 17));
        g.setColor(Color.WHITE);
        FontMetrics fm = g.getFontMetrics();
        String chars = EXTRA;
        for (char c = 126; c >= 32; c--) chars = c + chars;
        for (int n = 0; n < chars.length(); n++) {
            String s = String.valueOf(chars.charAt(n));
            int cx = (n % COLS) * CW, cy = (n / COLS) * CH;
            g.setClip(cx, cy, CW, CH); // no glyph spills into its neighbours' cells
            g.drawString(s, cx + (CW - fm.stringWidth(s)) / 2, cy + 13); // baseline 6.5 units down, as in an 8-unit line
        }
        g.dispose();
        ByteBuffer pixels = BufferUtils.createByteBuffer(TEX_W * TEX_H * 4);
        for (int p : img.getRGB(0, 0, TEX_W, TEX_H, null, 0, TEX_W)) {
            pixels.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        }
        pixels.flip();
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, TEX_W, TEX_H, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        return id;
    }

    /** The text of every string drawn this frame, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        for (Drawn d : drawn) out.add(d.text);
        return out;
    }
}

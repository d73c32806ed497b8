/*
 * Draws rectangles and textured quads with immediate-mode GL11 and appends each call's geometry to
 * the shared static DRAWN list.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

/** Stand-in for Minecraft 1.8.9's Gui: rectangles and textured quads drawn with GL11, each kept for the frame. */
public class Gui {
    /** What was drawn this frame: {x1, y1, x2, y2, colour} for rectangles, {x, y, w, h, -1} for textures. */
    public static final List<int[]> DRAWN = new ArrayList<int[]>();

    /** drawRect */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        // Unlike the game's drawRect, reversed corners are not swapped first, though the quad
        // still covers the same area.
        DRAWN.add(new int[]{left, top, right, bottom, color});
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        color(color);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(left, bottom);
        GL11.glVertex2f(right, bottom);
        GL11.glVertex2f(right, top);
        GL11.glVertex2f(left, top);
        GL11.glEnd();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }

    /** drawGradientRect: top colour to bottom colour. */
    protected void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) {
        // The record keeps only the top colour; the bottom one is not stored.
        DRAWN.add(new int[]{left, top, right, bottom, startColor});
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        GL11.glBegin(GL11.GL_QUADS);
        color(endColor);
        GL11.glVertex2f(left, bottom);
        GL11.glVertex2f(right, bottom);
        color(startColor);
        GL11.glVertex2f(right, top);
        GL11.glVertex2f(left, top);
        GL11.glEnd();
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
    }

    private static void color(int argb) {
        GL11.glColor4f((argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f, (argb >>> 24) / 255f);
    }

    /** drawTexturedModalRect, on a 256x256 texture */
    public void func_73729_b(int x, int y, int u, int v, int w, int h) {
        quad(x, y, w, h, u / 256f, v / 256f, (u + w) / 256f, (v + h) / 256f);
    }

    /** drawModalRectWithCustomSizedTexture */
    public static void func_146110_a(int x, int y, float u, float v, int w, int h, float texW, float texH) {
        quad(x, y, w, h, u / texW, v / texH, (u + w) / texW, (v + h) / texH);
    }

    /** drawScaledCustomSizeModalRect */
    public static void func_152125_a(int x, int y, float u, float v, int uW, int vH, int w, int h,
                                     float texW, float texH) {
        quad(x, y, w, h, u / texW, v / texH, (u + uW) / texW, (v + vH) / texH);
    }

    private static void quad(int x, int y, int w, int h, float u0, float v0, float u1, float v1) {
        DRAWN.add(new int[]{x, y, w, h, -1});
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u0, v1);
        GL11.glVertex2f(x, y + h);
        GL11.glTexCoord2f(u1, v1);
        GL11.glVertex2f(x + w, y + h);
        GL11.glTexCoord2f(u1, v0);
        GL11.glVertex2f(x + w, y);
        GL11.glTexCoord2f(u0, v0);
        GL11.glVertex2f(x, y);
        GL11.glEnd();
    }
}

/*
 * Holds the ARGB colour palette and static helpers that draw flat rectangles and text for the menu
 * screens through Minecraft's Gui and font renderer. box, outline and toggle are all built from
 * rectangle fills, and centered and fit measure strings with the same font that text draws with.
 */
package com.zalronia.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;

/**
 * Shared palette + 2D primitives for the menu GUIs. Flat rectangles only,
 * no shaders.
 */
public final class Theme {
    private Theme() {}

    public static final int BACKDROP   = 0xA0000000; // translucent scrim
    public static final int PANEL      = 0xF0121218; // panel body
    public static final int PANEL_EDGE = 0xFF2A2A36; // panel border
    public static final int CARD       = 0xFF1C1C26;
    public static final int CARD_HOVER = 0xFF262634;
    public static final int ACCENT     = 0xFF55FFFF;
    public static final int ACCENT_2   = 0xFFFF55FF;
    public static final int ON         = 0xFF3DDC84; // enabled
    public static final int OFF        = 0xFF5A5A66; // disabled
    public static final int TEXT       = 0xFFFFFFFF;
    public static final int MUTED      = 0xFF9A9AA8; // secondary
    public static final int LOCKED     = 0xFFFF5555; // gated

    public static FontRenderer font() {
        return Minecraft.func_71410_x().field_71466_p;
    }

    public static void rect(int x1, int y1, int x2, int y2, int color) {
        Gui.func_73734_a(x1, y1, x2, y2, color);
    }

    /** Filled panel with a 1px border. */
    public static void box(int x1, int y1, int x2, int y2, int fill, int edge) {
        // The edge colour fills the whole area first, then the fill covers the interior inset by
        // 1px, so only a 1px border of edge shows; reversing the order would hide the border.
        Gui.func_73734_a(x1, y1, x2, y2, edge);
        Gui.func_73734_a(x1 + 1, y1 + 1, x2 - 1, y2 - 1, fill);
    }

    /** 1px outline only (interior is left untouched). */
    public static void outline(int x1, int y1, int x2, int y2, int color) {
        Gui.func_73734_a(x1, y1, x2, y1 + 1, color);
        Gui.func_73734_a(x1, y2 - 1, x2, y2, color);
        Gui.func_73734_a(x1, y1, x1 + 1, y2, color);
        Gui.func_73734_a(x2 - 1, y1, x2, y2, color);
    }

    public static void text(String s, int x, int y, int color) {
        font().func_175063_a(s, x, y, color);
    }

    public static void centered(String s, int cx, int y, int color) {
        // Subtracts half the measured width as a float, so odd widths centre on half pixels: width
        // 41 at cx 100 starts at 79.5.
        font().func_175063_a(s, cx - font().func_78256_a(s) / 2.0F, y, color);
    }

    /** Small sliding pill toggle. */
    public static void toggle(int x, int y, boolean on) {
        box(x, y, x + 18, y + 9, on ? ON : OFF, 0xFF000000);
        // The 7px knob sits at x+1 when off and at x+10 when on, which leaves a 1px margin inside
        // the 18px pill either way (10 + 7 = 17).
        int knob = on ? x + 10 : x + 1;
        rect(knob, y + 1, knob + 7, y + 8, 0xFFEFEFEF);
    }

    public static boolean inside(int mx, int my, int x1, int y1, int x2, int y2) {
        // The right and bottom edges are excluded, so two boxes that share an edge never both
        // match the same point.
        return mx >= x1 && mx < x2 && my >= y1 && my < y2;
    }

    /** Truncate s (with "...") so it fits inside maxWidth pixels. */
    public static String fit(String s, int maxWidth) {
        if (font().func_78256_a(s) <= maxWidth) return s;
        // Drops one character at a time until the text plus "..." fits. It stops at one character,
        // so with a very small maxWidth the result can still be wider than allowed.
        while (s.length() > 1 && font().func_78256_a(s + "...") > maxWidth) {
            s = s.substring(0, s.length() - 1);
        }
        return s + "...";
    }
}

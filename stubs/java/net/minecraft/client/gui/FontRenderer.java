package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft 1.8.9's FontRenderer: measures with a fixed advance per character (section
 * codes count 0) and keeps each string it was asked to draw this frame. It draws no glyphs.
 */
public class FontRenderer {
    public static final int ADVANCE = 6;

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
        return (int) x + func_78256_a(text) + (shadow ? 1 : 0);
    }

    /** The text of every string drawn this frame, in order. */
    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        for (Drawn d : drawn) out.add(d.text);
        return out;
    }
}

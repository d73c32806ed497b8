/*
 * Draws a panel of key tiles: a W row, an A S D row, an optional mouse row with click rates, and
 * an optional space bar. width and height are derived from the same constants and toggles that
 * draw uses, so the panel's box matches what draw fills.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.Clicks;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Setting;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.settings.KeyBinding;

/** WASD, space and mouse buttons, lit when pressed, in one panel. */
public final class Keystrokes extends HudModule {

    private static final int KEY_SIZE = 22, GAP = 2;

    final Setting.Bool  mouse   = add(new Setting.Bool("mouse", "Mouse buttons", true));
    final Setting.Bool  space   = add(new Setting.Bool("space", "Space bar", true));
    final Setting.Color pressed = add(new Setting.Color("pressed", "Pressed colour", 0xFFFFFFFF));

    public Keystrokes() {
        super("keystrokes", "Keystrokes",
                "Shows the movement keys and mouse buttons you press, with CPS.", true, 0.005f, 0.23f);
    }

    @Override
    public int width() { return KEY_SIZE * 3 + GAP * 2; }

    @Override
    public int height() {
        // Two key rows give 46. The mouse row adds 20 and the space bar 12, so everything on gives
        // 78.
        int h = KEY_SIZE * 2 + GAP;
        if (mouse.on()) h += KEY_SIZE - 4 + GAP;
        if (space.on()) h += 12;
        return h;
    }

    private void key(int x, int y, int w, int h, String label, boolean down) {
        // A pressed tile takes the chosen colour's RGB with alpha forced to 0xA0, and idle tiles
        // are translucent black. The label is centred on the assumption that text is 8 px tall.
        Gui.func_73734_a(x, y, x + w, y + h, down ? (pressed.argb() & 0xFFFFFF) | 0xA0000000 : 0x80000000);
        int color = down ? 0xFF000000 : 0xFFFFFFFF;
        mc.field_71466_p.func_78276_b(label, x + (w - mc.field_71466_p.func_78256_a(label)) / 2, y + (h - 8) / 2, color);
    }

    private static boolean down(KeyBinding k) {
        return k.func_151470_d();
    }

    @Override
    public void draw(boolean editing) {
        int y = 0;
        // W is centred above A/S/D.
        key(KEY_SIZE + GAP, y, KEY_SIZE, KEY_SIZE, "W", down(mc.field_71474_y.field_74351_w));
        y += KEY_SIZE + GAP;
        key(0, y, KEY_SIZE, KEY_SIZE, "A", down(mc.field_71474_y.field_74370_x));
        key(KEY_SIZE + GAP, y, KEY_SIZE, KEY_SIZE, "S", down(mc.field_71474_y.field_74368_y));
        // Row two sits at x 0, 24 and 48, so W at 24 is directly above S.
        key(2 * (KEY_SIZE + GAP), y, KEY_SIZE, KEY_SIZE, "D", down(mc.field_71474_y.field_74366_z));
        y += KEY_SIZE + GAP;

        if (mouse.on()) {
            // The two buttons share the width: (70 - 2) / 2 = 34 each, with the second running
            // from 36 to 70.
            int w = (width() - GAP) / 2;
            key(0, y, w, KEY_SIZE - 4, "LMB " + Clicks.cps(true), down(mc.field_71474_y.field_74312_F));
            key(w + GAP, y, w, KEY_SIZE - 4, "RMB " + Clicks.cps(false), down(mc.field_71474_y.field_74313_G));
            y += KEY_SIZE - 4 + GAP;
        }
        if (space.on()) {
            boolean spaceDown = down(mc.field_71474_y.field_74314_A);
            // The bar is 10 px tall inside the 12 px that height() allots, with a 24 px marker
            // centred on it.
            Gui.func_73734_a(0, y, width(), y + 10, spaceDown ? (pressed.argb() & 0xFFFFFF) | 0xA0000000 : 0x80000000);
            // The space key shows a bar instead of a text label.
            Gui.func_73734_a(width() / 2 - 12, y + 4, width() / 2 + 12, y + 6, spaceDown ? 0xFF000000 : 0xFFFFFFFF);
        }
    }
}

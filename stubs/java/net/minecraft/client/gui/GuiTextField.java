package net.minecraft.client.gui;

import net.minecraft.util.ChatAllowedCharacters;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.8.9's GuiTextField: the text, its length cap, focus and typing (appends and Backspace). */
public class GuiTextField {
    private String text = "";
    private int maxStringLength = 32;
    private boolean isFocused;

    /**
     * Id, font, position and size are ignored, so there is no drawing, cursor or selection.
     */
    public GuiTextField(int id, FontRenderer font, int x, int y, int width, int height) {
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String value) {
        text = value.length() > maxStringLength ? value.substring(0, maxStringLength) : value;
    }

    public void func_146203_f(int length) {
        maxStringLength = length;
        if (text.length() > length) text = text.substring(0, length);
    }

    public void func_146195_b(boolean focused) {
        isFocused = focused;
    }

    public boolean func_146206_l() {
        return isFocused;
    }

    /** textboxKeyTyped: true when the key was used. */
    public boolean func_146201_a(char typedChar, int keyCode) {
        if (!isFocused) return false;
        if (GuiScreen.func_175279_e(keyCode)) {
            func_146180_a(text + ChatAllowedCharacters.func_71565_a(GuiScreen.func_146277_j()));
            return true;
        }
        if (keyCode == Keyboard.KEY_BACK) {
            // Backspace always drops the last character, where the game deletes at the cursor or
            // the selection.
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
            return true;
        }
        if (ChatAllowedCharacters.func_71566_a(typedChar)) {
            func_146180_a(text + typedChar);
            return true;
        }
        return false;
    }
}

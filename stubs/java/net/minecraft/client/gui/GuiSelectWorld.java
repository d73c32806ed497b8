package net.minecraft.client.gui;

import java.io.IOException;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.8.9's world list: one world, which a click or Enter loads in process. */
public class GuiSelectWorld extends GuiScreen {
    private final GuiScreen parent;

    public GuiSelectWorld(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146289_q.func_175063_a("Select World", field_146294_l / 2 - 36, 15, 0xFFFFFF);
        field_146289_q.func_175063_a("New World", field_146294_l / 2 - 100, 32, 0xFFFFFF);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        // A single left click on the one row loads it, while the game lists the saved worlds and
        // plays one on a double click or its button.
        if (button == 0 && mouseY >= 32 && mouseY < 68) field_146297_k.connectTo(null);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_RETURN) field_146297_k.connectTo(null);
        else if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(parent);
    }
}

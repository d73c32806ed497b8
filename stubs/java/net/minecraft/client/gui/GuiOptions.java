package net.minecraft.client.gui;

import net.minecraft.client.settings.GameSettings;

/** Stand-in for Minecraft 1.8.9's options screen: a titled screen that Esc closes back to its parent. */
public class GuiOptions extends GuiScreen {
    private final GuiScreen parent;
    public final GameSettings settings;

    public GuiOptions(GuiScreen parent, GameSettings settings) {
        this.parent = parent;
        this.settings = settings;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146289_q.func_175063_a("Options", field_146294_l / 2 - field_146289_q.func_78256_a("Options") / 2, 15, 0xFFFFFF);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == org.lwjgl.input.Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(parent);
    }
}

package net.minecraft.client.gui;

import java.io.IOException;

import org.lwjgl.input.Keyboard;

import stub.GameServer;

/**
 * Stand-in for Minecraft 1.8.9's pause menu (Esc in game): "Back to Game" (a click or Esc) and
 * "Disconnect" (a click or Enter), which leaves the server and brings the main menu back.
 */
public class GuiIngameMenu extends GuiScreen {
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(0, 0, field_146294_l, field_146295_m, 0x80101010);
        field_146289_q.func_175063_a("Game menu", field_146294_l / 2 - 27, 15, 0xFFFFFF);
        field_146289_q.func_175063_a("Back to Game", field_146294_l / 2 - 36, 40, 0xFFFFFF);
        field_146289_q.func_175063_a("Disconnect", field_146294_l / 2 - 30, 64, 0xFFFFFF);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        if (button != 0 || Math.abs(mouseX - field_146294_l / 2) > 100) return;
        if (mouseY >= 34 && mouseY < 54) field_146297_k.func_147108_a(null);
        else if (mouseY >= 58 && mouseY < 78) GameServer.leave(field_146297_k);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_RETURN) GameServer.leave(field_146297_k);
        else super.func_73869_a(typedChar, keyCode);
    }
}

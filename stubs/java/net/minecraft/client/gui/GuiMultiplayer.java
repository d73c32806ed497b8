package net.minecraft.client.gui;

import java.io.IOException;

import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerList;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.8.9's server list screen: the entries of servers.dat, a click on one joins it. */
public class GuiMultiplayer extends GuiScreen {
    public static final int TOP = 32;
    public static final int ROW = 36;

    private final GuiScreen parent;
    private ServerList servers;

    public GuiMultiplayer(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        servers = new ServerList(field_146297_k);
        servers.func_78853_a();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146289_q.func_175063_a("Play Multiplayer", field_146294_l / 2 - 48, 15, 0xFFFFFF);
        for (int i = 0; i < servers.func_78856_c(); i++) {
            field_146289_q.func_175063_a(servers.func_78850_a(i).field_78847_a, field_146294_l / 2 - 100, TOP + i * ROW, 0xFFFFFF);
            field_146289_q.func_175063_a(servers.func_78850_a(i).field_78845_b, field_146294_l / 2 - 100, TOP + i * ROW + 12, 0x808080);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        int i = (mouseY - TOP) / ROW;
        // One left click joins the row under the pointer, whereas the game's list only selects on
        // one click and joins on a double click.
        if (button == 0 && mouseY >= TOP && i < servers.func_78856_c()) {
            field_146297_k.func_147108_a(new GuiConnecting(this, field_146297_k, servers.func_78850_a(i)));
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(parent);
    }
}

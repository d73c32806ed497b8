package net.minecraft.client.multiplayer;

/** Stand-in for Minecraft 1.8.9's GuiConnecting: shown while joining a server; the join itself is the
 *  host's Minecraft.connectTo (the in-process game server). */

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

public class GuiConnecting extends GuiScreen {
    private final ServerData serverData;

    public GuiConnecting(GuiScreen parent, Minecraft mc, ServerData serverData) {
        this.serverData = serverData;
    }

    /** The join happens once the screen is shown, and replaces it with the world. */
    @Override
    public void func_73866_w_() {
        field_146297_k.connectTo(serverData);
    }

    public GuiConnecting(GuiScreen parent, Minecraft mc, String host, int port) {
        this(parent, mc, new ServerData("Server", host + ":" + port, false));
    }
}

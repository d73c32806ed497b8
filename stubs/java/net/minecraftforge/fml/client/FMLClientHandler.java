package net.minecraftforge.fml.client;

/** Stand-in for FML 1.8.9's FMLClientHandler: only the server-list and connect calls the mod makes. */

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();

    public static FMLClientHandler instance() {
        return INSTANCE;
    }

    /** FML starts LAN server discovery here; the stand-in has none, so this does nothing. */
    public void setupServerList() {
    }

    /** Connects to the server (the in-process game-server stand-in) through Minecraft. */
    public void connectToServer(GuiScreen guiMultiplayer, ServerData serverEntry) {
        Minecraft.func_71410_x().connectTo(serverEntry);
    }
}

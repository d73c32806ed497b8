package net.minecraft.client.gui;

/** Stand-in for Minecraft 1.8.9's main menu: Reload Client replaces it each time it opens. */
public class GuiMainMenu extends GuiScreen {
}

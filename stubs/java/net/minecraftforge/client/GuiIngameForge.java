package net.minecraftforge.client;

/** Stand-in for Forge 1.8.9's GuiIngameForge: only the HUD switch the mod sets. */

public class GuiIngameForge {
    /** Whether the HUD draws the sidebar scoreboard objective; the host's HUD honours it. */
    public static boolean renderObjective = true;
}

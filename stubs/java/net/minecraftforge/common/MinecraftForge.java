package net.minecraftforge.common;

/** Stand-in for Forge 1.8.9's MinecraftForge: holds the main event bus. */

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}

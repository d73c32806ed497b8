package net.minecraftforge.fml.common.event;

/** Stand-in for FML 1.8.9's FMLEvent: the base of the mod lifecycle events. */

public class FMLEvent {
}

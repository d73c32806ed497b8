package net.minecraftforge.fml.common.event;

/** Stand-in for FML 1.8.9's FMLInitializationEvent. */

public class FMLInitializationEvent extends FMLEvent {
    public FMLInitializationEvent() {
    }
}

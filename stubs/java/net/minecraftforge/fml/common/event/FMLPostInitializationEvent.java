package net.minecraftforge.fml.common.event;

/** Stand-in for FML 1.8.9's FMLPostInitializationEvent. */

public class FMLPostInitializationEvent extends FMLEvent {
    public FMLPostInitializationEvent() {
    }
}

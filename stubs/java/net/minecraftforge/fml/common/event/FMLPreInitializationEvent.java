package net.minecraftforge.fml.common.event;

/** Stand-in for FML 1.8.9's FMLPreInitializationEvent: the first loading phase (the mods read nothing from it). */
public class FMLPreInitializationEvent extends FMLEvent {
}

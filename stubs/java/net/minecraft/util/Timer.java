package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's Timer: counts game ticks due and the partial tick for rendering. */
public class Timer {
    public float field_74282_a;
    public float field_74281_c;

    public Timer(float ticksPerSecond) {
        this.field_74282_a = ticksPerSecond;
    }
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's Timer: counts game ticks due and the partial tick for rendering. */
public class Timer {
    public float field_74282_a;
    public int field_74280_b;
    public float field_74281_c;
    public float field_74278_d = 1.0F;
    public float field_74279_e;
    private long lastNanos = System.nanoTime();

    public Timer(float ticksPerSecond) {
        this.field_74282_a = ticksPerSecond;
    }

    /** Works out how many whole ticks are due since the last call (at most 10) and the fraction left. */
    public void func_74275_a() {
        long now = System.nanoTime();
        double seconds = (now - lastNanos) / 1.0E9D;
        lastNanos = now;
        if (seconds < 0.0D) {
            seconds = 0.0D;
        }
        if (seconds > 1.0D) {
            seconds = 1.0D;
        }
        field_74279_e = (float) (field_74279_e + seconds * field_74278_d * field_74282_a);
        field_74280_b = (int) field_74279_e;
        field_74279_e -= field_74280_b;
        if (field_74280_b > 10) {
            field_74280_b = 10;
        }
        field_74281_c = field_74279_e;
    }
}

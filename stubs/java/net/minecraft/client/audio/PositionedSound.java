/*
 * Stores location, volume, pitch and position; only the location has a getter.
 */
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's PositionedSound: a sound with volume, pitch and place. */
public abstract class PositionedSound implements ISound {
    protected final ResourceLocation field_147664_a;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected float field_147660_d;
    protected float field_147661_e;
    protected float field_147658_f;

    protected PositionedSound(ResourceLocation sound) {
        this.field_147664_a = sound;
    }

    public ResourceLocation func_147650_b() {
        return field_147664_a;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + field_147664_a + ", volume=" + field_147662_b + ", pitch="
                + field_147663_c + "}";
    }
}

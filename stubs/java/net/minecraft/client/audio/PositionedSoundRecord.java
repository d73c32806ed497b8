package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for Minecraft 1.8.9's PositionedSoundRecord: a plain sound, e.g. a UI click. */
public class PositionedSoundRecord extends PositionedSound {

    public PositionedSoundRecord(ResourceLocation sound, float volume, float pitch, float x, float y, float z) {
        super(sound);
        this.field_147662_b = volume;
        this.field_147663_c = pitch;
        this.field_147660_d = x;
        this.field_147661_e = y;
        this.field_147658_f = z;
    }

    /** create: a non-positioned sound at volume 0.25 and the given pitch. */
    public static PositionedSoundRecord func_147674_a(ResourceLocation sound, float pitch) {
        return new PositionedSoundRecord(sound, 0.25F, pitch, 0.0F, 0.0F, 0.0F);
    }
}

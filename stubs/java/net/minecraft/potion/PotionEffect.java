package net.minecraft.potion;

/** Stand-in for Minecraft 1.8.9's PotionEffect: an effect id with its duration (ticks) and amplifier. */

import net.minecraft.nbt.NBTTagCompound;

public class PotionEffect {
    private final int potionID;
    private int duration;
    private int amplifier;
    private boolean isAmbient;
    private boolean showParticles = true;
    private boolean isPotionDurationMax;

    public PotionEffect(int id, int duration) {
        this(id, duration, 0);
    }

    public PotionEffect(int id, int duration, int amplifier) {
        this(id, duration, amplifier, false, true);
    }

    public PotionEffect(int id, int duration, int amplifier, boolean ambient, boolean particles) {
        this.potionID = id;
        this.duration = duration;
        this.amplifier = amplifier;
        this.isAmbient = ambient;
        this.showParticles = particles;
    }

    public PotionEffect(PotionEffect other) {
        this(other.potionID, other.duration, other.amplifier, other.isAmbient, other.showParticles);
    }

    public int func_76456_a() {
        return potionID;
    }

    public int func_76459_b() {
        return duration;
    }

    public int func_76458_c() {
        return amplifier;
    }

    /**
     * Always false here, since nothing sets it; the game sets it through setPotionDurationMax.
     */
    public boolean func_100011_g() {
        return isPotionDurationMax;
    }

    /** Takes the stronger or longer of the two, as the game does when an effect is applied again. */
    public void func_76452_a(PotionEffect other) {
        // Only amplifier and duration merge here; the game's combine also takes the other's
        // particle flag and can clear ambient.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
        } else if (other.amplifier == amplifier && duration < other.duration) {
            duration = other.duration;
        }
    }

    /** One tick passes; false once the effect has run out. */
    public boolean onTick() {
        // Only counts down; the game's onUpdate also applies the effect to its entity.
        if (duration > 0) {
            duration--;
        }
        return duration > 0;
    }

    public String func_76453_d() {
        Potion p = Potion.field_76425_a[potionID];
        return p == null ? "potion.unknown" : p.func_76393_a();
    }

    public static PotionEffect func_82722_b(NBTTagCompound nbt) {
        int id = nbt.func_74771_c("Id");
        if (id < 0 || id >= Potion.field_76425_a.length || Potion.field_76425_a[id] == null) {
            return null;
        }
        boolean particles = !nbt.func_150297_b("ShowParticles", 1) || nbt.func_74767_n("ShowParticles");
        return new PotionEffect(id, nbt.func_74762_e("Duration"), nbt.func_74771_c("Amplifier"),
                nbt.func_74767_n("Ambient"), particles);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PotionEffect)) {
            return false;
        }
        PotionEffect e = (PotionEffect) o;
        return potionID == e.potionID && amplifier == e.amplifier && duration == e.duration && isAmbient == e.isAmbient;
    }

    @Override
    public int hashCode() {
        return (potionID * 31 + amplifier) * 31 + duration;
    }

    @Override
    public String toString() {
        return func_76453_d() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration;
    }
}

package net.minecraft.potion;

/** Stand-in for Minecraft 1.8.9's Potion: the 23 effect types with id, name, colour and HUD icon. */
public class Potion {
    public static final Potion[] field_76425_a = new Potion[32];

    public static final Potion field_76424_c = new Potion(1, "moveSpeed", "Speed", false, 8171462, 0);
    public static final Potion field_76421_d = new Potion(2, "moveSlowdown", "Slowness", true, 5926017, 1);
    public static final Potion field_76422_e = new Potion(3, "digSpeed", "Haste", false, 14270531, 2);
    public static final Potion field_76419_f = new Potion(4, "digSlowDown", "Mining Fatigue", true, 4866583, 3);
    public static final Potion field_76420_g = new Potion(5, "damageBoost", "Strength", false, 9643043, 4);
    public static final Potion field_76432_h = new Potion(6, "heal", "Healing", false, 16262179, -1);
    public static final Potion field_76433_i = new Potion(7, "harm", "Harming", true, 4393481, -1);
    public static final Potion field_76430_j = new Potion(8, "jump", "Jump Boost", false, 2293580, 10);
    public static final Potion field_76431_k = new Potion(9, "confusion", "Nausea", true, 5578058, 11);
    public static final Potion field_76428_l = new Potion(10, "regeneration", "Regeneration", false, 13458603, 7);
    public static final Potion field_76429_m = new Potion(11, "resistance", "Resistance", false, 10044730, 14);
    public static final Potion field_76426_n = new Potion(12, "fireResistance", "Fire Resistance", false, 14981690, 15);
    public static final Potion field_76427_o = new Potion(13, "waterBreathing", "Water Breathing", false, 3035801, 16);
    public static final Potion field_76441_p = new Potion(14, "invisibility", "Invisibility", false, 8356754, 8);
    public static final Potion field_76440_q = new Potion(15, "blindness", "Blindness", true, 2039587, 13);
    public static final Potion field_76439_r = new Potion(16, "nightVision", "Night Vision", false, 2039713, 12);
    public static final Potion field_76438_s = new Potion(17, "hunger", "Hunger", true, 5797459, 9);
    public static final Potion field_76437_t = new Potion(18, "weakness", "Weakness", true, 4738376, 5);
    public static final Potion field_76436_u = new Potion(19, "poison", "Poison", true, 5149489, 6);
    public static final Potion field_82731_v = new Potion(20, "wither", "Wither", true, 3484199, 17);
    public static final Potion field_180152_w = new Potion(21, "healthBoost", "Health Boost", false, 16284963, 18);
    public static final Potion field_76444_x = new Potion(22, "absorption", "Absorption", false, 2445989, 18);
    public static final Potion field_76443_y = new Potion(23, "saturation", "Saturation", false, 16262179, -1);

    public final int field_76415_H;
    private final String name;
    private final String englishName;
    private final int liquidColor;
    private final int statusIconIndex;

    /**
     * bad is ignored here; the game stores it as the effect's bad-effect flag.
     */
    protected Potion(int id, String name, String englishName, boolean bad, int color, int icon) {
        this.field_76415_H = id;
        this.name = "potion." + name;
        this.englishName = englishName;
        this.liquidColor = color;
        this.statusIconIndex = icon;
        field_76425_a[id] = this;
    }

    /** The translation key, e.g. "potion.damageBoost". */
    public String func_76393_a() {
        return name;
    }

    /** The effect's English name, e.g. "Strength" (the game's en_US text for the key). */
    public String englishName() {
        return englishName;
    }

    public boolean func_76400_d() {
        return statusIconIndex >= 0;
    }

    public int func_76392_e() {
        return statusIconIndex;
    }

    public int func_76401_j() {
        return liquidColor;
    }

    /** Instant effects (healing, harming) act once instead of lasting. */
    public boolean func_76403_b() {
        return field_76415_H == 6 || field_76415_H == 7;
    }

    /** The effect's time left as "m:ss" (or "h:mm:ss"); "**:**" for an endless effect. */
    public static String func_76389_a(PotionEffect effect) {
        if (effect.func_100011_g()) {
            return "**:**";
        }
        int seconds = effect.func_76459_b() / 20;
        int minutes = seconds / 60;
        seconds %= 60;
        // Hours are split off here, so 72000 ticks (3600 s) gives "1:00:00"; the game's version
        // keeps counting minutes and gives "60:00".
        if (minutes >= 60) {
            return String.format("%d:%02d:%02d", minutes / 60, minutes % 60, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}

package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's FoodStats: the player's food and saturation levels. */
public class FoodStats {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int func_75116_a() {
        return foodLevel;
    }

    public void func_75114_a(int level) {
        this.foodLevel = level;
    }

    public float func_75115_e() {
        return saturationLevel;
    }

    public void func_75119_b(float level) {
        this.saturationLevel = level;
    }

    public boolean func_75121_c() {
        return foodLevel < 20;
    }
}

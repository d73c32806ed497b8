package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's FoodStats: the player's food and saturation levels. */
public class FoodStats {
    private int foodLevel = 20;

    public int func_75116_a() {
        return foodLevel;
    }
}

/*
 * Only eight blocks are defined in this stub, whereas the game's class holds every vanilla block.
 */
package net.minecraft.init;

/** Stand-in for Minecraft 1.8.9's Blocks: the vanilla blocks the mod and host name, looked up by name. */

import net.minecraft.block.Block;

public class Blocks {
    public static final Block field_150350_a = get("air");
    public static final Block field_150348_b = get("stone");
    public static final Block field_150349_c = get("grass");
    public static final Block field_150346_d = get("dirt");
    public static final Block field_150344_f = get("planks");
    public static final Block field_150355_j = get("water");
    public static final Block field_150353_l = get("lava");
    public static final Block field_150423_aK = get("pumpkin");

    private Blocks() {
    }

    private static Block get(String name) {
        Block b = Block.func_149684_b("minecraft:" + name);
        if (b == null) {
            throw new IllegalStateException("Invalid Block requested: " + name);
        }
        return b;
    }
}

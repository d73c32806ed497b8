package net.minecraft.client.renderer.tileentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

/**
 * Stand-in for Minecraft 1.8.9's TileEntityItemStackRenderer: draws items with a built-in model. The stand-in has no
 * chests, banners or skulls to draw, so it keeps each stack it was handed.
 */
public class TileEntityItemStackRenderer {
    /** instance: the renderer RenderItem hands built-in models to (replaceable). */
    public static TileEntityItemStackRenderer field_147719_a = new TileEntityItemStackRenderer();

    /** The stacks handed to this renderer, for tests. */
    public final List<ItemStack> rendered = new ArrayList<ItemStack>();

    /** renderByItem */
    public void func_179022_a(ItemStack stack) {
        rendered.add(stack);
    }
}

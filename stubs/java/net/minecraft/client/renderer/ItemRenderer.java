package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/**
 * Stand-in for Minecraft 1.8.9's ItemRenderer (the first-person held item): a plain pose, no arm, the held stack
 * drawn through RenderItem in the first-person view.
 */
public class ItemRenderer {
    protected final Minecraft field_78455_a;
    /** The stack drawn in hand (updated each tick). */
    public ItemStack field_78453_b;
    public float field_78454_c;
    public float field_78451_d;
    /** How many frames drew a held item, for tests. */
    public int framesDrawn;
    /** The swing progress of the last first-person pose. */
    public float lastSwing;

    public ItemRenderer(Minecraft mc) {
        this.field_78455_a = mc;
    }

    /** renderItemInFirstPerson */
    public void func_78440_a(float partialTicks) {
        ItemStack stack = field_78453_b;
        if (stack == null || field_78455_a.field_71439_g == null) {
            return;
        }
        float equip = field_78451_d + (field_78454_c - field_78451_d) * partialTicks;
        // While an item is in use the game holds it still: no swing.
        float swing = field_78455_a.field_71439_g.func_71039_bw() ? 0.0F
                : field_78455_a.field_71439_g.func_70678_g(partialTicks);
        GlStateManager.func_179094_E();
        func_178096_b(equip, swing);
        func_178099_a(field_78455_a.field_71439_g, stack, ItemCameraTransforms.TransformType.FIRST_PERSON);
        GlStateManager.func_179121_F();
        framesDrawn++;
    }

    /** transformFirstPersonItem: the held item's pose for an equip and a swing progress. */
    protected void func_178096_b(float equipProgress, float swingProgress) {
        lastSwing = swingProgress;
        GlStateManager.func_179109_b(0.56F, -0.52F, -0.72F);
        GlStateManager.func_179109_b(0.0F, (1.0F - equipProgress) * -0.6F, 0.0F);
        GlStateManager.func_179114_b(45.0F, 0.0F, 1.0F, 0.0F);
        float arc = (float) Math.sin(Math.sqrt(swingProgress) * Math.PI);
        GlStateManager.func_179114_b(arc * -20.0F, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179114_b(arc * -80.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179152_a(0.4F, 0.4F, 0.4F);
    }

    /** renderItem: one stack held by an entity, in a view. */
    public void func_178099_a(EntityLivingBase entity, ItemStack stack, ItemCameraTransforms.TransformType view) {
        if (stack != null) {
            field_78455_a.func_175599_af().func_181564_a(stack, view);
        }
    }

    /** updateEquippedItem: follows the player's held stack (tick). */
    public void func_78441_a() {
        field_78451_d = field_78454_c;
        ItemStack held = field_78455_a.field_71439_g == null ? null : field_78455_a.field_71439_g.func_70694_bm();
        field_78454_c = 1.0F;
        field_78453_b = held;
    }
}

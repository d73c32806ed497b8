package com.zalronia.client.modules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

/**
 * The first-person item renderer of the 1.7 Animations module: while an item is in use (blocking,
 * eating, drawing a bow) the held item keeps the arm's swing, as in 1.7. Otherwise, and with the
 * module off, it renders as the game does.
 */
final class OldItemRenderer extends ItemRenderer {

    private OldItemRenderer(Minecraft mc) {
        super(mc);
    }

    /** Puts this renderer in place of the game's first-person item renderer. */
    static void install() {
        Minecraft mc = Minecraft.func_71410_x();
        ReflectionHelper.setPrivateValue(EntityRenderer.class, mc.field_71460_t, new OldItemRenderer(mc),
                "itemRenderer", "field_78516_c");
    }

    @Override
    public void func_78440_a(float partialTicks) {
        EntityPlayerSP player = field_78455_a.field_71439_g;
        if (!PvpExtras.OldAnimations.on() || player == null || !player.func_71039_bw() || field_78453_b == null) {
            super.func_78440_a(partialTicks);
            return;
        }
        float equip = field_78451_d + (field_78454_c - field_78451_d) * partialTicks;
        GlStateManager.func_179094_E();
        func_178096_b(equip, player.func_70678_g(partialTicks));
        func_178099_a(player, field_78453_b, ItemCameraTransforms.TransformType.FIRST_PERSON);
        GlStateManager.func_179121_F();
    }
}

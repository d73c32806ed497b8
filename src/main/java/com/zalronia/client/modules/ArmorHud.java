/*
 * Collects up to five item stacks (held item, then the armour slots) and draws them as icons with
 * a label beside each, either in a column or in a row depending on the layout setting. stacks()
 * fills a fixed five-slot array. draw() makes one pass for icons and a second pass for labels, and
 * both passes use the same slot index for position. width() and height() follow the same layout
 * choice, so the box matches what draw() paints. While editing with nothing worn, sample armour is
 * shown so the HUD is not empty.
 */
package com.zalronia.client.modules;

import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Setting;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

/**
 * Your armour and held item, with the durability left next to each one.
 */
public final class ArmorHud extends HudModule {

    final Setting.Choice durability =
            add(new Setting.Choice("durability", "Durability", 0, "Number", "Percent", "Off"));
    final Setting.Bool held = add(new Setting.Bool("held", "Held item", true));
    final Setting.Choice layout =
            add(new Setting.Choice("layout", "Layout", 1, "Vertical", "Horizontal"));

    public ArmorHud() {
        super("armorhud", "Armor HUD",
                "Your armor and held item with durability left.", true, 0.7f, 1f);
    }

    /** 5 stacks: held, then helmet → boots. */
    private ItemStack[] stacks(boolean editing) {
        // Slot 0 is the held item and slots 1 to 4 are armour; a null entry is an empty slot.
        ItemStack[] out = new ItemStack[5];
        if (mc.field_71439_g == null) {
            // With no player, only the editor gets sample items; otherwise every slot stays null
            // and nothing is drawn.
            if (editing) for (int i = 0; i < 4; i++) out[4 - i] = SAMPLE[i];
            return out;
        }
        // With the held option off, slot 0 stays null and its row is left blank rather than
        // closing up.
        if (held.on()) out[0] = mc.field_71439_g.func_70694_bm();
        // Armour index i lands in slot 4 - i, so index 3 goes to slot 1 and index 0 goes to slot
        // 4.
        for (int i = 0; i < 4; i++) out[4 - i] = mc.field_71439_g.field_71071_by.field_70460_b[i];
        boolean any = false;
        for (ItemStack s : out) any |= s != null;
        // Samples replace the real slots only when every slot is empty and the editor is open.
        if (!any && editing) {
            for (int i = 0; i < 4; i++) out[4 - i] = SAMPLE[i];
        }
        return out;
    }

    private String label(ItemStack s) {
        // Items without durability, or any item when durability is Off, show their stack count
        // only above 1. A single block therefore gets an empty label.
        if (durability.is("Off") || !s.func_77984_f()) {
            return s.field_77994_a > 1 ? String.valueOf(s.field_77994_a) : "";
        }
        int max = s.func_77958_k();
        int left = max - s.func_77952_i();
        // With max 250 and damage 50, left is 200, and 200 * 100 / 250 gives "80%".
        if (durability.is("Percent")) return Math.round(left * 100f / max) + "%";
        return String.valueOf(left);
    }

    private static int color(ItemStack s) {
        if (!s.func_77984_f()) return 0xFFFFFFFF;
        // The label turns green above half durability, yellow above a quarter, and red otherwise.
        // For example, max 100 with damage 60 gives 0.4, which is yellow.
        float f = (float) (s.func_77958_k() - s.func_77952_i()) / s.func_77958_k();
        return f > 0.5f ? 0xFF55FF55 : f > 0.25f ? 0xFFFFFF55 : 0xFFFF5555;
    }

    @Override public int width() {
        // An 18px icon column plus the width of a four-digit label in the current font; in a row,
        // the fifth label starts at 4 * 32 + 17.
        return (layout.is("Vertical") ? 18 : 145) + mc.field_71466_p.func_78256_a("1561");
    }

    /**
     * Five rows of 17px when vertical; one 16px row when horizontal.
     */
    @Override public int height() { return layout.is("Vertical") ? 85 : 16; }

    @Override
    public void draw(boolean editing) {
        ItemStack[] stacks = stacks(editing);

        // Item lighting is on only for the icon pass and is switched off again before the label
        // pass.
        RenderHelper.func_74520_c();
        int i = 0;
        for (ItemStack s : stacks) {
            // Null slots still advance i, so every item keeps a fixed position whatever is
            // missing.
            if (s == null) { i++; continue; }
            int x = layout.is("Vertical") ? 0 : i * 32;
            int y = layout.is("Vertical") ? i * 17 : 0;
            mc.func_175599_af().func_180450_b(s, x, y);
            i++;
        }
        RenderHelper.func_74518_a();
        GlStateManager.func_179140_f();

        i = 0;
        for (ItemStack s : stacks) {
            if (s == null) { i++; continue; }
            int x = layout.is("Vertical") ? 18 : i * 32 + 17;
            // Labels start 4px below the icon top. In a row, each label sits just right of its
            // 16px icon in the same 32px cell.
            int y = layout.is("Vertical") ? i * 17 + 4 : 4;
            mc.field_71466_p.func_175063_a(label(s), x, y, color(s));
            i++;
        }
    }

    private static final ItemStack[] SAMPLE = {
        new ItemStack(Items.field_151175_af),
        new ItemStack(Items.field_151173_ae),
        new ItemStack(Items.field_151163_ad),
        new ItemStack(Items.field_151161_ac)
    };
}

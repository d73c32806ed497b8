package net.minecraft.client.gui;

import java.io.IOException;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for Minecraft 1.8.9's inventory screen (E in game): the player's stacks drawn through the
 * game's item renderer (armour on the left, helmet first; the main inventory; the hotbar below) and
 * the tooltip of the stack under the pointer, advanced when F3+H set it. Esc or E closes it.
 */
public class GuiInventory extends GuiScreen {
    private final EntityPlayer player;

    public GuiInventory(EntityPlayer player) {
        this.player = player;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        int left = field_146294_l / 2 - 72, top = field_146295_m / 2 - 40;
        func_73734_a(left - 26, top - 6, left + 166, top + 84, 0xC0303030);
        ItemStack hovered = null;
        for (int i = 0; i < 40; i++) {
            ItemStack stack = i < 36 ? player.field_71071_by.field_70462_a[i] : player.field_71071_by.field_70460_b[39 - i];
            int x = i < 36 ? left + i % 9 * 18 : left - 22;
            int y = i < 9 ? top + 62 : i < 36 ? top + (i / 9 - 1) * 18 : top + (i - 36) * 18;
            if (stack == null) continue;
            field_146297_k.func_175599_af().func_180450_b(stack, x, y);
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) hovered = stack;
        }
        if (hovered == null) return;
        List<String> lines = hovered.func_82840_a(player, field_146297_k.field_71474_y.field_82882_x);
        int width = 0;
        for (String line : lines) width = Math.max(width, field_146289_q.func_78256_a(line));
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        func_73734_a(mouseX + 9, mouseY - 15, mouseX + 15 + width, mouseY - 13 + lines.size() * 10, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            field_146289_q.func_175063_a(lines.get(i), mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFF);
        }
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == field_146297_k.field_71474_y.field_151445_Q.func_151463_i()) field_146297_k.func_147108_a(null);
        else super.func_73869_a(typedChar, keyCode);
    }
}

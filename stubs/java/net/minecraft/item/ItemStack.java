/*
 * Only part of the game's stack is imitated; NBT saving, equality checks and damage from use are
 * not in this stub.
 */
package net.minecraft.item;

/** Stand-in for Minecraft 1.8.9's ItemStack: item, count, damage and NBT tag. */

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumChatFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public int field_77994_a;
    private Item item;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int amount) {
        this(block, amount, 0);
    }

    public ItemStack(Block block, int amount, int meta) {
        this(Item.func_150898_a(block), amount, meta);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int amount) {
        this(item, amount, 0);
    }

    public ItemStack(Item item, int amount, int meta) {
        this.item = item;
        this.field_77994_a = amount;
        this.itemDamage = meta < 0 ? 0 : meta;
    }

    public Item func_77973_b() {
        return item;
    }

    public int func_77960_j() {
        return itemDamage;
    }

    public int func_77952_i() {
        return itemDamage;
    }

    public void func_77964_b(int meta) {
        this.itemDamage = meta < 0 ? 0 : meta;
    }

    public int func_77958_k() {
        return item == null ? 0 : item.func_77612_l();
    }

    public boolean func_77984_f() {
        return item != null && item.func_77612_l() > 0
                && (!func_77942_o() || !stackTagCompound.func_74767_n("Unbreakable"));
    }

    public boolean func_77951_h() {
        return func_77984_f() && itemDamage > 0;
    }

    public int func_77976_d() {
        return item == null ? 64 : item.func_77639_j();
    }

    public boolean func_77981_g() {
        return item != null && item.func_77614_k();
    }

    public NBTTagCompound func_77978_p() {
        return stackTagCompound;
    }

    public boolean func_77942_o() {
        return stackTagCompound != null;
    }

    public void func_77982_d(NBTTagCompound nbt) {
        this.stackTagCompound = nbt;
    }

    public boolean func_77948_v() {
        return stackTagCompound != null && stackTagCompound.func_150297_b("ench", 9)
                && stackTagCompound.func_150295_c("ench", 10).func_74745_c() > 0;
    }

    public boolean func_77962_s() {
        return item != null && item.func_77636_d(this);
    }

    /** Adds an enchantment by id and level to the "ench" list (the game takes an Enchantment; none here). */
    public void addEnchantment(int id, int level) {
        if (stackTagCompound == null) {
            stackTagCompound = new NBTTagCompound();
        }
        NBTTagList list = stackTagCompound.func_150295_c("ench", 10);
        NBTTagCompound e = new NBTTagCompound();
        e.func_74777_a("id", (short) id);
        e.func_74777_a("lvl", (short) level);
        list.func_74742_a(e);
        stackTagCompound.func_74782_a("ench", list);
    }

    public String func_82833_r() {
        if (func_82837_s()) {
            return stackTagCompound.func_74775_l("display").func_74779_i("Name");
        }
        return item == null ? "Air" : item.func_77653_i(this);
    }

    public boolean func_82837_s() {
        return stackTagCompound != null && stackTagCompound.func_74775_l("display").func_150297_b("Name", 8);
    }

    public String func_77977_a() {
        return item == null ? "" : item.func_77667_c(this);
    }

    /** The tooltip lines: name (with id when advanced), lore, durability when advanced; then ItemTooltipEvent. */
    public List<String> func_82840_a(EntityPlayer player, boolean advanced) {
        // Only the name, lore and durability lines are built here, whereas the game's tooltip also
        // lists enchantments, the item's own information such as potion effects, and attribute
        // modifiers before the event fires.
        List<String> lines = new ArrayList<String>();
        String name = func_82833_r();
        if (func_82837_s()) {
            name = EnumChatFormatting.ITALIC + name;
        }
        // The id is left off a renamed stack here, whereas the game adds it to every name in
        // advanced mode.
        if (advanced && !func_82837_s()) {
            int id = Item.func_150891_b(item);
            name = name + String.format(func_77981_g() ? " (#%04d/%d)" : " (#%04d)", id, itemDamage);
        }
        lines.add(name);
        if (stackTagCompound != null) {
            NBTTagList lore = stackTagCompound.func_74775_l("display").func_150295_c("Lore", 8);
            for (int i = 0; i < lore.func_74745_c(); i++) {
                lines.add(EnumChatFormatting.DARK_PURPLE + "" + EnumChatFormatting.ITALIC + lore.func_150307_f(i));
            }
        }
        if (advanced && func_77951_h()) {
            lines.add("Durability: " + (func_77958_k() - itemDamage) + " / " + func_77958_k());
        }
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, advanced));
        return lines;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, field_77994_a, itemDamage);
        if (stackTagCompound != null) {
            copy.stackTagCompound = (NBTTagCompound) stackTagCompound.func_74737_b();
        }
        return copy;
    }

    @Override
    public String toString() {
        return field_77994_a + "x" + func_77977_a() + "@" + itemDamage;
    }
}

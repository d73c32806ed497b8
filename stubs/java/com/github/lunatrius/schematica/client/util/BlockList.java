package com.github.lunatrius.schematica.client.util;

/** Stand-in for Schematica's material list: the schematic's blocks counted against the world and the inventory. */

import com.github.lunatrius.schematica.client.world.SchematicWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

public class BlockList {
    /** One kind of block: how many the schematic needs, how many stand right, how many the player carries. */
    public static class WrappedItemStack {
        public final ItemStack itemStack;
        public int total;
        public int placed;
        public int inventory;

        public WrappedItemStack(ItemStack itemStack) {
            this.itemStack = itemStack;
        }

        public String getItemStackDisplayName() {
            return this.itemStack.func_82833_r();
        }
    }

    /**
     * Every non-air block of the schematic, grouped by the item that places it, with how many of
     * them the world already has at their place and how many the player's inventory holds.
     * Blocks with no item are left out.
     */
    public List<WrappedItemStack> getList(EntityPlayer player, SchematicWorld schematic, World world) {
        List<WrappedItemStack> list = new ArrayList<WrappedItemStack>();
        int ox = schematic.position.field_177962_a;
        int oy = schematic.position.field_177960_b;
        int oz = schematic.position.field_177961_c;
        for (int y = 0; y < schematic.func_72800_K(); y++) {
            for (int z = 0; z < schematic.getLength(); z++) {
                for (int x = 0; x < schematic.getWidth(); x++) {
                    IBlockState want = schematic.getBlockState(x, y, z);
                    if (want == null) continue;
                    ItemStack stack = stackOf(want);
                    if (stack == null) continue;
                    WrappedItemStack entry = find(list, stack);
                    if (entry == null) {
                        entry = new WrappedItemStack(stack);
                        list.add(entry);
                    }
                    entry.total++;
                    if (world != null && sameBlock(world.func_180495_p(new BlockPos(ox + x, oy + y, oz + z)), want)) {
                        entry.placed++;
                    }
                }
            }
        }
        if (player != null && player.field_71071_by != null) {
            ItemStack[] inventory = player.field_71071_by.field_70462_a;
            for (WrappedItemStack entry : list) {
                for (ItemStack stack : inventory) {
                    if (sameItem(stack, entry.itemStack)) {
                        entry.inventory += stack.field_77994_a;
                    }
                }
            }
        }
        return list;
    }

    private static WrappedItemStack find(List<WrappedItemStack> list, ItemStack stack) {
        for (WrappedItemStack entry : list) {
            if (sameItem(entry.itemStack, stack)) return entry;
        }
        return null;
    }

    /** The same item with the same damage; false for null. */
    public static boolean sameItem(ItemStack a, ItemStack b) {
        return a != null && b != null && a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j();
    }

    /** The same block with the same metadata; null counts as air. */
    public static boolean sameBlock(IBlockState a, IBlockState b) {
        Block blockA = blockOf(a), blockB = blockOf(b);
        if (blockA != blockB) return false;
        return blockA == Blocks.field_150350_a || blockA.func_176201_c(a) == blockB.func_176201_c(b);
    }

    /** The state's block, air for null. */
    public static Block blockOf(IBlockState state) {
        Block block = state == null ? null : state.func_177230_c();
        return block == null ? Blocks.field_150350_a : block;
    }

    /** The item stack (of one) that places this state, or null when the block has no item. */
    public static ItemStack stackOf(IBlockState state) {
        Block block = blockOf(state);
        if (block == Blocks.field_150350_a) return null;
        Item item = Item.func_150898_a(block);
        if (item == null) return null;
        return new ItemStack(item, 1, itemDamage(block, block.func_176201_c(state)));
    }

    /**
     * The damage of the item that places this block with this metadata: the variant for blocks
     * whose item comes in variants (colours, wood and stone kinds), 0 for the rest (whose
     * metadata is a facing or a growth stage).
     */
    public static int itemDamage(Block block, int meta) {
        switch (Block.func_149682_b(block)) {
            case 1: case 3: case 5: case 19: case 24: case 31: case 35: case 38: case 95: case 97: case 98:
            case 139: case 159: case 160: case 168: case 171: case 179:
                return meta;
            case 12:
                return meta & 1;
            case 6: case 44: case 126: case 175: case 182:
                return meta & 7;
            case 17: case 18: case 161: case 162:
                return meta & 3;
            case 145:
                return meta >> 2;
            case 155:
                return Math.min(meta, 2);
            default:
                return 0;
        }
    }

    /** The item stack for a block and metadata, or null. */
    public static ItemStack stackOf(Block block, int meta) {
        return block == null ? null : stackOf(block.func_176203_a(meta & 15));
    }

    /** Whether this stack places this state's block (with the same item damage). */
    public static boolean places(ItemStack stack, IBlockState state) {
        if (stack == null || stack.field_77994_a <= 0 || stack.func_77973_b() == null) return false;
        return sameItem(stackOf(state), stack);
    }
}

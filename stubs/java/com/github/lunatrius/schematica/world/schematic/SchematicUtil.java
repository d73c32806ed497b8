package com.github.lunatrius.schematica.world.schematic;

/** Stand-in for Schematica's schematic helpers: the icon the Load list shows for a file. */

import com.github.lunatrius.schematica.client.util.BlockList;
import com.github.lunatrius.schematica.world.storage.Schematic;

import java.io.File;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;

public final class SchematicUtil {
    private SchematicUtil() {
    }

    /**
     * The file's stored icon (a numeric block id and metadata under "Icon"), else its most common
     * block; null when the file is unreadable, empty or the block has no item.
     */
    public static ItemStack getIconFromFile(File file) {
        CompoundBinaryTag tag = SchematicFormat.readTag(file);
        if (tag == null) return null;
        CompoundBinaryTag icon = tag.getCompound("Icon");
        int iconId = SchematicFormat.number(icon, "id");
        if (iconId > 0) {
            ItemStack stack = BlockList.stackOf(Block.func_149729_e(iconId), Math.max(0, SchematicFormat.number(icon, "Damage")));
            if (stack != null) return stack;
        }
        Schematic schematic = SchematicFormat.readFromTag(tag);
        if (schematic == null) return null;
        int[] counts = new int[4096];
        int best = 0, bestMeta = 0;
        for (int y = 0; y < schematic.getHeight(); y++) {
            for (int z = 0; z < schematic.getLength(); z++) {
                for (int x = 0; x < schematic.getWidth(); x++) {
                    int id = schematic.getBlockId(x, y, z) & 0xFFF;
                    if (id == 0) continue;
                    if (++counts[id] > counts[best] && id != best) {
                        best = id;
                        bestMeta = schematic.getMetadata(x, y, z);
                    }
                }
            }
        }
        return best == 0 ? null : BlockList.stackOf(Block.func_149729_e(best), bestMeta);
    }
}

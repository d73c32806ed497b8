package com.github.lunatrius.schematica.util;

/** Stand-in for Schematica's material-list orders: by name or by amount, each up or down. */

import com.github.lunatrius.schematica.client.util.BlockList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum ItemStackSortType {
    NAME_ASC("name", "\u2191"),
    NAME_DESC("name", "\u2193"),
    SIZE_ASC("size", "\u2191"),
    SIZE_DESC("size", "\u2193");

    /** "name" or "size". */
    public final String label;
    /** An arrow for the direction. */
    public final String glyph;

    ItemStackSortType(String label, String glyph) {
        this.label = label;
        this.glyph = glyph;
    }

    /** The following order, wrapping from the last to the first. */
    public ItemStackSortType next() {
        ItemStackSortType[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    /** Sorts the list in place; ties are broken by name. */
    public void sort(List<BlockList.WrappedItemStack> list) {
        if (list == null) return;
        final Comparator<BlockList.WrappedItemStack> byName = new Comparator<BlockList.WrappedItemStack>() {
            @Override
            public int compare(BlockList.WrappedItemStack a, BlockList.WrappedItemStack b) {
                return a.getItemStackDisplayName().compareToIgnoreCase(b.getItemStackDisplayName());
            }
        };
        Comparator<BlockList.WrappedItemStack> order;
        if (this.label.equals("name")) {
            order = byName;
        } else {
            order = new Comparator<BlockList.WrappedItemStack>() {
                @Override
                public int compare(BlockList.WrappedItemStack a, BlockList.WrappedItemStack b) {
                    int c = Integer.compare(a.total, b.total);
                    return c != 0 ? c : byName.compare(a, b);
                }
            };
        }
        if (this == NAME_DESC || this == SIZE_DESC) {
            order = Collections.reverseOrder(order);
        }
        Collections.sort(list, order);
    }
}

package com.github.lunatrius.schematica.config.property;

/** Stand-in for Schematica's hotbar-slot property: which of the 9 hotbar slots the printer may use. */

import com.github.lunatrius.schematica.config.Category;

import java.util.Arrays;

public class SwapSlotsProperty extends Property<boolean[]> {
    public SwapSlotsProperty(Category category, String key, String translationKey, boolean[] defaultValue) {
        super(category, key, translationKey, Arrays.copyOf(defaultValue, 9));
    }

    /** A copy, so the caller cannot change the stored slots behind the property's back. */
    @Override
    public boolean[] getValue() {
        return Arrays.copyOf(this.value, this.value.length);
    }

    @Override
    public void setValue(boolean[] value) {
        super.setValue(value == null ? null : Arrays.copyOf(value, 9));
    }

    /** Whether the printer may take blocks from this hotbar slot (0-8). */
    public boolean isEnabled(int slot) {
        return slot >= 0 && slot < this.value.length && this.value[slot];
    }

    /** One character per slot, 1 for on: "111111111". */
    @Override
    public String write() {
        StringBuilder out = new StringBuilder();
        for (boolean on : this.value) {
            out.append(on ? '1' : '0');
        }
        return out.toString();
    }

    @Override
    public void read(String text) {
        String t = text == null ? "" : text.trim();
        if (t.length() != 9 || !t.matches("[01]{9}")) {
            setValue(getDefaultValue());
            return;
        }
        boolean[] slots = new boolean[9];
        for (int i = 0; i < 9; i++) {
            slots[i] = t.charAt(i) == '1';
        }
        setValue(slots);
    }
}

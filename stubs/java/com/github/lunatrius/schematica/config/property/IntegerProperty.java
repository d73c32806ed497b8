package com.github.lunatrius.schematica.config.property;

/** Stand-in for Schematica's whole-number property, kept between a minimum and a maximum. */

import com.github.lunatrius.schematica.config.Category;

public class IntegerProperty extends Property<Integer> {
    private final int minimumValue;
    private final int maximumValue;
    private final String suffix;

    public IntegerProperty(Category category, String key, String translationKey, int defaultValue,
                           int minimumValue, int maximumValue, String suffix) {
        super(category, key, translationKey, defaultValue);
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
        this.suffix = suffix == null ? "" : suffix;
    }

    public int getMinimumValue() {
        return this.minimumValue;
    }

    public int getMaximumValue() {
        return this.maximumValue;
    }

    /** Shown after the value, e.g. " ticks". */
    public String getSuffix() {
        return this.suffix;
    }

    @Override
    public void setValue(Integer value) {
        int v = value == null ? getDefaultValue() : value;
        super.setValue(Math.max(this.minimumValue, Math.min(this.maximumValue, v)));
    }

    @Override
    public void read(String text) {
        try {
            setValue(Integer.parseInt(text.trim()));
        } catch (RuntimeException e) {
            setValue(getDefaultValue());
        }
    }
}

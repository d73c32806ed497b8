package com.github.lunatrius.schematica.config.property;

/** Stand-in for Schematica's decimal property, kept between a minimum and a maximum. */

import com.github.lunatrius.schematica.config.Category;

public class DoubleProperty extends Property<Double> {
    private final double minimumValue;
    private final double maximumValue;
    private final int precision;

    public DoubleProperty(Category category, String key, String translationKey, double defaultValue,
                          double minimumValue, double maximumValue, int precision) {
        super(category, key, translationKey, defaultValue);
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
        this.precision = precision;
    }

    public double getMinimumValue() {
        return this.minimumValue;
    }

    public double getMaximumValue() {
        return this.maximumValue;
    }

    /** Digits after the point, for showing and for the slider's step. */
    public int getPrecision() {
        return this.precision;
    }

    @Override
    public void setValue(Double value) {
        double v = value == null || value.isNaN() ? getDefaultValue() : value;
        super.setValue(Math.max(this.minimumValue, Math.min(this.maximumValue, v)));
    }

    @Override
    public void read(String text) {
        try {
            setValue(Double.parseDouble(text.trim()));
        } catch (RuntimeException e) {
            setValue(getDefaultValue());
        }
    }
}

package com.github.lunatrius.schematica.config.property;

/** Stand-in for Schematica's on/off property. */

import com.github.lunatrius.schematica.config.Category;

public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(Category category, String key, String translationKey, boolean defaultValue) {
        super(category, key, translationKey, defaultValue);
    }

    @Override
    public void read(String text) {
        String t = text == null ? "" : text.trim();
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) {
            setValue(Boolean.valueOf(t));
        } else {
            setValue(getDefaultValue());
        }
    }
}

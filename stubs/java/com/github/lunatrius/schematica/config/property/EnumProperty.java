package com.github.lunatrius.schematica.config.property;

/** Stand-in for Schematica's choice property: one constant of an enum. */

import com.github.lunatrius.schematica.config.Category;

public class EnumProperty<E extends Enum<E>> extends Property<E> {
    public EnumProperty(Category category, String key, String translationKey, E defaultValue) {
        super(category, key, translationKey, defaultValue);
    }

    @Override
    public String write() {
        return getValue().name();
    }

    @Override
    public void read(String text) {
        try {
            setValue(Enum.valueOf(getDefaultValue().getDeclaringClass(), text.trim()));
        } catch (RuntimeException e) {
            setValue(getDefaultValue());
        }
    }
}

package com.github.lunatrius.schematica.config.property;

/** Stand-in for Schematica's configuration property: one typed, saved value. */

import com.github.lunatrius.schematica.config.Category;

public abstract class Property<T> {
    private final Category category;
    private final String key;
    private final String translationKey;
    private final T defaultValue;
    protected T value;

    protected Property(Category category, String key, String translationKey, T defaultValue) {
        this.category = category;
        this.key = key;
        this.translationKey = translationKey;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public Category getCategory() {
        return this.category;
    }

    /** The key in the configuration file, without the category. */
    public String getKey() {
        return this.key;
    }

    /** What the screen hands to I18n; the English label, which I18n shows as is. */
    public String getTranslationKey() {
        return this.translationKey;
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public T getValue() {
        return this.value;
    }

    public void setValue(T value) {
        this.value = value == null ? this.defaultValue : value;
    }

    /** The value as written to the configuration file. */
    public String write() {
        return String.valueOf(this.value);
    }

    /** Sets the value from the configuration file's text; bad text keeps the default. */
    public abstract void read(String text);
}

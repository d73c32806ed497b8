package com.github.lunatrius.schematica.config;

/** Stand-in for Schematica's configuration categories: the groups the schematic screen lists. */
public enum Category {
    RENDERING("rendering"), GENERAL("general"), PRINTER("printer"), DEBUG("debug");

    /** Prefix of this category's keys in the configuration file. */
    public final String prefix;

    Category(String prefix) {
        this.prefix = prefix;
    }
}

package net.minecraft.client.resources;

import java.util.IllegalFormatException;

/** Stand-in for Minecraft 1.8.9's I18n: no language files, so a key translates to itself (formatted). */
public class I18n {

    private I18n() {
    }

    /** format */
    public static String func_135052_a(String key, Object... args) {
        if (args == null || args.length == 0) {
            return key;
        }
        try {
            return String.format(key, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + key;
        }
    }
}

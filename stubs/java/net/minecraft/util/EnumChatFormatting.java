package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's EnumChatFormatting: the 22 section-sign codes. */

import java.util.regex.Pattern;

public enum EnumChatFormatting {
    BLACK("BLACK", '0', 0),
    DARK_BLUE("DARK_BLUE", '1', 1),
    DARK_GREEN("DARK_GREEN", '2', 2),
    DARK_AQUA("DARK_AQUA", '3', 3),
    DARK_RED("DARK_RED", '4', 4),
    DARK_PURPLE("DARK_PURPLE", '5', 5),
    GOLD("GOLD", '6', 6),
    GRAY("GRAY", '7', 7),
    DARK_GRAY("DARK_GRAY", '8', 8),
    BLUE("BLUE", '9', 9),
    GREEN("GREEN", 'a', 10),
    AQUA("AQUA", 'b', 11),
    RED("RED", 'c', 12),
    LIGHT_PURPLE("LIGHT_PURPLE", 'd', 13),
    YELLOW("YELLOW", 'e', 14),
    WHITE("WHITE", 'f', 15),
    OBFUSCATED("OBFUSCATED", 'k', -1),
    BOLD("BOLD", 'l', -1),
    STRIKETHROUGH("STRIKETHROUGH", 'm', -1),
    UNDERLINE("UNDERLINE", 'n', -1),
    ITALIC("ITALIC", 'o', -1),
    RESET("RESET", 'r', -1);

    private static final Pattern CODES = Pattern.compile("(?i)\u00a7[0-9A-FK-OR]");

    private final String name;
    private final char code;
    private final int colorIndex;
    private final String text;

    EnumChatFormatting(String name, char code, int colorIndex) {
        this.name = name;
        this.code = code;
        this.colorIndex = colorIndex;
        this.text = "\u00a7" + code;
    }

    public int func_175746_b() {
        return colorIndex;
    }

    public boolean func_96301_b() {
        return colorIndex < 0 && this != RESET;
    }

    public boolean func_96302_c() {
        return colorIndex >= 0;
    }

    public String func_96297_d() {
        return name.toLowerCase(java.util.Locale.ROOT);
    }

    public char getFormattingCode() {
        return code;
    }

    @Override
    public String toString() {
        return text;
    }

    public static String func_110646_a(String s) {
        return s == null ? null : CODES.matcher(s).replaceAll("");
    }

    public static EnumChatFormatting func_96300_b(String name) {
        if (name == null) {
            return null;
        }
        String key = name.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z]", "");
        for (EnumChatFormatting f : values()) {
            if (f.func_96297_d().replace("_", "").equals(key)) {
                return f;
            }
        }
        return null;
    }

    public static EnumChatFormatting func_175744_a(int index) {
        if (index < 0) {
            return RESET;
        }
        for (EnumChatFormatting f : values()) {
            if (f.colorIndex == index) {
                return f;
            }
        }
        return null;
    }
}

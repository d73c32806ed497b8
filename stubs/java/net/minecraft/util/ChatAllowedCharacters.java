package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's ChatAllowedCharacters: which typed characters chat accepts. */
public class ChatAllowedCharacters {
    private ChatAllowedCharacters() {
    }

    public static boolean func_71566_a(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    public static String func_71565_a(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (func_71566_a(c)) {
                b.append(c);
            }
        }
        return b.toString();
    }
}

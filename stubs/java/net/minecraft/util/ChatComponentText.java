package net.minecraft.util;

/** Stand-in for Minecraft 1.8.9's ChatComponentText: a plain text component with siblings (no styles). */

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatComponentText implements IChatComponent {
    private final String text;
    private final List<IChatComponent> siblings = new ArrayList<IChatComponent>();

    /**
     * A null text is kept as an empty string here, whereas the game's component stores the null as
     * given.
     */
    public ChatComponentText(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public IChatComponent func_150257_a(IChatComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    /** All the text of this component and its siblings, codes in the text kept. */
    @Override
    public String func_150260_c() {
        StringBuilder b = new StringBuilder(text);
        for (IChatComponent s : siblings) {
            b.append(s.func_150260_c());
        }
        return b.toString();
    }

    /** As the game formats it: each component's text followed by a reset code. */
    @Override
    public String func_150254_d() {
        StringBuilder b = new StringBuilder();
        b.append(text).append(EnumChatFormatting.RESET);
        for (IChatComponent s : siblings) {
            b.append(s.func_150254_d());
        }
        return b.toString();
    }

    @Override
    public IChatComponent func_150259_f() {
        ChatComponentText copy = new ChatComponentText(text);
        for (IChatComponent s : siblings) {
            copy.func_150257_a(s.func_150259_f());
        }
        return copy;
    }

    /**
     * Yields the sibling objects themselves, while the game's iterator yields deep copies of the
     * siblings that carry their inherited style.
     */
    @Override
    public Iterator<IChatComponent> iterator() {
        List<IChatComponent> all = new ArrayList<IChatComponent>();
        all.add(this);
        for (IChatComponent s : siblings) {
            for (IChatComponent c : s) {
                all.add(c);
            }
        }
        return all.iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ChatComponentText)) {
            return false;
        }
        ChatComponentText c = (ChatComponentText) o;
        return text.equals(c.text) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return 31 * text.hashCode() + siblings.hashCode();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "', siblings=" + siblings + '}';
    }
}

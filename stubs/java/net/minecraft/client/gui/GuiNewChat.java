package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.IChatComponent;

/** Stand-in for Minecraft 1.8.9's chat box: keeps its lines, newest first, each with its id (0 for none). */
public class GuiNewChat extends Gui {
    /** One chat line. */
    public static final class Line {
        public final IChatComponent component;
        public final int id;

        Line(IChatComponent component, int id) {
            this.component = component;
            this.id = id;
        }
    }

    public final List<Line> lines = new ArrayList<Line>();

    /** printChatMessage */
    public void func_146227_a(IChatComponent component) {
        func_146234_a(component, 0);
    }

    /** printChatMessageWithOptionalDeletion: a non-zero id replaces the line that had it. */
    public void func_146234_a(IChatComponent component, int id) {
        if (id != 0) func_146242_c(id);
        lines.add(0, new Line(component, id));
        while (lines.size() > 100) lines.remove(lines.size() - 1);
    }

    /** deleteChatLine */
    public void func_146242_c(int id) {
        for (int i = lines.size() - 1; i >= 0; i--) if (lines.get(i).id == id) lines.remove(i);
    }

    /** The formatted text of each line, newest first. */
    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        for (Line l : lines) out.add(l.component.func_150254_d());
        return out;
    }

    /** drawChat: the newest ten lines, bottom up. */
    public void func_146230_a(FontRenderer font, int bottom) {
        for (int i = 0; i < Math.min(10, lines.size()); i++) {
            font.func_175063_a(lines.get(i).component.func_150254_d(), 2, bottom - (i + 1) * 9, 0xFFFFFFFF);
        }
    }
}

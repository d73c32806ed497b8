package com.zalronia.client.module;

/**
 * A HUD module that draws a labelled value.
 *
 * It adds two things of its own next to the background switch:
 *   - a label colour and a value colour;
 *   - a "[label] " / "label: " style switch for the prefix.
 */
public abstract class TextHud extends HudModule {

    public final Setting.Color labelColor = add(new Setting.Color("label-color", "Label colour", 0xFF55FFFF));
    public final Setting.Color textColor = add(new Setting.Color("text-color", "Text colour", 0xFFFFFFFF));
    public final Setting.Bool brackets = add(new Setting.Bool("brackets", "Brackets", true));

    protected TextHud(String id, String name, String description, boolean on, float x, float y) {
        super(id, name, description, on, x, y);
    }

    protected TextHud(String id, String name, Category category, String description,
                      boolean on, float x, float y) {
        super(id, name, category, description, on, x, y);
    }

    /** The fixed half, drawn in {@link #labelColor}; empty for none. */
    protected abstract String label();

    /** The live half, drawn in {@link #textColor} - or the editor preview. */
    protected abstract String value(boolean placeholder);

    private String labelText() {
        String l = label();
        if (l == null || l.isEmpty()) return "";
        // Example with label "FPS": "[FPS] " with brackets on, "FPS: " with them off. An empty or
        // null label gives no prefix at all.
        return brackets.on() ? "[" + l + "] " : l + ": ";
    }

    @Override
    public int width() {
        // Measured from the placeholder value, not the live one, so the box size and the clamping
        // stay steady while the live value changes.
        String v = value(true);
        return mc.field_71466_p.func_78256_a(labelText() + (v == null ? "" : v));
    }

    @Override
    public int height() {
        return mc.field_71466_p.field_78288_b - 1;
    }

    @Override
    public void draw(boolean placeholder) {
        String v = value(placeholder);
        // A null value draws nothing, not even the label, but width() still reserves the
        // placeholder's space.
        if (v == null) return;

        String l = labelText();
        mc.field_71466_p.func_175063_a(l, 0, 0, labelColor.argb());
        // The value starts at the pixel where the label ends.
        mc.field_71466_p.func_175063_a(v, mc.field_71466_p.func_78256_a(l), 0, textColor.argb());
    }
}

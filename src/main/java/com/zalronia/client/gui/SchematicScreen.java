/*
 * Draws and drives a tabbed menu for loading, placing, counting, printing, saving and rebinding
 * schematics, plus property settings. Drawing is immediate mode: func_73863_a redraws the panel,
 * the rail and the current tab's page, and each clickable widget records a Hit into drawing. When
 * the frame ends, drawing replaces hits, so a mouse press is matched against what the previous
 * frame showed, searching the most recently recorded area first. Focus on a Field routes
 * keystrokes to it, and commit runs its callback when focus moves away, Enter or Tab is pressed,
 * or any click lands. Widget animations live in anims, keyed by any object. Most changes write
 * straight to ClientProxy, the schematic world or the configuration, then refresh the renderer and
 * the printer.
 */
package com.zalronia.client.gui;

import com.zalronia.client.ClientConfig;
import com.zalronia.client.ReloadClient;
import com.zalronia.client.module.Setting;
import com.zalronia.client.modules.SchematicaModule;
import com.github.lunatrius.core.util.math.MBlockPos;
import com.github.lunatrius.schematica.Schematica;
import com.github.lunatrius.schematica.client.printer.SchematicPrinter;
import com.github.lunatrius.schematica.client.renderer.RenderSchematic;
import com.github.lunatrius.schematica.client.util.BlockList;
import com.github.lunatrius.schematica.client.util.FlipHelper;
import com.github.lunatrius.schematica.client.util.RotationHelper;
import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.config.Category;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.config.ConfigurationManager;
import com.github.lunatrius.schematica.config.property.BooleanProperty;
import com.github.lunatrius.schematica.config.property.DoubleProperty;
import com.github.lunatrius.schematica.config.property.EnumProperty;
import com.github.lunatrius.schematica.config.property.IntegerProperty;
import com.github.lunatrius.schematica.config.property.Property;
import com.github.lunatrius.schematica.config.property.SwapSlotsProperty;
import com.github.lunatrius.schematica.handler.client.InputHandler;
import com.github.lunatrius.schematica.proxy.ClientProxy;
import com.github.lunatrius.schematica.util.ItemStackSortType;
import com.github.lunatrius.schematica.world.schematic.SchematicFormat;
import com.github.lunatrius.schematica.world.schematic.SchematicUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.MovingObjectPosition;

import org.lwjgl.Sys;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The Schematica menu: one screen, several tabs on the left, the controls for
 * the selected tab on the right.
 *
 * Everything draws in a virtual space 540 units tall, scaled from the window,
 * so the layout looks the same at any window size.
 */
public final class SchematicScreen extends GuiScreen {

    /** The sections down the left rail, in the order they appear. */
    public enum Tab {
        /**
         * Declaration order is the rail order, because drawSidebar walks values(). The switch in
         * func_73863_a has no SETTINGS case, so that tab is drawn through its default branch.
         */
        LOAD("Load"), PLACE("Placement"), MATERIALS("Materials"), PRINTER("Printer"),
        SAVE("Save"), SETTINGS("Settings"), KEYS("Keybinds");

        /**
         * Text shown on the rail row; the constant's own name appears only inside anim keys such
         * as "tab" + tab.
         */
        final String display;
        Tab(String display) { this.display = display; }
    }

    /**
     * Set by the constructor and afterwards only through open, which also resets scroll, status,
     * key listening and the overwrite confirmation.
     */
    private Tab tab;
    /**
     * Handed to func_147108_a by both the close cross and Escape; it is null when the one-argument
     * constructor was used.
     */
    private final GuiScreen parent;
    /** Virtual units to GUI pixels; refreshed on open so the GUI scale is picked up. */
    private float u;
    /** Display pixels per virtual unit, for crisp text and hairlines. */
    private float px;
    /**
     * Milliseconds at opening; func_73863_a turns the time since then into fade over 220 ms.
     */
    private long opened;

    /** Scroll offset of the current tab's list, eased toward scrollTarget. */
    private float scroll;
    /**
     * The wheel moves this, and folder changes and searches zero it. func_73863_a eases scroll
     * toward it, and scrollbar clamps both values to the list's range.
     */
    private float scrollTarget;

    /** Animated flags keyed by widget, so nothing pops. */
    private final Map<Object, float[]> anims = new HashMap<>();

    /** One clickable area drawn in a frame; clicks are matched against the last finished frame. */
    private static final class Hit {
        /**
         * Coordinates are in virtual units. top and bottom copy the clip window that was active
         * when the area was recorded, so a row scrolled past the list's edge cannot take a click
         * even though its rectangle still overlaps the cursor.
         */
        float x, y, w, h, top, bottom;
        /**
         * Either may be null. A matching area with no handler for the pressed button still ends
         * the search, so it blocks the areas beneath it.
         */
        Runnable leftClick, rightClick;
    }

    /**
     * Areas of the last completed frame; the mouse handler reads only this list.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * Areas collected while the current frame draws. They move into hits only after the whole page
     * has been drawn, so a click never sees a half-built list.
     */
    private final List<Hit> drawing = new ArrayList<>();
    /** Vertical window the current list is clipped to; widgets outside are neither drawn nor clickable. */
    private float clipTop = -1e9F, clipBottom = 1e9F;

    /**
     * Panel size in virtual units. W is an upper bound that w() trims to the window, while H is
     * used as is; pages put their bottom buttons at y0() + H - 44.
     */
    private static final float W = 760, H = 410;
    /**
     * Rail width. The content column begins 18 units past it and is 36 units narrower than the
     * rest of the panel.
     */
    private static final float SIDE = 176;

    /**
     * Standard row height and spacing. The wheel scrolls two such steps, (34 + 6) × 2 = 80 units,
     * per notch.
     */
    private static final float ROW_H = 34, ROW_GAP = 6;

    /** A text box that owns the keyboard while it has focus. */
    private static final class Field {
        /**
         * Raw typed text. A numeric field may hold just a minus sign until more digits follow.
         */
        String text;
        /**
         * Length cap, applied after each keystroke by cutting off the excess.
         */
        final int max;
        /**
         * Restricts typing to digits, plus a minus sign only while the text is still empty.
         */
        final boolean numeric;
        /**
         * Runs when commit takes focus away. It is null for the search and file-name boxes, whose
         * text is read directly every frame.
         */
        final Runnable commit;

        Field(String text, int max, boolean numeric, Runnable commit) {
            this.text = text; this.max = max; this.numeric = numeric; this.commit = commit;
        }

        /**
         * Blank text, a lone minus, or digits beyond the int range all parse to 0, and committing
         * then applies 0.
         */
        int value() { try { return Integer.parseInt(text.trim()); } catch (NumberFormatException e) { return 0; } }
    }

    /**
     * The field that receives keystrokes, or null; only one field can hold focus.
     */
    private Field focus;
    /**
     * Filters the Load list by substring. It has no commit, because shownFiles reads it each
     * frame.
     */
    private final Field search = new Field("", 40, false, null);
    /**
     * Save tab name; it is sanitized each frame in drawSave, not as it is typed.
     */
    private final Field fileName = new Field("", 64, false, null);

    /** The folder the Load tab is browsing; kept across openings. */
    private static File directory;
    /**
     * Highlighted file in the Load list. It is cleared when the folder changes or when reloadFiles
     * no longer finds it.
     */
    private File selected;
    /**
     * Time of the previous click on a file row, for the 400 ms double-click test in clickFile.
     */
    private long lastClick;
    /**
     * Folders first, then schematics, each group sorted by name ignoring case; refilled only by
     * reloadFiles.
     */
    private final List<File> files = new ArrayList<>();

    /**
     * Icon cache keyed by path plus modification time, so an edited file gets a fresh icon under a
     * new key.
     */
    private static final Map<String, ItemStack> ICONS = new HashMap<>();
    /**
     * Day, short month and year, shown after the size on each file row.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("d MMM yyyy");

    /** A result message under the current tab's buttons, with its color. */
    private String status;
    /**
     * RGB color that Ui.argb combines with fade when the status line is drawn.
     */
    private int statusColor;

    /**
     * Null until computed, and again when there is no schematic, player or world. It is empty, not
     * null, after a failed count.
     */
    private List<BlockList.WrappedItemStack> materials;

    /** Save tab state. */
    private String format = SchematicFormat.FORMAT_DEFAULT;
    /**
     * Set by the first click on Replace file, so the second click actually writes. It is reset
     * when the target stops existing or the tab changes.
     */
    private boolean confirmOverwrite;

    /** Placement tab state, kept only for the session. */
    private static EnumFacing rotateAxis = EnumFacing.UP;
    /**
     * Both axes are static, so the chosen axes survive closing and reopening the screen within a
     * session.
     */
    private static EnumFacing flipAxis = EnumFacing.EAST;

    /**
     * Mouse position in virtual units, taken at the start of each frame. over() tests against it,
     * while clicks use the press position instead.
     */
    private float mx, my;

    /**
     * Passes a null parent, so closing this screen hands null to func_147108_a.
     */
    public SchematicScreen(Tab tab) {
        this(tab, null);
    }

    public SchematicScreen(Tab tab, GuiScreen parent) {
        this.tab = tab;
        this.parent = parent;
    }

    /**
     * Records the opening time for the fade and derives both scales from a 540-unit virtual
     * height. If field_146295_m is 270, u is 0.5 and the 760-wide panel spans 380.
     */
    @Override
    public void func_73866_w_() {
        this.opened = System.currentTimeMillis();
        this.u = this.field_146295_m / 540f;
        this.px = this.field_146297_k.field_71440_d / 540f;
        // Paired with the false call in func_146281_b, so repeat events are on only while this
        // screen is up.
        Keyboard.enableRepeatEvents(true);
        // Falls back to the configured root when no folder was kept, or when the kept one no
        // longer exists.
        if (directory == null || !directory.isDirectory()) {
            directory = root();
        }
        reloadFiles();
        // Other tabs compute their materials through open; this covers a screen constructed
        // directly on Materials.
        if (this.tab == Tab.MATERIALS) {
            refreshMaterials();
        }
    }

    @Override
    public void func_146281_b() {
        // Undoes the repeat-event setting made when the screen opened.
        Keyboard.enableRepeatEvents(false);
        // Persist the config changes made in this screen.
        ConfigurationManager.save();
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    // ------------------------------------------------------------------------
    // Layout
    // ------------------------------------------------------------------------

    /** Window width in virtual units. */
    private float vw() { return this.field_146294_l / this.u; }

    /** The panel is a fixed size that never grows past what the window can show. */
    private float w() { return Math.min(W, vw() - 32); }
    /**
     * Centers the panel horizontally. A vw() of 1000 gives w() 760 and x0() 120; a vw() of 600
     * gives w() 568 and x0() 16.
     */
    private float x0() { return (vw() - w()) / 2; }
    /** Pinned near the top of the window rather than centered. */
    private float y0() { return 65; }

    /**
     * Content column: 18 units after the rail, ending 18 units before the panel edge, so cx() +
     * cw() + 18 is the panel's right edge.
     */
    private float cx() { return x0() + SIDE + 18; }
    private float cw() { return w() - SIDE - 36; }

    /**
     * Exponential easing. Each call moves the stored value by speed times the distance to 1 or 0.
     * A new key starts already at its goal, so a widget appears without animating. At speed 0.25,
     * switching on reads 0.25, 0.4375 and 0.578 on successive calls, one call per frame.
     */
    private float anim(Object key, boolean on, float speed) {
        float[] v = this.anims.get(key);
        if (v == null) this.anims.put(key, v = new float[]{on ? 1 : 0});
        v[0] += ((on ? 1 : 0) - v[0]) * speed;
        return v[0];
    }

    /**
     * Besides the rectangle, the cursor must be inside the current clip window, so rows scrolled
     * under the page header do not light up.
     */
    private boolean over(float x, float y, float w, float h) {
        return this.my >= this.clipTop && this.my <= this.clipBottom
                && Ui.inside(this.mx, this.my, x, y, w, h);
    }

    /**
     * Records a clickable area together with the current clip bounds. The later an area is
     * recorded, the higher its priority, because the mouse handler searches from the end.
     */
    private void hit(float x, float y, float w, float h, Runnable leftClick, Runnable rightClick) {
        Hit area = new Hit();
        area.x = x; area.y = y; area.w = w; area.h = h;
        area.top = this.clipTop; area.bottom = this.clipBottom;
        area.leftClick = leftClick; area.rightClick = rightClick;
        this.drawing.add(area);
    }

    /** Everything drawn until {@link #unclip} is confined to [top, bottom]. */
    private void clip(float top, float bottom) {
        // Ui.scissor gets an area 4 units larger on each side than the window kept in clipTop and
        // clipBottom; hover and hit tests use the exact window.
        this.clipTop = top;
        this.clipBottom = bottom;
        Ui.scissor(this.cx() - 4, top - 4, this.cw() + 8, bottom - top + 8, this.px);
    }

    /**
     * Restores the ±1e9 window that every unclipped widget uses, such as the bottom buttons drawn
     * after a list.
     */
    private void unclip() {
        Ui.endScissor();
        this.clipTop = -1e9F;
        this.clipBottom = 1e9F;
    }

    // ---- widgets ----

    /** A button that is always drawn; {@code enabled} only dims it and decides whether it takes clicks. */
    private void button(String key, float x, float y, float w, float h, String label,
                        boolean primary, boolean enabled, Runnable action) {
        // Hover only animates while the button is enabled, so a disabled button never brightens;
        // its alpha is 35% of fade.
        float hv = anim(key, enabled && over(x, y, w, h), 0.25f);
        Ui.button(x, y, w, h, label, primary, hv, this.fade * (enabled ? 1f : 0.35f), this.px);
        // A disabled button records no Hit, so a click there reaches whatever area lies beneath
        // it.
        if (enabled) hit(x, y, w, h, action, null);
    }

    private void toggle(float x, float y, Object key, boolean on, boolean enabled, Runnable action) {
        // The clickable area is 36 by 22 and starts 4 units up and left of the switch, giving a
        // margin around it.
        float v = anim(key, on, 0.25f);
        Ui.toggle(x, y, v, this.fade * (enabled ? 1f : 0.35f));
        if (enabled) hit(x - 4, y - 4, 36, 22, action, null);
    }

    /** A row's backing, brightening under the cursor. */
    private void rowBox(float x, float y, float w, float h, Object key) {
        // Alpha rises from 0.035 to 0.06 times fade as hover eases in. Each row needs its own key,
        // or rows would share one animation.
        float hv = anim(key, over(x, y, w, h), 0.25f);
        Ui.roundRect(x, y, w, h, 9, Ui.argb(0xFFFFFF, this.fade * (0.035f + 0.025f * hv)));
    }

    private void label(String text, float x, float y) {
        Ui.MEDIUM.draw(text, x, y, 10, this.px, Ui.argb(0xE4E7F2, this.fade));
    }

    private void muted(String text, float x, float y, float size) {
        Ui.MEDIUM.draw(text, x, y, size, this.px, Ui.argb(Ui.MUTED, this.fade));
    }

    /** A text box: click to type, drawn with a caret, turns accent while focused. */
    private void textBox(Field field, float x, float y, float w, float h, String placeholder) {
        boolean on = this.focus == field;
        float v = anim(field, on, 0.25f);
        Ui.roundRect(x, y, w, h, 7, Ui.argb(Ui.mix(0x2A2D44, Ui.CYAN, v * 0.7f), this.fade * (0.6f + 0.3f * v)),
                Ui.argb(Ui.mix(0x2A2D44, Ui.MAGENTA, v * 0.7f), this.fade * (0.6f + 0.3f * v)));
        Ui.roundRect(x + 1, y + 1, w - 2, h - 2, 6, Ui.argb(0x07080F, this.fade));

        String text = field.text;
        // The placeholder shows only while the text is empty and the box is unfocused; a focused
        // empty box shows the caret alone.
        boolean empty = text.isEmpty() && !on;
        if (empty) text = placeholder;
        // Keep the tail visible as it grows, so typing stays in view.
        while (text.length() > 1 && Ui.MEDIUM.width(text + "_", 9, this.px) > w - 16) text = text.substring(1);
        // The caret is on for 500 ms and off for 500 ms, driven by the wall clock rather than by
        // frames.
        boolean caret = on && (System.currentTimeMillis() / 500) % 2 == 0;
        float ty = y + (h - 9) / 2 - 1;
        Ui.MEDIUM.draw(text, x + 8, ty, 9, this.px, Ui.argb(empty ? Ui.DIM : 0xFFFFFF, this.fade));
        if (caret) Ui.roundRect(x + 9 + Ui.MEDIUM.width(text, 9, this.px), ty, 1, 11, 0.5f,
                Ui.argb(Ui.CYAN, this.fade));

        // Left click focuses the box, committing any other focused field first. Right click
        // empties the text and then focuses it.
        hit(x, y, w, h, () -> setFocus(field), () -> { field.text = ""; setFocus(field); });
    }

    /** -/[field]/+: the pattern behind the placement coordinates and the layer counter. */
    private void stepper(String key, float x, float y, String name, Field field, int value,
                         boolean enabled, IntSetter set) {
        // BW is the width of each sign button and FW the width of the middle field. The plus
        // button starts at BW + FW + 6 = 68, so a stepper is 84 units wide plus its name.
        final float BW = 16, FW = 46;
        if (name != null) {
            Ui.MEDIUM.draw(name, x, y + 4, 9, this.px, Ui.argb(Ui.DIM, this.fade));
            x += Ui.MEDIUM.width(name, 9, this.px) + 6;
        }
        // shown captures the value as drawn, so a step adds to what the user saw this frame. The
        // step is 10 when func_146272_n() is true, else 1.
        int shown = value;
        stepButton(key + "-", x, y, BW, "-", enabled, () -> set.set(shown - (func_146272_n() ? 10 : 1)));
        // While unfocused, the field mirrors the live value every frame. While focused, it keeps
        // the typed text until commit.
        if (this.focus != field) field.text = String.valueOf(value);
        // A disabled stepper shows the number as plain text with no field, so it cannot take
        // focus.
        if (enabled) {
            textBox(field, x + BW + 3, y - 1, FW, 20, "");
        } else {
            Ui.MEDIUM.draw(String.valueOf(value), x + BW + 10, y + 3, 9, this.px, Ui.argb(Ui.DIM, this.fade));
        }
        stepButton(key + "+", x + BW + FW + 6, y, BW, "+", enabled, () -> set.set(shown + (func_146272_n() ? 10 : 1)));
    }

    private void stepButton(String key, float x, float y, float w, String sign, boolean enabled, Runnable action) {
        float hv = anim(key, enabled && over(x, y, w, 18), 0.3f);
        Ui.roundRect(x, y, w, 18, 6, Ui.argb(Ui.mix(0x2A2D44, Ui.CYAN, hv * 0.6f), this.fade * (enabled ? 0.8f : 0.3f)));
        Ui.MEDIUM.draw(sign, x + (w - Ui.MEDIUM.width(sign, 10, this.px)) / 2, y + 3.5f, 10, this.px,
                Ui.argb(0xFFFFFF, this.fade * (enabled ? 1f : 0.4f)));
        if (enabled) hit(x, y, w, 18, action, null);
    }

    /**
     * A horizontal pill group, right-aligned at {@code right}; clicking a pill
     * hands its index to {@code set}. Returns the left edge it ended up at.
     */
    private float segments(String key, float right, float cy, String[] options, int selected,
                           boolean enabled, IntSetter set) {
        // Each pill is its label's width plus 18. Laid out from right - total, the group ends
        // exactly at right; labels 30 and 40 wide give pills of 48 and 58, starting 106 units left
        // of right.
        float[] widths = new float[options.length];
        float total = 0f;
        for (int i = 0; i < options.length; i++) {
            widths[i] = Ui.MEDIUM.width(options[i], 8.5f, this.px) + 18;
            total += widths[i];
        }
        float x = right - total;
        Ui.roundRect(x - 3, cy - 11, total + 3, 22, 8, Ui.argb(0x000000, this.fade * 0.35f));
        for (int i = 0; i < options.length; i++) {
            // A selected index outside the options, such as -1, highlights no pill.
            boolean on = i == selected;
            if (on) Ui.roundRect(x, cy - 9, widths[i] - 2, 18, 7,
                    Ui.argb(Ui.CYAN, this.fade * (enabled ? 0.85f : 0.3f)),
                    Ui.argb(Ui.MAGENTA, this.fade * (enabled ? 0.85f : 0.3f)));
            boolean hovered = enabled && over(x, cy - 9, widths[i] - 2, 18);
            Ui.MEDIUM.draw(options[i], x + (widths[i] - 2 - Ui.MEDIUM.width(options[i], 8.5f, this.px)) / 2,
                    cy - 5.5f, 8.5f, this.px, Ui.argb(on || hovered ? 0xFFFFFF : Ui.MUTED, this.fade * (enabled ? 1f : 0.5f)));
            // The lambda needs an effectively final copy of the loop index.
            int index = i;
            if (enabled) hit(x, cy - 9, widths[i] - 2, 18, () -> set.set(index), null);
            x += widths[i];
        }
        return right - total;
    }

    /**
     * Callback for stepper and segments, receiving either a new number or a pill index.
     */
    private interface IntSetter { void set(int value); }

    private void setStatus(String text, int color) {
        this.status = text;
        this.statusColor = color;
    }

    /**
     * Refocusing the same field does not commit it. Switching to another field commits the old one
     * first, so its value applies before the new one takes keys.
     */
    private void setFocus(Field field) {
        if (this.focus != null && this.focus != field) commit();
        this.focus = field;
    }

    /**
     * Clears focus before running the callback. With nothing focused, it does nothing.
     */
    private void commit() {
        Field done = this.focus;
        this.focus = null;
        if (done != null && done.commit != null) done.commit.run();
    }

    // ------------------------------------------------------------------------
    // Rendering
    // ------------------------------------------------------------------------

    private float fade;

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // t rises from 0 to 1 over 220 ms, and fade = 1 - (1 - t)² eases out. At 110 ms, t is 0.5
        // and fade is 0.75.
        float t = Math.min(1f, (System.currentTimeMillis() - this.opened) / 220f);
        this.fade = 1f - (1f - t) * (1f - t);

        // Scrim: the world behind stays visible, quieted.
        this.func_73733_a(0, 0, this.field_146294_l, this.field_146295_m,
                Ui.argb(0x05050C, 0.8f * this.fade), Ui.argb(0x0A0614, 0.88f * this.fade));

        // Covers 35% of the remaining distance per frame. A target 80 units away gives 28, then
        // 46.2, then about 58.
        this.scroll += (this.scrollTarget - this.scroll) * 0.35f;
        // Clears only the list under construction; last frame's hits still answer clicks until the
        // swap at the end.
        this.drawing.clear();

        GlStateManager.func_179094_E();
        // From here on, coordinates are virtual units; the mouse position is divided by u to
        // match.
        GlStateManager.func_179152_a(this.u, this.u, 1f);
        this.mx = mouseX / this.u;
        this.my = mouseY / this.u;

        // The panel slides up from 10 units lower as fade reaches 1.
        float x = x0(), y = y0() + (1f - this.fade) * 10;
        float w = w(), h = H;

        // One surface, two panes: the rail and a plain area.
        Ui.roundRect(x - 1, y - 1, w + 2, h + 2, 15, Ui.argb(Ui.CYAN, this.fade * 0.3f), Ui.argb(Ui.MAGENTA, this.fade * 0.3f));
        Ui.roundRect(x, y, w, h, 14, Ui.argb(0x0A0B15, this.fade));

        Ui.scissor(x, y, SIDE, h, this.px);
        Ui.roundRect(x, y, w, h, 14, Ui.argb(0xFFFFFF, 0.025f * this.fade));
        Ui.endScissor();
        Ui.roundRect(x + SIDE, y + 16, 1, h - 32, 0.5f, Ui.argb(0xFFFFFF, 0.06f * this.fade));

        drawSidebar(x, y);

        boolean overClose = over(x + w - 34, y + 12, 22, 22);
        float cv = anim("close", overClose, 0.25f);
        if (cv > 0.01f) Ui.roundRect(x + w - 34, y + 12, 22, 22, 11, Ui.argb(0xFFFFFF, 0.08f * this.fade * cv));
        Ui.cross(x + w - 23, y + 23, 8, 1.4f, Ui.argb(Ui.mix(Ui.MUTED, 0xFFFFFF, cv), this.fade));
        // Recorded after the rail but before the page, so a page widget at the same spot would win
        // the click.
        hit(x + w - 34, y + 12, 22, 22, () -> this.field_146297_k.func_147108_a(this.parent), null);

        // SETTINGS is drawn through the default branch.
        switch (this.tab) {
            case LOAD: drawLoad(); break;
            case PLACE: drawPlace(); break;
            case MATERIALS: drawMaterials(); break;
            case PRINTER: drawPrinter(); break;
            case SAVE: drawSave(); break;
            case KEYS: drawKeys(); break;
            default: drawSettings(); break;
        }

        // Pops the scale, then publishes this frame's areas for the mouse handler.
        GlStateManager.func_179121_F();
        this.hits.clear();
        this.hits.addAll(this.drawing);
    }

    // ---- sidebar ----

    private void drawSidebar(float x, float y) {
        Ui.TITLE.draw("SCHEMATICA", x + 20, y + 20, 19, 0.04f, this.px,
                Ui.argb(Ui.CYAN, this.fade), Ui.argb(Ui.MAGENTA, this.fade), 0.35f);
        Ui.BOLD.draw("RELOAD CLIENT", x + 21, y + 44, 7.5f, 0.55f, this.px,
                Ui.argb(Ui.MUTED, this.fade), Ui.argb(Ui.MUTED, this.fade), 0f);

        float ty = y + 70;
        // Rows are 28 tall at 32-unit steps from 70 below the panel top. Seven tabs end at 70 + 6
        // × 32 + 28 = 290, above the status card at H - 86 = 324.
        for (Tab tab : Tab.values()) {
            boolean on = tab == this.tab;
            boolean hovered = over(x + 12, ty, SIDE - 24, 28);
            // Separate keys let selection and hover fade independently. The row's alpha is 0.07
            // per unit of selection plus 0.04 per unit of hover.
            float s = anim("tab" + tab, on, 0.25f), hv = anim("tabHover" + tab, hovered, 0.25f);
            if (s > 0.01f || hv > 0.01f) Ui.roundRect(x + 12, ty, SIDE - 24, 28, 8, Ui.argb(0xFFFFFF, this.fade * (0.07f * s + 0.04f * hv)));
            if (s > 0.01f) Ui.roundRect(x + 12, ty + 7, 3, 14, 1.5f, Ui.argb(Ui.CYAN, this.fade * s), Ui.argb(Ui.MAGENTA, this.fade * s));
            Ui.MEDIUM.draw(tab.display, x + 24, ty + 8.5f, 10, this.px,
                    Ui.argb(Ui.mix(0xAEB3C8, 0xFFFFFF, Math.max(s, hv)), this.fade));
            // A green dot marks the Printer row whenever the printer is running, whichever tab is
            // open.
            if (tab == Tab.PRINTER && SchematicPrinter.INSTANCE.isPrinting()) {
                Ui.roundRect(x + SIDE - 30, ty + 11, 6, 6, 3, Ui.argb(0x3DDC84, this.fade));
            }
            // tab here is the loop variable, which shadows the field, so each row opens its own
            // tab.
            hit(x + 12, ty, SIDE - 24, 28, () -> open(tab), null);
            ty += 32;
        }

        // Status card at the foot of the rail: what is loaded, and where it stands.
        float by = y + H - 86, bw = SIDE - 28, bx = x + 14;
        Ui.roundRect(bx, by, bw, 56, 9, Ui.argb(0xFFFFFF, 0.04f * this.fade));
        // The card shows ClientProxy.schematic's name and size, or a prompt when it is null.
        SchematicWorld world = ClientProxy.schematic;
        if (world == null) {
            Ui.MEDIUM.draw("No schematic loaded", bx + 10, by + 10, 9, this.px, Ui.argb(Ui.MUTED, this.fade));
            Ui.MEDIUM.draw("Load one to start", bx + 10, by + 24, 8, this.px, Ui.argb(Ui.DIM, this.fade));
        } else {
            Ui.BOLD.draw(Ui.BOLD.fit(name(), 10, this.px, bw - 20), bx + 10, by + 9, 10, this.px, Ui.argb(0xFFFFFF, this.fade));
            Ui.MEDIUM.draw(world.getWidth() + " \u00D7 " + world.func_72800_K() + " \u00D7 " + world.getLength(),
                    bx + 10, by + 24, 8.5f, this.px, Ui.argb(Ui.MUTED, this.fade));
            // Hidden takes precedence: a schematic that is not rendering reads Hidden even while
            // the printer runs.
            String state = !world.isRendering ? "Hidden" : SchematicPrinter.INSTANCE.isPrinting() ? "Printing" : "Visible";
            int dot = !world.isRendering ? Ui.DIM : SchematicPrinter.INSTANCE.isPrinting() ? 0x3DDC84 : Ui.CYAN;
            Ui.roundRect(bx + 10, by + 40.5f, 6, 6, 3, Ui.argb(dot, this.fade));
            Ui.MEDIUM.draw(state, bx + 21, by + 38, 8, this.px, Ui.argb(Ui.MUTED, this.fade));
        }

        Ui.MEDIUM.draw("Schematica Reloaded \u00B7 MIT", x + 20, y + H - 21, 7.5f, this.px, Ui.argb(Ui.DIM, this.fade));
    }

    /**
     * Commits any focused field first, so a typed coordinate is not lost when the tab changes.
     * Scroll and status belong to the whole page, so they reset without easing, and Materials is
     * recounted on every entry.
     */
    private void open(Tab next) {
        if (this.focus != null) commit();
        this.tab = next;
        this.listening = null;
        this.scrollTarget = 0;
        this.scroll = 0;
        this.status = null;
        this.confirmOverwrite = false;
        if (next == Tab.MATERIALS) refreshMaterials();
    }

    /**
     * Falls back to "Schematic" while ClientProxy has no name.
     */
    private static String name() {
        return ClientProxy.schematicName == null ? "Schematic" : ClientProxy.schematicName;
    }

    // ---- shared page scaffolding ----

    private void header(String title, String subtitle) {
        // The title sits 20 units and the subtitle 44 units below the panel top. The subtitle is
        // cut to cw() - 40.
        Ui.BOLD.draw(title, cx(), y0() + 20, 17, this.px, Ui.argb(0xFFFFFF, this.fade));
        if (subtitle != null) {
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(subtitle, 9, this.px, cw() - 40), cx(), y0() + 44, 9, this.px,
                    Ui.argb(Ui.MUTED, this.fade));
        }
    }

    private void drawStatus(float y) {
        if (this.status != null) {
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(this.status, 9, this.px, cw()), cx(), y, 9, this.px, Ui.argb(this.statusColor, this.fade));
        }
    }

    /** Clamps the scroll and draws the page-wide scrollbar between top and bottom for {@code contentHeight} of list. */
    private void scrollbar(float contentHeight, float top, float bottom) {
        // max is how far the list can scroll, and both scroll values are clamped to [0, max]. A
        // view of 280 over content of 560 gives a 140-unit thumb and max 280; at scroll 140, the
        // thumb sits 70 below top.
        float view = bottom - top, max = Math.max(0, contentHeight - view);
        this.scrollTarget = Math.max(0, Math.min(max, this.scrollTarget));
        this.scroll = Math.max(0, Math.min(max, this.scroll));
        // No thumb is drawn when everything fits, but the clamp above has already run, pulling any
        // scroll back to 0.
        if (contentHeight <= view) return;
        float h = view * view / contentHeight;
        float y = top + (view - h) * (this.scroll / max);
        Ui.roundRect(x0() + w() - 10, y, 3, h, 1.5f, Ui.argb(0xFFFFFF, this.fade * 0.18f));
    }

    /** What a tab shows when there is no schematic loaded. */
    private boolean needSchematic(String title) {
        // Returns true after drawing the empty state, so the caller stops. False means a schematic
        // exists and nothing was drawn.
        if (ClientProxy.schematic != null) return false;
        header(title, "Nothing is loaded yet.");
        float y = y0() + 120;
        Ui.MEDIUM.draw("Load a schematic first: it shows up where you stand as ghost blocks.", cx(), y, 10,
                this.px, Ui.argb(Ui.MUTED, this.fade));
        button("emptyLoad", cx(), y + 24, 150, 28, "Load a schematic", true, true, () -> open(Tab.LOAD));
        return true;
    }

    // ------------------------------------------------------------------------
    // Files
    // ------------------------------------------------------------------------

    /** Schematica's configured directory, created on demand. */
    private static File root() {
        // Creates the folder when it is missing and logs if that fails. Canonical form lets
        // atRoot's equals match even when the configured path contains ".." or links.
        File dir = Configuration.general.getSchematicDirectory().toFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            ReloadClient.LOG.warn("Could not create " + dir);
        }
        try {
            return dir.getCanonicalFile();
        } catch (IOException e) {
            return dir.getAbsoluteFile();
        }
    }

    /**
     * Keeps folders, plus files ending in .schematic or .nbt in any letter case; all other files
     * are left out.
     */
    private void reloadFiles() {
        this.files.clear();
        File[] all = directory.listFiles();
        // listFiles gives null when the folder cannot be read, which leaves the list empty.
        if (all == null) return;
        List<File> dirs = new ArrayList<>();
        List<File> schems = new ArrayList<>();
        for (File file : all) {
            if (file.isDirectory()) dirs.add(file);
            else if (file.getName().toLowerCase().endsWith(".schematic")) schems.add(file);
            else if (file.getName().toLowerCase().endsWith(".nbt")) schems.add(file);
        }
        Comparator<File> byName = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        Collections.sort(dirs, byName);
        Collections.sort(schems, byName);
        this.files.addAll(dirs);
        this.files.addAll(schems);
        // Drops a selection that is gone. File.equals compares paths, so a file found again at the
        // same path stays selected.
        if (this.selected != null && !this.files.contains(this.selected)) this.selected = null;
    }

    /**
     * Builds a fresh root() on every call, which also recreates the root folder if it was deleted.
     */
    private boolean atRoot() {
        return directory.equals(root());
    }

    /**
     * Case-insensitive substring match on the whole name, extension included; a blank query keeps
     * every entry. The Back row is not part of this list.
     */
    private List<File> shownFiles() {
        String q = this.search.text.trim().toLowerCase();
        List<File> shown = new ArrayList<>();
        for (File file : this.files) {
            if (!q.isEmpty() && !file.getName().toLowerCase().contains(q)) continue;
            shown.add(file);
        }
        return shown;
    }

    /** The block a file would show, for its row icon. */
    private static ItemStack icon(File file) {
        // A runtime failure or a null result from SchematicUtil falls back to a
        // Blocks.field_150349_c stack. That fallback is cached too, so a failing file is read once
        // per modification time.
        String key = file.getPath() + "@" + file.lastModified();
        ItemStack stack = ICONS.get(key);
        if (stack == null) {
            try {
                stack = SchematicUtil.getIconFromFile(file);
            } catch (RuntimeException e) {
                stack = null;
            }
            if (stack == null) stack = new ItemStack(Blocks.field_150349_c);
            ICONS.put(key, stack);
        }
        return stack;
    }

    // ---- load ----

    private void drawLoad() {
        float cx = cx(), cw = cw(), y0 = y0();
        // Path of the current folder relative to the root's parent, so it starts with the root
        // folder's own name. A root named schematics that is browsing its castles subfolder shows
        // schematics/castles/.
        String rel = root().getParentFile().toURI().relativize(directory.toURI()).getPath();
        int count = 0;
        // Only files count toward the subtitle's number, not folders.
        for (File file : this.files) if (!file.isDirectory()) count++;
        header("Load", rel + "  \u00B7  " + count + " schematic" + (count == 1 ? "" : "s"));

        textBox(this.search, cx + cw - 190, y0 + 18, 150, 24, "Search");

        float top = y0 + 72, bottom = y0 + H - 58;
        List<File> shown = shownFiles();
        boolean up = !atRoot();
        // The Back row counts as one row whenever the current folder is not the root.
        int rows = shown.size() + (up ? 1 : 0);

        float rh = 32, gap = 4;
        clip(top, bottom);
        float ry = top - this.scroll;
        // The Back row is always first, and it skips the visibility test that the file rows use.
        if (up) {
            loadRow(null, cx, ry, cw, rh);
            ry += rh + gap;
        }
        for (File file : shown) {
            // Rows outside the window plus a 4-unit margin are skipped entirely, with no drawing
            // and no Hit, but ry still advances past them.
            if (ry + rh >= top - 4 && ry <= bottom + 4) loadRow(file, cx, ry, cw, rh);
            ry += rh + gap;
        }
        unclip();
        if (rows == 0) {
            Ui.MEDIUM.draw(this.files.isEmpty() ? "No schematics here yet. Put .schematic files in this folder."
                    : "Nothing matches.", cx, top + 6, 10, this.px, Ui.argb(Ui.MUTED, this.fade));
        }
        // Content height is rows × (32 + 4) - 4, so 10 rows give 356.
        scrollbar(rows * (rh + gap) - gap, top, bottom);

        float by = y0 + H - 44;
        button("openDir", cx, by, 110, 28, "Open folder", false, true, this::openFolder);
        // Refresh also clears any earlier message.
        button("refresh", cx + 118, by, 84, 28, "Refresh", false, true, () -> { reloadFiles(); setStatus(null, 0); });
        // isFile also rejects a selection deleted since the last listing.
        boolean canLoad = this.selected != null && this.selected.isFile() && Schematica.proxy.isLoadEnabled;
        button("load", cx + cw - 130, by, 130, 28, "Load", true, canLoad, () -> load(this.selected));
        // This is set again every frame while loading is off, so it replaces any other message on
        // this tab.
        if (!Schematica.proxy.isLoadEnabled) setStatus("Loading schematics is turned off on this server.", 0xFF6B7F);
        if (this.status != null) {
            // cx + 212 sits just right of the two left buttons, which end at cx + 202.
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(this.status, 8.5f, this.px, cw - 350), cx + 212, by + 9, 8.5f,
                    this.px, Ui.argb(this.statusColor, this.fade));
        }
    }

    private void loadRow(File file, float x, float y, float w, float h) {
        boolean on = file != null && file.equals(this.selected);
        boolean hovered = over(x, y, w, h);
        // The Back row hovers under the key "up". The selection key concatenates "sel" with the
        // File, giving "selnull" for Back.
        float hv = anim(file == null ? "up" : file, hovered, 0.25f);
        float s = anim("sel" + file, on, 0.3f);

        if (s > 0.01f) Ui.roundRect(x, y, w, h, 9, Ui.argb(Ui.CYAN, this.fade * 0.55f * s), Ui.argb(Ui.MAGENTA, this.fade * 0.55f * s));
        // The inner fill is inset by s on each side, so a selected row shows a 1-unit gradient
        // border once s reaches 1.
        Ui.roundRect(x + s, y + s, w - 2 * s, h - 2 * s, 8.5f, Ui.argb(Ui.mix(0x10111C, 0x171A2A, Math.max(hv, s)), this.fade));

        boolean dir = file == null || file.isDirectory();
        if (dir) {
            // A folder, drawn rather than taken from an item icon.
            folderIcon(x + 12, y + 10);
        } else {
            item(icon(file), x + 9, y + 8);
        }
        // Strips a trailing .schematic or .nbt, in any case, from file names; folders keep their
        // full name.
        String name = file == null ? "Back" : dir ? file.getName() : file.getName().replaceAll("(?i)\\.(schematic|nbt)$", "");
        Ui.MEDIUM.draw(Ui.MEDIUM.fit(name, 10, this.px, w - 200), x + 34, y + 10, 10, this.px, Ui.argb(0xFFFFFF, this.fade));

        // The right column shows ".." for Back, "Folder" for folders, and otherwise the size and
        // modification date.
        String right = file == null ? ".." : dir ? "Folder" : fileSize(file.length()) + "   " + DATE.format(new Date(file.lastModified()));
        Ui.MEDIUM.draw(right, x + w - 14 - Ui.MEDIUM.width(right, 8.5f, this.px), y + 11, 8.5f, this.px, Ui.argb(Ui.DIM, this.fade));

        hit(x, y, w, h, () -> clickFile(file), null);
    }

    private static String fileSize(long bytes) {
        // Uses 1024-based units. 1023 gives 1023 B, 1536 gives 1 KB by integer division, and
        // 3,145,728 gives 3.0 MB.
        return bytes < 1024 ? bytes + " B"
                : bytes < 1024 * 1024 ? bytes / 1024 + " KB"
                : String.format("%.1f MB", bytes / (1024.0 * 1024.0));
    }

    private void folderIcon(float x, float y) {
        // A 6×3 tab sits on top of a 14×10 body whose top starts 3 units down.
        Ui.roundRect(x, y + 1, 6, 3, 1, Ui.argb(Ui.CYAN, this.fade * 0.8f));
        Ui.roundRect(x, y + 3, 14, 10, 2, Ui.argb(Ui.CYAN, this.fade * 0.8f), Ui.argb(Ui.MAGENTA, this.fade * 0.8f));
    }

    private void clickFile(File file) {
        long now = System.currentTimeMillis();
        // A null file is the Back row, which moves up one folder and clears the selection and
        // scroll.
        if (file == null) {
            directory = directory.getParentFile();
            this.selected = null;
            this.scrollTarget = 0;
            this.scroll = 0;
            reloadFiles();
            return;
        }
        if (file.isDirectory()) {
            directory = file;
            this.selected = null;
            this.scrollTarget = 0;
            this.scroll = 0;
            reloadFiles();
            return;
        }
        // A double click needs the same file already selected and under 400 ms since the previous
        // file click; each click updates lastClick.
        boolean twice = file.equals(this.selected) && now - this.lastClick < 400;
        this.selected = file;
        this.lastClick = now;
        // Double-click loads, the way a file manager opens things.
        if (twice && Schematica.proxy.isLoadEnabled) load(file);
    }

    /**
     * Loads the file, moves it next to the player and switches to the
     * Placement tab on success. A bad file leaves the Load tab open with the
     * reason underneath.
     */
    private void load(File file) {
        if (file == null) return;
        boolean ok;
        try {
            // A runtime failure inside loadSchematic counts as a failed load. It is logged, not
            // rethrown.
            ok = Schematica.proxy.loadSchematic(null, file.getParentFile(), file.getName());
        } catch (RuntimeException e) {
            ReloadClient.LOG.warn("Could not load " + file + ": " + e);
            ok = false;
        }
        // Success also requires ClientProxy.schematic to be set afterwards.
        if (ok && ClientProxy.schematic != null) {
            // Next to the player, not at the origin coordinate they are not standing on.
            ClientProxy.moveSchematicToPlayer(ClientProxy.schematic);
            RenderSchematic.INSTANCE.refresh();
            SchematicPrinter.INSTANCE.refresh();
            // Placement is the next thing to adjust after loading.
            open(Tab.PLACE);
            // The status is set after open, because open clears it.
            setStatus("Loaded next to you. Move it here or with the arrow keys.", 0x3DDC84);
        } else {
            setStatus("Could not read " + file.getName() + ".", 0xFF6B7F);
        }
    }

    /** Opens the folder in the system file manager. */
    private void openFolder() {
        File dir = directory;
        // Desktop first; if it is unsupported or fails, fall back to LWJGL's URL opener.
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(dir);
                return;
            }
        } catch (Exception e) {
            ReloadClient.LOG.warn("Desktop open failed, trying LWJGL: " + e);
        }
        // Reached when Desktop is unsupported, lacks the open action, or threw.
        Sys.openURL("file://" + dir.getAbsolutePath());
    }

    // ---- placement ----

    /** The placement fields apply their value when committed (Enter, Tab or losing focus). */
    private final Field posX = new Field("", 9, true, () -> move(0));
    /**
     * Each commit reads its own field's text and sets one axis through move. layerField is clamped
     * through setLayer.
     */
    private final Field posY = new Field("", 9, true, () -> move(1));
    private final Field posZ = new Field("", 9, true, () -> move(2));
    private final Field layerField = new Field("", 5, true, () -> setLayer(this.layerField.value()));

    /**
     * Does nothing without a schematic. The typed text is then replaced by the live value on the
     * next frame.
     */
    private void move(int axis) {
        if (ClientProxy.schematic == null) return;
        Field field = axis == 0 ? this.posX : axis == 1 ? this.posY : this.posZ;
        setPos(axis, field.value());
    }

    /**
     * Only Y is clamped, to [-64, 320], while X and Z take any int; typing 400 for Y stores 320.
     * The renderer and the printer are refreshed afterwards.
     */
    private static void setPos(int axis, int value) {
        SchematicWorld world = ClientProxy.schematic;
        if (world == null) return;
        if (axis == 0) world.position.field_177962_a = value;
        else if (axis == 1) world.position.field_177960_b = Math.max(-64, Math.min(320, value));
        else world.position.field_177961_c = value;
        changed();
    }

    /** Rerenders the schematic and lets the printer pick up the new placement. */
    private static void changed() {
        RenderSchematic.INSTANCE.refresh();
        SchematicPrinter.INSTANCE.refresh();
    }

    /**
     * Clamps to [0, height - 1], with height taken from func_72800_K(). A schematic 10 high turns
     * 15 into 9 and -3 into 0. Only the renderer is refreshed, not the printer.
     */
    private void setLayer(int value) {
        SchematicWorld world = ClientProxy.schematic;
        if (world == null) return;
        world.renderingLayer = Math.max(0, Math.min(world.func_72800_K() - 1, value));
        RenderSchematic.INSTANCE.refresh();
    }

    private void drawPlace() {
        if (needSchematic("Placement")) return;
        SchematicWorld world = ClientProxy.schematic;
        float cx = cx(), cw = cw(), y0 = y0(), right = cx + cw - 14;
        header(name(), world.getWidth() + " \u00D7 " + world.func_72800_K() + " \u00D7 " + world.getLength()
                + "  \u00B7  corner at " + world.position.field_177962_a + ", " + world.position.field_177960_b
                + ", " + world.position.field_177961_c);

        float ry = y0 + 70;
        rowBox(cx, ry, cw, ROW_H, "rowPos");
        label("Position", cx + 14, ry + 12);
        // The three steppers sit 108 units apart, starting 318 left of right.
        float sx = right - 324 + 6;
        stepper("x", sx, ry + 8, "X", this.posX, world.position.field_177962_a, true, v -> setPos(0, v));
        stepper("y", sx + 108, ry + 8, "Y", this.posY, world.position.field_177960_b, true, v -> setPos(1, v));
        stepper("z", sx + 216, ry + 8, "Z", this.posZ, world.position.field_177961_c, true, v -> setPos(2, v));
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowMove");
        label("Move", cx + 14, ry + 12);
        String keys = Configuration.general.arrowKeyMove.getValue()
                ? "Arrow keys move it, Shift + arrows up and down" : "";
        muted(Ui.MEDIUM.fit(keys, 8, this.px, right - 216 - cx - 74), cx + 64, ry + 13, 8);
        // Enabled only while field_71476_x exists and its type is BLOCK.
        button("toCrosshair", right - 216, ry + 6, 104, 22, "To crosshair", false,
                this.field_146297_k.field_71476_x != null
                        && this.field_146297_k.field_71476_x.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK, () -> {
            // Reads field_71476_x again at click time. The corner moves to the position that
            // func_177972_a gives from the hit block and field_178784_b.
            MovingObjectPosition hit = this.field_146297_k.field_71476_x;
            if (hit == null || hit.func_178782_a() == null) return;
            BlockPos to = hit.func_178782_a().func_177972_a(hit.field_178784_b);
            world.position.set(to.func_177958_n(), to.func_177956_o(), to.func_177952_p());
            changed();
        });
        button("toMe", right - 106, ry + 6, 106, 22, "Next to me", false, true, () -> {
            ClientProxy.moveSchematicToPlayer(world);
            changed();
        });
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowRot");
        label("Rotate 90\u00B0", cx + 14, ry + 12);
        button("rotate", right - 76, ry + 6, 76, 22, "Rotate", true, true, () -> {
            // Passes func_146272_n() as the third argument. On a false result nothing is
            // refreshed, and the status explains.
            if (RotationHelper.INSTANCE.rotate(world, rotateAxis, func_146272_n())) changed();
            else setStatus("That rotation is not possible for this schematic (hold Shift to force it).", 0xFF6B7F);
        });
        // A pill index maps through AXES: 0 UP, 1 EAST, 2 SOUTH. The highlighted pill comes from
        // the stored facing's axis, not from the facing itself.
        segments("rotAxis", right - 86, ry + 17, new String[]{"Around Y", "Around X", "Around Z"},
                axisIndex(rotateAxis), true, i -> rotateAxis = AXES[i]);
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowFlip");
        label("Mirror", cx + 14, ry + 12);
        button("flip", right - 76, ry + 6, 76, 22, "Flip", true, true, () -> {
            if (FlipHelper.INSTANCE.flip(world, flipAxis, func_146272_n())) changed();
            else setStatus("That flip is not possible for this schematic (hold Shift to force it).", 0xFF6B7F);
        });
        // Same mapping as rotation: Up-down stores UP, East-west EAST and North-south SOUTH.
        segments("flipAxis", right - 86, ry + 17, new String[]{"Up-down", "East-west", "North-south"},
                axisIndex(flipAxis), true, i -> flipAxis = AXES[i]);
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowLayer");
        label("Layers", cx + 14, ry + 12);
        // The layer stepper is enabled only when layerMode is anything but ALL.
        boolean layered = world.layerMode != SchematicWorld.LayerMode.ALL;
        stepper("layer", right - 94, ry + 8, null, this.layerField, world.renderingLayer, layered, this::setLayer);
        SchematicWorld.LayerMode[] modes = SchematicWorld.LayerMode.values();
        // Pill i sets LayerMode.values()[i], and the highlighted pill is the current ordinal, so
        // the labels must follow the enum's declaration order.
        segments("layerMode", right - 104, ry + 17, new String[]{"All", "One layer", "Up to layer"},
                world.layerMode.ordinal(), true, i -> { world.layerMode = modes[i]; RenderSchematic.INSTANCE.refresh(); });
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowVis");
        label("Show the schematic", cx + 14, ry + 12);
        toggle(right - 28, ry + 10, "vis", world.isRendering, true, () -> { world.toggleRendering(); RenderSchematic.INSTANCE.refresh(); });
        ry += ROW_H + ROW_GAP;

        float by = y0 + H - 44;
        // Jumps to Load first and sets the status afterwards, because open clears it.
        button("unload", cx + cw - 110, by, 110, 28, "Unload", false, true, () -> {
            Schematica.proxy.unloadSchematic();
            open(Tab.LOAD);
            setStatus("Unloaded.", Ui.MUTED);
        });
        if (this.status != null) {
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(this.status, 8.5f, this.px, cw - 130), cx, by + 9, 8.5f, this.px, Ui.argb(this.statusColor, this.fade));
        }
    }

    /**
     * Indexed both by pill position and by axisIndex: Y, X, Z.
     */
    private static final EnumFacing[] AXES = {EnumFacing.UP, EnumFacing.EAST, EnumFacing.SOUTH};

    /** Index of a facing's axis in {@link #AXES}: Y, X, Z. */
    private static int axisIndex(EnumFacing facing) {
        // Any facing on an axis maps to that axis's slot, so DOWN gives 0 and WEST gives 1.
        return facing.func_176740_k() == EnumFacing.Axis.Y ? 0
                : facing.func_176740_k() == EnumFacing.Axis.X ? 1 : 2;
    }

    // ---- materials ----

    /**
     * Lists are computed on entering the tab and kept until the user asks
     * again; refresh recomputes against the live world.
     */
    private void refreshMaterials() {
        // Reset first, so an early return leaves null, and drawMaterials then shows the
        // join-a-world message.
        this.materials = null;
        if (ClientProxy.schematic == null || this.field_146297_k.field_71439_g == null
                || this.field_146297_k.field_71441_e == null) return;
        try {
            // Counts come from field_71439_g and field_71441_e against the loaded schematic, then
            // are sorted in place by the configured sort type.
            this.materials = new BlockList().getList(this.field_146297_k.field_71439_g,
                    ClientProxy.schematic, this.field_146297_k.field_71441_e);
            Configuration.general.sortType.getValue().sort(this.materials);
        } catch (RuntimeException e) {
            ReloadClient.LOG.warn("Material list failed", e);
            // On failure the list is empty, not null, so drawMaterials does not retry on every
            // frame.
            this.materials = new ArrayList<>();
        }
    }

    private void drawMaterials() {
        if (needSchematic("Materials")) return;
        if (this.materials == null) refreshMaterials();
        // Still null without a player or world (the screen also opens from the title screen).
        if (this.materials == null) {
            header("Materials", "Join a world to count the blocks.");
            return;
        }

        float cx = cx(), cw = cw(), y0 = y0();

        int totalNeeded = 0, totalPlaced = 0, kinds = 0;
        for (BlockList.WrappedItemStack entry : this.materials) {
            totalNeeded += entry.total;
            // placed is capped at total so an over-placed entry cannot push the total past 100%.
            totalPlaced += Math.min(entry.placed, entry.total);
            kinds++;
        }
        // An empty list, or one needing nothing, reads 100%. 150 placed of 400 needed is 37.5,
        // which rounds to 38.
        int percent = totalNeeded == 0 ? 100 : Math.round(totalPlaced * 100f / totalNeeded);

        header("Materials", String.format("%,d", totalNeeded) + " blocks  \u00B7  "
                + String.format("%,d", totalPlaced) + " placed (" + percent + "%)  \u00B7  "
                + kinds + " kinds");
        Ui.roundRect(cx, y0 + 60, cw, 4, 2, Ui.argb(0xFFFFFF, 0.08f * this.fade));
        // The bar is at least 4 units wide whenever anything is needed, even with nothing placed.
        if (totalNeeded > 0) Ui.roundRect(cx, y0 + 60, Math.max(4, cw * totalPlaced / totalNeeded), 4, 2,
                Ui.argb(Ui.CYAN, this.fade), Ui.argb(Ui.MAGENTA, this.fade));

        float top = y0 + 92, bottom = y0 + H - 58;
        // Right edges of the Needed and Placed columns; the To get text is right-aligned 36 units
        // further on.
        float colNeed = cx + cw - 190, colPlaced = cx + cw - 120, colMissing = cx + cw - 50;
        Ui.MEDIUM.draw("Block", cx + 34, y0 + 74, 8, this.px, Ui.argb(Ui.DIM, this.fade));
        rightText("Needed", colNeed, y0 + 74, 8, Ui.DIM);
        rightText("Placed", colPlaced, y0 + 74, 8, Ui.DIM);
        rightText("To get", colMissing + 36, y0 + 74, 8, Ui.DIM);

        float rh = 24, gap = 3;
        clip(top, bottom);
        float ry = top - this.scroll;
        for (BlockList.WrappedItemStack entry : this.materials) {
            if (ry + rh >= top - 4 && ry <= bottom + 4) {
                boolean hovered = over(cx, ry, cw, rh);
                Ui.roundRect(cx, ry, cw, rh, 7, Ui.argb(0xFFFFFF, this.fade * (hovered ? 0.06f : 0.03f)));
                item(entry.itemStack, cx + 6, ry + 4);
                Ui.MEDIUM.draw(Ui.MEDIUM.fit(entry.getItemStackDisplayName(), 9.5f, this.px, colNeed - cx - 90),
                        cx + 30, ry + 7, 9.5f, this.px, Ui.argb(0xFFFFFF, this.fade));
                rightText(stacks(entry.itemStack, entry.total), colNeed, ry + 7.5f, 9, 0xFFFFFF);
                rightText(stacks(entry.itemStack, Math.min(entry.placed, entry.total)), colPlaced, ry + 7.5f, 9,
                        entry.placed >= entry.total ? 0x3DDC84 : Ui.MUTED);
                // need = total - placed - inventory, with a negative inventory counted as 0. 64
                // total, 10 placed and 40 held gives 14 to get, while 60 held gives -6 and shows
                // In bag.
                int need = entry.total - entry.placed - Math.max(0, entry.inventory);
                String get = entry.placed >= entry.total ? "Done"
                        : need <= 0 ? "In bag" : stacks(entry.itemStack, need);
                rightText(get, colMissing + 36, ry + 7.5f, 9,
                        entry.placed < entry.total && need > 0 ? 0xFF6B7F : 0x3DDC84);
            }
            ry += rh + gap;
        }
        unclip();

        if (this.materials.isEmpty()) {
            Ui.MEDIUM.draw("This schematic is empty.", cx, top + 6, 10, this.px, Ui.argb(Ui.MUTED, this.fade));
        }
        scrollbar(this.materials.size() * (rh + gap) - gap, top, bottom);

        float by = y0 + H - 44;
        ItemStackSortType sort = Configuration.general.sortType.getValue();
        button("sort", cx, by, 150, 28, "Sort: " + (sort.label.equals("name") ? "Name " : "Amount ") + sort.glyph,
                false, true, () -> {
            // Cycles to the next sort type, re-sorts the current list in place, and saves the
            // configuration.
            Configuration.general.sortType.setValue(Configuration.general.sortType.getValue().next());
            Configuration.general.sortType.getValue().sort(this.materials);
            ConfigurationManager.save();
        });
        button("refreshMat", cx + 158, by, 84, 28, "Refresh", false, true, this::refreshMaterials);
        // Exporting is enabled only when the list has entries.
        button("export", cx + cw - 120, by, 120, 28, "Save to file", false, !this.materials.isEmpty(), this::exportMaterials);
        if (this.status != null) {
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(this.status, 8.5f, this.px, cw - 380), cx + 250, by + 9, 8.5f, this.px,
                    Ui.argb(this.statusColor, this.fade));
        }
    }

    private void rightText(String text, float right, float y, float size, int color) {
        Ui.MEDIUM.draw(text, right - Ui.MEDIUM.width(text, size, this.px), y, size, this.px, Ui.argb(color, this.fade));
    }

    private static String stacks(ItemStack stack, int count) {
        // Once a stack fills, counts show as full stacks plus a remainder: with a maximum of 64,
        // 150 becomes 2×64 + 22, while 40 stays 40. Items whose maximum is 1 always show the plain
        // number.
        int max = stack.func_77976_d();
        if (max <= 1 || count < max) return String.format("%,d", count);
        int full = count / max, rest = count % max;
        return full + "\u00D7" + max + (rest > 0 ? " + " + rest : "");
    }

    private void exportMaterials() {
        File dir = Schematica.proxy.getDirectory("dumps");
        // Every character other than letters, digits, underscore, dot and dash becomes an
        // underscore. The file lands in the dumps directory and replaces any earlier dump of the
        // same name.
        File out = new File(dir, (ClientProxy.schematicName == null ? "schematic"
                : ClientProxy.schematicName.replaceAll("[^A-Za-z0-9_.-]", "_")) + "-materials.txt");
        try {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(out), StandardCharsets.UTF_8)) {
                writer.write(name() + "\n\n");
                for (BlockList.WrappedItemStack entry : this.materials) {
                    // %-36s pads names to 36 columns and %6d right-aligns the counts. placed is
                    // capped at total, like the on-screen list.
                    writer.write(String.format("%-36s needed %6d  placed %6d%n", entry.getItemStackDisplayName(), entry.total,
                            Math.min(entry.placed, entry.total)));
                }
            }
            setStatus("Saved to " + dir.getName() + "/" + out.getName(), 0x3DDC84);
        } catch (IOException e) {
            setStatus("Could not write the list: " + e.getMessage(), 0xFF6B7F);
        }
    }

    // ---- printer ----

    private void drawPrinter() {
        SchematicPrinter printer = SchematicPrinter.INSTANCE;
        float cx = cx(), cw = cw(), y0 = y0(), right = cx + cw - 14;
        header("Printer", "Places the schematic's blocks for you from your hotbar while you walk around the build.");

        float ry = y0 + 70;
        // The switch works only when the printer is enabled and a schematic is loaded.
        boolean usable = printer.isEnabled() && ClientProxy.schematic != null;
        // One card: the state, the reason, and the switch.
        Ui.roundRect(cx, ry, cw, 46, 10, Ui.argb(Ui.CYAN, this.fade * (printer.isPrinting() ? 0.3f : 0.08f)),
                Ui.argb(Ui.MAGENTA, this.fade * (printer.isPrinting() ? 0.3f : 0.08f)));
        Ui.roundRect(cx + 1, ry + 1, cw - 2, 44, 9, Ui.argb(0x0E1020, this.fade));
        Ui.BOLD.draw(printer.isPrinting() ? "Printing" : "Printer off", cx + 14, ry + 9, 12, this.px, Ui.argb(0xFFFFFF, this.fade));
        String why = !printer.isEnabled() ? "The printer is turned off on this server."
                : ClientProxy.schematic == null ? "Load a schematic to print it."
                : "Blocks you hold in your hotbar get placed within reach.";
        Ui.MEDIUM.draw(why, cx + 14, ry + 27, 8.5f, this.px, Ui.argb(printer.isEnabled() ? Ui.MUTED : 0xFF6B7F, this.fade));
        toggle(right - 28, ry + 16, "printing", printer.isPrinting(), usable, () -> printer.setPrinting(!printer.isPrinting()));
        ry += 46 + 10;

        // Printer properties fill the space below the card, down to 14 units above the panel
        // bottom. rerender is false, so changing them does not redraw the schematic.
        propertyRows(Configuration.properties.get(Category.PRINTER), ry, y0 + H - 14, false);
    }

    // ---- save ----

    private final Field pointAX = new Field("", 9, true, () -> point(ClientProxy.pointA, 0, this.pointAX.value()));
    /**
     * Each corner coordinate commits through point, which clamps Y.
     */
    private final Field pointAY = new Field("", 9, true, () -> point(ClientProxy.pointA, 1, this.pointAY.value()));
    private final Field pointAZ = new Field("", 9, true, () -> point(ClientProxy.pointA, 2, this.pointAZ.value()));
    private final Field pointBX = new Field("", 9, true, () -> point(ClientProxy.pointB, 0, this.pointBX.value()));
    private final Field pointBY = new Field("", 9, true, () -> point(ClientProxy.pointB, 1, this.pointBY.value()));
    private final Field pointBZ = new Field("", 9, true, () -> point(ClientProxy.pointB, 2, this.pointBZ.value()));

    /** Sets one coordinate of a selection corner and shows the selection. */
    private static void point(MBlockPos point, int axis, int value) {
        // Only Y is clamped, to [0, 255], unlike placement's [-64, 320]. The guide is then
        // switched on, so the edited corner is visible.
        if (axis == 0) point.field_177962_a = value;
        else if (axis == 1) point.field_177960_b = Math.max(0, Math.min(255, value));
        else point.field_177961_c = value;
        ClientProxy.updatePoints();
        ClientProxy.isRenderingGuide = true;
    }

    private void pointRow(String key, String name, int color, MBlockPos point,
                          Field fx, Field fy, Field fz, float ry) {
        float cx = cx(), cw = cw(), right = cx + cw - 14;
        rowBox(cx, ry, cw, ROW_H, "row" + key);
        Ui.roundRect(cx + 14, ry + 13, 8, 8, 4, Ui.argb(color, this.fade));
        label(name, cx + 28, ry + 12);
        // 88 units further left than the placement row, leaving room for the Crosshair button.
        float sx = right - 324 - 82;
        stepper(key + "x", sx, ry + 8, "X", fx, point.field_177962_a, true, v -> point(point, 0, v));
        stepper(key + "y", sx + 108, ry + 8, "Y", fy, point.field_177960_b, true, v -> point(point, 1, v));
        stepper(key + "z", sx + 216, ry + 8, "Z", fz, point.field_177961_c, true, v -> point(point, 2, v));
        // The corner goes to the block under the crosshair, or else to where the player stands, if
        // there is one.
        button(key + "here", right - 72, ry + 6, 72, 22, "Crosshair", false, true, () -> {
            MovingObjectPosition hit = this.field_146297_k.field_71476_x;
            if (hit != null && hit.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK) {
                // field_71476_x is read at click time; the fallback is field_71439_g's
                // func_180425_c() position.
                point.set(hit.func_178782_a());
            } else if (this.field_146297_k.field_71439_g != null) {
                point.set(this.field_146297_k.field_71439_g.func_180425_c());
            }
            ClientProxy.updatePoints();
            ClientProxy.isRenderingGuide = true;
        });
    }

    private void drawSave() {
        float cx = cx(), cw = cw(), y0 = y0(), right = cx + cw - 14;
        header("Save", "Copy part of the world into a schematic. Set both corners; the box shows in the world.");

        float ry = y0 + 70;
        pointRow("a", "Corner A", 0xFF5555, ClientProxy.pointA, this.pointAX, this.pointAY, this.pointAZ, ry);
        ry += ROW_H + ROW_GAP;
        pointRow("b", "Corner B", 0x5599FF, ClientProxy.pointB, this.pointBX, this.pointBY, this.pointBZ, ry);
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowGuide");
        label("Show the selection", cx + 14, ry + 12);
        MBlockPos min = ClientProxy.pointMin, max = ClientProxy.pointMax;
        // Sizes count both corners inclusively: min 0 and max 9 give 10. The volume is multiplied
        // in long, because 3000 × 256 × 3000 is 2,304,000,000, past the int range.
        int sizeX = max.field_177962_a - min.field_177962_a + 1;
        int sizeY = max.field_177960_b - min.field_177960_b + 1;
        int sizeZ = max.field_177961_c - min.field_177961_c + 1;
        muted(sizeX + " \u00D7 " + sizeY + " \u00D7 " + sizeZ + "  \u00B7  "
                + String.format("%,d", (long) sizeX * sizeY * sizeZ) + " blocks", cx + 150, ry + 13, 8.5f);
        toggle(right - 28, ry + 10, "guide", ClientProxy.isRenderingGuide, true, () -> ClientProxy.isRenderingGuide = !ClientProxy.isRenderingGuide);
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowName");
        label("File name", cx + 14, ry + 12);
        textBox(this.fileName, right - 240, ry + 6, 240, 22, "my-build");
        ry += ROW_H + ROW_GAP;

        rowBox(cx, ry, cw, ROW_H, "rowFormat");
        label("Format", cx + 14, ry + 12);
        // Pills follow the key order of SchematicFormat.FORMATS. If format is not among them, pill
        // 0 is highlighted while format itself stays unchanged.
        List<String> formats = new ArrayList<>(SchematicFormat.FORMATS.keySet());
        String[] names = new String[formats.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = I18n.func_135052_a(SchematicFormat.getFormatName(formats.get(i)));
        }
        segments("format", right, ry + 17, names, Math.max(0, formats.indexOf(this.format)), true, i -> this.format = formats.get(i));
        ry += ROW_H + ROW_GAP;

        float by = y0 + H - 44;
        // Backslash, slash, colon, star, question mark, quote, angle brackets and bar become
        // underscores. The name is rechecked every frame against a file in the root folder.
        String nameText = this.fileName.text.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
        boolean named = !nameText.isEmpty();
        File target = new File(root(), nameText + SchematicFormat.getExtension(this.format));
        boolean exists = named && target.exists();
        // Confirmation resets as soon as the target is free, for example after the name is edited.
        if (!exists) this.confirmOverwrite = false;
        String saveLabel = exists ? (this.confirmOverwrite ? "Overwrite?" : "Replace file") : "Save selection";
        // Enabled only with a name, the selection guide shown, and saving allowed.
        button("saveSel", cx + cw - 150, by, 150, 28, saveLabel, true,
                named && ClientProxy.isRenderingGuide && Schematica.proxy.isSaveEnabled, () -> {
            // Overwriting an existing file asks twice.
            if (exists && !this.confirmOverwrite) { this.confirmOverwrite = true; return; }
            this.confirmOverwrite = false;
            if (Schematica.proxy.saveSchematic(this.field_146297_k.field_71439_g, root(),
                    nameText + SchematicFormat.getExtension(this.format), this.field_146297_k.field_71441_e,
                    this.format, ClientProxy.pointMin, ClientProxy.pointMax)) {
                // The Load list is reloaded immediately, and the message warns that large
                // selections take time.
                setStatus("Saving " + target.getName() + "\u2026 big selections take a few seconds.", 0x3DDC84);
                reloadFiles();
            } else {
                setStatus("Could not save the selection.", 0xFF6B7F);
            }
        });
        button("saveLoaded", cx + cw - 316, by, 158, 28, "Save loaded schematic", false,
                named && ClientProxy.schematic != null, () -> {
            // Uses the same target path and chosen format as the selection save.
            if (SchematicFormat.writeToFileAndNotify(target, this.format, ClientProxy.schematic.getSchematic(),
                    this.field_146297_k.field_71439_g)) {
                setStatus("Saved " + target.getName() + ".", 0x3DDC84);
            } else {
                setStatus("Could not save " + target.getName() + ".", 0xFF6B7F);
            }
        });
        if (!Schematica.proxy.isSaveEnabled) setStatus("Saving is turned off on this server.", 0xFF6B7F);
        if (this.status != null) {
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(this.status, 8.5f, this.px, cw - 330), cx, by + 9, 8.5f, this.px, Ui.argb(this.statusColor, this.fade));
        }
    }

    // ---- keybinds ----

    /** The key row waiting for a new key, or null. */
    private Object listening;

    /**
     * Schematica's bindings and the open-this-menu setting, as one list.
     * Minecraft KeyBindings are rebound through the game settings, the menu key
     * through this client's config.
     */
    private static List<Object> keyRows() {
        // The menu key comes first, followed by Schematica's KeyBindings in InputHandler order.
        // The list is rebuilt on every call.
        List<Object> rows = new ArrayList<>();
        rows.add(SchematicaModule.menuKey());
        rows.addAll(Arrays.asList(InputHandler.KEY_BINDINGS));
        return rows;
    }

    /**
     * Each row is either a KeyBinding or a Setting.Key.
     */
    private static int code(Object row) {
        return row instanceof KeyBinding ? ((KeyBinding) row).func_151463_i()
                : ((Setting.Key) row).code();
    }

    private static String keyLabel(Object row) {
        return row instanceof Setting.Key ? "Open this menu"
                : I18n.func_135052_a(((KeyBinding) row).func_151464_g());
    }

    private void bind(Object row, int newCode) {
        if (row instanceof KeyBinding) {
            // KeyBindings are set through field_71474_y, then KeyBinding.func_74508_b and
            // field_71474_y.func_74303_b are called. The menu key is set on its Setting and saved
            // through ClientConfig.
            this.field_146297_k.field_71474_y.func_151440_a((KeyBinding) row, newCode);
            KeyBinding.func_74508_b();
            this.field_146297_k.field_71474_y.func_74303_b();
        } else {
            ((Setting.Key) row).set(newCode);
            ClientConfig.save();
        }
    }

    /**
     * The name of another binding on the same key, if any: first the rows of
     * this menu, then Minecraft's own key bindings.
     */
    private String conflict(Object row) {
        // An unbound key never conflicts. If the menu key and a Schematica binding share a key,
        // each row names the other.
        int key = code(row);
        if (key == Keyboard.KEY_NONE) return null;
        for (Object other : keyRows()) {
            if (other != row && code(other) == key) return keyLabel(other);
        }
        // The second pass skips Schematica's own bindings, which the first pass already compared.
        for (KeyBinding binding : this.field_146297_k.field_71474_y.field_74324_K) {
            if (binding != row && binding.func_151463_i() == key
                    && !Arrays.asList(InputHandler.KEY_BINDINGS).contains(binding)) {
                return I18n.func_135052_a(binding.func_151464_g());
            }
        }
        return null;
    }

    private static String keyName(int code) {
        if (code == Keyboard.KEY_NONE) return "None";
        // The numpad operators are spelled out.
        if (code == Keyboard.KEY_DIVIDE) return "Numpad /";
        if (code == Keyboard.KEY_MULTIPLY) return "Numpad *";
        if (code == Keyboard.KEY_SUBTRACT) return "Numpad -";
        if (code == Keyboard.KEY_ADD) return "Numpad +";
        // An all-caps name keeps its first letter and lowercases the rest, and a NUMPAD prefix
        // becomes "Numpad ". A null or empty name becomes "Key" plus the code.
        String name = GameSettings.func_74298_c(code);
        if (name != null && name.startsWith("NUMPAD")) return "Numpad " + name.substring(6);
        if (name == null || name.isEmpty()) return "Key " + code;
        return name.length() <= 1 ? name : name.charAt(0) + name.substring(1).toLowerCase();
    }

    private void drawKeys() {
        float cx = cx(), cw = cw(), y0 = y0(), right = cx + cw - 14;
        header("Keybinds", "Click a key to change it, then press the new one. Esc or right click clears it.");

        List<Object> all = keyRows();
        float top = y0 + 70, bottom = y0 + H - 58;
        clip(top, bottom);
        float ry = top - this.scroll;
        for (Object binding : all) {
            if (ry + ROW_H >= top - 4 && ry <= bottom + 4) {
                // The hover key uses the row object's identity hash, giving one animation per
                // binding.
                rowBox(cx, ry, cw, ROW_H, "key" + System.identityHashCode(binding));
                label(keyLabel(binding), cx + 14, ry + 12);

                // Conflicts are recomputed for every visible row on every frame.
                String warning = conflict(binding);
                if (warning != null) {
                    Ui.MEDIUM.draw(Ui.MEDIUM.fit("Also " + warning, 8, this.px, cw * 0.4f),
                            cx + 200, ry + 13, 8, this.px, Ui.argb(0xFF6B7F, this.fade));
                }

                boolean on = this.listening == binding;
                String shown = on ? "Press a key\u2026" : keyName(code(binding));
                // The key pill is at least 80 units wide, growing with its text.
                float ww = Math.max(80, Ui.MEDIUM.width(shown, 9, this.px) + 22), h = 22;
                float cy = ry + 17;
                // sin(time / 150 ms) repeats about every 942 ms, so while listening the outline
                // alpha swings between 0.3 and 0.7.
                float pulse = on ? 0.5f + 0.5f * (float) Math.sin(System.currentTimeMillis() / 150.0) : 0;
                boolean hovered = over(right - ww, cy - 11, ww, h);
                Ui.roundRect(right - ww, cy - 11, ww, h, 7, Ui.argb(on ? Ui.CYAN : warning != null ? 0xFF6B7F : 0xFFFFFF,
                        this.fade * (on ? 0.3f + 0.4f * pulse : warning != null ? 0.5f : (hovered ? 0.22f : 0.12f))));
                Ui.roundRect(right - ww + 1, cy - 10, ww - 2, h - 2, 6, Ui.argb(0x0A0B15, this.fade));
                Ui.MEDIUM.draw(shown, right - ww / 2 - Ui.MEDIUM.width(shown, 9, this.px) / 2, cy - 6, 9, this.px,
                        Ui.argb(on ? Ui.CYAN : code(binding) == Keyboard.KEY_NONE ? Ui.DIM : 0xFFFFFF, this.fade));

                Object row = binding;
                // The whole row is the hit area. Left click starts listening for a key; right
                // click stops listening and clears the binding.
                hit(cx, ry, cw, ROW_H, () -> this.listening = row, () -> { this.listening = null; bind(row, Keyboard.KEY_NONE); });
            }
            ry += ROW_H + ROW_GAP;
        }
        unclip();
        scrollbar(all.size() * (ROW_H + ROW_GAP) - ROW_GAP, top, bottom);

        float by = y0 + H - 44;
        muted(Configuration.general.arrowKeyMove.getValue()
                        ? "Arrow keys move the schematic (Shift: up and down). Turn that off in Settings."
                        : "Arrow-key moving is off (Settings).",
                cx, by + 9, 8.5f);
        // KeyBindings return to their func_151469_h() codes, and the menu key to its own reset,
        // with ClientConfig saved for it.
        button("resetKeys", cx + cw - 130, by, 130, 28, "Reset all", false, true, () -> {
            this.listening = null;
            for (Object binding : keyRows()) {
                if (binding instanceof KeyBinding) bind(binding, ((KeyBinding) binding).func_151469_h());
                else {
                    ((Setting.Key) binding).reset();
                    ClientConfig.save();
                }
            }
        });
    }

    // ---- settings ----

    /**
     * Rendering, general and debug settings. Booleans become switches, numbers
     * sliders, enums pill groups, and the swap-slots property a row of hotbar
     * slots.
     */
    private void drawSettings() {
        float y0 = y0();
        header("Settings", "Rendering and general options. Printer options are on the Printer tab.");

        // Rows appear in category order: rendering, then general, then debug.
        List<Property<?>> shown = new ArrayList<>();
        shown.addAll(Configuration.properties.get(Category.RENDERING));
        shown.addAll(Configuration.properties.get(Category.GENERAL));
        shown.addAll(Configuration.properties.get(Category.DEBUG));
        propertyRows(shown, y0 + 70, y0 + H - 14, true);
    }

    /** Lays out and handles one scrolling run of engine properties. */
    private void propertyRows(List<Property<?>> all, float top, float bottom, boolean rerender) {
        float cx = cx();
        float cw = cw();
        float right = cx + cw - 14;

        // Only boolean, integer, double, enum and swap-slot properties get rows; other kinds are
        // skipped and take no space. A null list gives an empty page.
        List<Property<?>> shown = new ArrayList<>();
        if (all != null) {
            for (Property<?> p : all) {
                if (p instanceof BooleanProperty || p instanceof IntegerProperty || p instanceof DoubleProperty
                        || p instanceof EnumProperty || p instanceof SwapSlotsProperty) shown.add(p);
            }
        }
        float rh = ROW_H, gap = ROW_GAP;
        clip(top, bottom);
        float ry = top - this.scroll;
        for (Property<?> p : shown) {
            if (ry + rh >= top - 4 && ry <= bottom + 4) {
                rowBox(cx, ry, cw, rh, p);
                String label = I18n.func_135052_a(p.getTranslationKey());
                label(Ui.MEDIUM.fit(label, 10, this.px, cw * 0.45f), cx + 14, ry + 12);
                float cy = ry + rh / 2;
                // Every discrete change saves immediately. Only the Settings list also rerenders,
                // since rerender is false on the Printer tab.
                Runnable save = () -> { ConfigurationManager.save(); if (rerender) RenderSchematic.INSTANCE.refresh(); };

                if (p instanceof BooleanProperty) {
                    BooleanProperty bp = (BooleanProperty) p;
                    // Flips the value and saves at once.
                    toggle(right - 28, cy - 7, p, bp.getValue(), true, () -> { bp.setValue(!bp.getValue()); save.run(); });
                } else if (p instanceof IntegerProperty || p instanceof DoubleProperty) {
                    double min, max, v;
                    String text;
                    if (p instanceof IntegerProperty) {
                        IntegerProperty ip = (IntegerProperty) p;
                        min = ip.getMinimumValue();
                        max = ip.getMaximumValue();
                        v = ip.getValue();
                        text = ip.getValue() + ip.getSuffix();
                    } else {
                        DoubleProperty dp = (DoubleProperty) p;
                        min = dp.getMinimumValue();
                        max = dp.getMaximumValue();
                        v = dp.getValue();
                        text = String.format("%." + dp.getPrecision() + "f", dp.getValue());
                    }
                    float sw = 150f, sx = right - sw;
                    // k is the value's fraction of its range. The divisor is at least 1e-9, so a
                    // range with min equal to max gives 0. A range of 0..200 with value 50 puts
                    // the knob 37.5 units into the 150-unit track.
                    float k = (float) ((v - min) / Math.max(1e-9, max - min));
                    Ui.roundRect(sx, cy - 2, sw, 4, 2, Ui.argb(0xFFFFFF, this.fade * 0.1f));
                    Ui.roundRect(sx, cy - 2, Math.max(4, sw * k), 4, 2, Ui.argb(Ui.CYAN, this.fade), Ui.argb(Ui.MAGENTA, this.fade));
                    // The knob grows from radius 5 to 6 while it is being dragged.
                    float kr = sliding == p ? 6 : 5;
                    Ui.roundRect(sx + sw * k - kr, cy - kr, kr * 2, kr * 2, kr, Ui.argb(0xFFFFFF, this.fade));
                    Ui.MEDIUM.draw(text, sx - 12 - Ui.MEDIUM.width(text, 9.5f, this.px), cy - 6, 9.5f, this.px, Ui.argb(0xFFFFFF, this.fade));
                    // A press anywhere on the track, or up to 8 units beyond either end, grabs the
                    // slider. It stores the track's position for later drags and jumps the value
                    // to the cursor; saving waits for release.
                    hit(sx - 8, cy - 10, sw + 16, 20, () -> { sliding = p; slideLeft = sx; slideWidth = sw; slide(this.mx); }, null);
                } else if (p instanceof EnumProperty) {
                    EnumProperty ep = (EnumProperty) p;
                    // Options are all constants of the current value's enum, labelled by pretty. A
                    // pill click sets that constant and saves.
                    Enum[] constants = (Enum[]) ((Enum) ep.getValue()).getDeclaringClass().getEnumConstants();
                    String[] names = new String[constants.length];
                    for (int i = 0; i < constants.length; i++) names[i] = pretty(constants[i]);
                    segments("enum" + p.getKey(), right, cy, names, ((Enum) ep.getValue()).ordinal(), true, i -> {
                        setEnum(ep, constants[i]);
                        save.run();
                    });
                } else if (p instanceof SwapSlotsProperty) {
                    SwapSlotsProperty sp = (SwapSlotsProperty) p;
                    boolean[] slots = sp.getValue();
                    for (int i = 0; i < slots.length; i++) {
                        final int slot = i;
                        // Slots are right-aligned in 20-unit steps, with slot 1 leftmost.
                        float bx = right - (slots.length - i) * 20 + 2;
                        boolean on = slots[i];
                        Ui.roundRect(bx, cy - 9, 18, 18, 5, on ? Ui.argb(Ui.CYAN, this.fade * 0.85f) : Ui.argb(0x2A2D44, this.fade * 0.8f),
                                on ? Ui.argb(Ui.MAGENTA, this.fade * 0.85f) : Ui.argb(0x2A2D44, this.fade * 0.8f));
                        String n = String.valueOf(i + 1);
                        Ui.MEDIUM.draw(n, bx + 9 - Ui.MEDIUM.width(n, 8.5f, this.px) / 2, cy - 5.5f, 8.5f,
                                this.px, Ui.argb(on ? 0xFFFFFF : Ui.MUTED, this.fade));
                        hit(bx, cy - 9, 18, 18, () -> {
                            // Toggles one slot in a copy and sets the copy, so the property
                            // receives a new array rather than the one it returned.
                            boolean[] next = Arrays.copyOf(sp.getValue(), sp.getValue().length);
                            next[slot] = !next[slot];
                            sp.setValue(next);
                            save.run();
                        }, null);
                    }
                }
            }
            ry += rh + gap;
        }
        unclip();
        scrollbar(shown.size() * (rh + gap) - gap, top, bottom);
    }

    /**
     * Raw types let a constant be set on a property whose enum type is not known here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void setEnum(EnumProperty property, Enum value) {
        property.setValue(value);
    }

    private static String pretty(Enum<?> e) {
        // Underscores become spaces in sentence case, so SORT_BY_NAME reads "Sort by name".
        String n = e.name().replace('_', ' ').toLowerCase();
        return Character.toUpperCase(n.charAt(0)) + n.substring(1);
    }

    /**
     * Property being dragged, or null. It is set by a press on a slider track and cleared on
     * release.
     */
    private Property<?> sliding;
    /**
     * The track's left edge and width as they were drawn when the press happened.
     */
    private float slideLeft, slideWidth;

    private void slide(float mx) {
        Property<?> p = this.sliding;
        if (p == null) return;
        // Maps the cursor's x to a fraction of the track, clamped to [0, 1]. Integers round to the
        // nearest whole number, and doubles snap to 10^-precision: a range of 0..10 with precision
        // 1 and the cursor at 0.337 of the track gives 3.37, snapped to about 3.4.
        float k = Math.max(0, Math.min(1, (mx - this.slideLeft) / this.slideWidth));
        if (p instanceof IntegerProperty) {
            IntegerProperty ip = (IntegerProperty) p;
            ip.setValue(Math.round(ip.getMinimumValue() + (ip.getMaximumValue() - ip.getMinimumValue()) * k));
        } else if (p instanceof DoubleProperty) {
            DoubleProperty dp = (DoubleProperty) p;
            double step = Math.pow(10, -dp.getPrecision());
            double v = dp.getMinimumValue() + (dp.getMaximumValue() - dp.getMinimumValue()) * k;
            dp.setValue(Math.round(v / step) * step);
        }
    }

    // ------------------------------------------------------------------------

    private void item(ItemStack stack, float x, float y) {
        // Skips a null stack, or one whose func_77973_b() is null.
        if (stack == null || stack.func_77973_b() == null) return;
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0);
        RenderHelper.func_74520_c();
        GlStateManager.func_179126_j();
        try {
            this.field_146297_k.func_175599_af().func_180450_b(stack, 0, 0);
        } catch (RuntimeException ignored) {
            // A single odd icon must not throw mid-frame and lose the whole screen.
        }
        // State is restored after the call, even when it threw.
        RenderHelper.func_74518_a();
        GlStateManager.func_179140_f();
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_179121_F();
    }

    // ------------------------------------------------------------------------
    // Input
    // ------------------------------------------------------------------------

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        float x = mouseX / this.u, y = mouseY / this.u;
        // While waiting for a key, a click only cancels listening and reaches no widget.
        if (this.listening != null) {
            this.listening = null;
            return;
        }

        Runnable claimed = null;
        // Searches from the last recorded area, so widgets drawn later win. The first match ends
        // the search, even when it has no handler for this button.
        for (int i = this.hits.size() - 1; i >= 0; i--) {
            Hit hit = this.hits.get(i);
            if (y < hit.top || y > hit.bottom || !Ui.inside(x, y, hit.x, hit.y, hit.w, hit.h)) continue;
            // Button 0 takes leftClick, 1 takes rightClick, and any other button gets null.
            claimed = button == 1 ? hit.rightClick : button == 0 ? hit.leftClick : null;
            break;
        }

        // Any click commits the focused field before the handler runs, even a click on that same
        // field, which the handler then refocuses.
        if (this.focus != null) commit();
        if (claimed != null) {
            Ui.click();
            claimed.run();
        }
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceLastClick) {
        // While a slider is grabbed, each call sets the value from the cursor's x in virtual
        // units.
        if (this.sliding != null) slide(mouseX / this.u);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        // Save a dragged value once, on release.
        if (this.sliding != null) {
            this.sliding = null;
            ConfigurationManager.save();
            // Only the Settings tab redraws the schematic, matching rerender in propertyRows.
            if (this.tab == Tab.SETTINGS) RenderSchematic.INSTANCE.refresh();
        }
    }

    @Override
    protected void func_73869_a(char c, int code) throws IOException {
        // Binding a key: the next press is the one.
        if (this.listening != null) {
            Object row = this.listening;
            this.listening = null;
            // Esc, Backspace and Delete clear the binding.
            bind(row, (code == Keyboard.KEY_ESCAPE || code == Keyboard.KEY_BACK || code == Keyboard.KEY_DELETE)
                    ? Keyboard.KEY_NONE : code);
            return;
        }

        // Unfocused, Escape closes to the parent. On the Load tab, a letter or digit focuses the
        // search box and is appended to any text already there.
        if (this.focus == null) {
            if (code == Keyboard.KEY_ESCAPE) {
                this.field_146297_k.func_147108_a(this.parent);
            } else if (this.tab == Tab.LOAD && Character.isLetterOrDigit(c)) {
                this.focus = this.search;
                this.search.text += c;
                this.scrollTarget = 0;
                this.scroll = 0;
            }
            return;
        }

        Field field = this.focus;
        // Escape drops focus without committing. A stepper's field then shows the live value again
        // on the next frame, discarding the edit.
        if (code == Keyboard.KEY_ESCAPE) {
            this.focus = null;
            return;
        }
        // Enter, keypad Enter and Tab commit the field and end focus.
        if (code == Keyboard.KEY_RETURN || code == Keyboard.KEY_NUMPADENTER || code == Keyboard.KEY_TAB) {
            commit();
            return;
        }
        if (code == Keyboard.KEY_BACK) {
            if (!field.text.isEmpty()) {
                // Deletes one character, or all of the text when func_146271_m() is true.
                field.text = func_146271_m() ? "" : field.text.substring(0, field.text.length() - 1);
            }
        } else if (func_175279_e(code)) {
            // When func_175279_e(code) holds, func_146277_j()'s text is appended, filtered through
            // ChatAllowedCharacters.func_71565_a.
            field.text = ChatAllowedCharacters.func_71565_a(field.text + GuiScreen.func_146277_j());
        } else if (field.numeric ? Character.isDigit(c) || (c == '-' && field.text.isEmpty())
                : ChatAllowedCharacters.func_71566_a(c)) {
            field.text += c;
        }
        // Truncation runs after every branch, so appended text longer than max is cut to max.
        if (field.text.length() > field.max) field.text = field.text.substring(0, field.max);
        // The file search filters as you type; numeric fields wait for a commit.
        if (field == this.search) {
            this.scrollTarget = 0;
            this.scroll = 0;
        }
    }

    @Override
    public void func_146274_d() throws IOException {
        // The superclass runs first, then the wheel delta is read from the same event.
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // Each notch moves the target 80 units whatever the delta's size; a positive delta lowers
        // it, toward the top of the list. scrollbar clamps the result on the next frame.
        if (wheel != 0) this.scrollTarget -= Integer.signum(wheel) * (ROW_H + ROW_GAP) * 2;
    }
}

/*
 * Draws and runs one panel that lists the modules from ModuleManager, either by category or by a
 * text search over names and descriptions, and switches to a settings view for one module when a
 * card is opened. Drawing and hit-testing share a canvas 540 units tall: func_73863_a scales by u,
 * and each mouse handler divides the mouse position by u. The layout helpers (x0, w, contentX,
 * listTop and the rest) therefore feed both paths, and the box sizes drawn and the box sizes
 * clicked must stay in step. The field open chooses between the grid and the settings view, while
 * listening, sliding and typing each claim the next key, drag or typed text until that interaction
 * ends. Changes are written through ClientConfig.save, either at once or when a drag, key capture
 * or text edit finishes.
 */
package com.zalronia.client.gui;

import com.zalronia.client.ClientConfig;
import com.zalronia.client.ReloadClient;
import com.zalronia.client.ServerLink;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.github.lunatrius.schematica.proxy.ClientProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ChatAllowedCharacters;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * The mod manager. One screen drives every module: pick a category --
 * or search, which finds across all of them at once -- toggle modules
 * from the grid, click a card's <i>Settings</i> to edit it, and the
 * config is saved whenever anything changes.
 *
 * It reads modules, it doesn't know which exist: every registered module
 * becomes a card, with the right controls for whatever it exposes as settings.
 */
public final class ModMenuScreen extends GuiScreen {

    /**
     * W caps the panel width, since w() takes the smaller of W and the canvas width less 32. H is
     * the panel's fixed height in canvas units.
     */
    private static final float W = 680, H = 410;
    /**
     * Sidebar width. The content column starts 18 units to the right of it.
     */
    private static final float SIDE = 176;
    /**
     * CARD_H and GAP set the grid pitch of CARD_H + GAP = 96 units, and settings rows sit ROW_H +
     * 6 = 42 apart. The wheel handler steps by these same pitches, so one notch moves one row.
     */
    private static final float CARD_H = 86, GAP = 10, ROW_H = 36;

    /** Remembered between opens, so the menu comes back where you left it. */
    private static Module.Category category = Module.Category.HUD;

    /**
     * Screen handed back to func_147108_a on close. It is null when the no-argument constructor
     * was used.
     */
    private final GuiScreen parent;
    /** Non-null while editing one module's settings. */
    private Module open;
    /** The key setting waiting for the next keypress. */
    private Setting.Key listening;
    /** A slider being dragged. */
    private Setting.Number sliding;
    /** Text being typed into, if any. */
    private Setting.Text typing;

    /**
     * scroll is the drawn offset and eases toward scrollTarget each frame. Handlers move
     * scrollTarget for smooth travel, or set both to 0 to jump to the top without easing.
     */
    private float scroll, scrollTarget;
    /**
     * px is the same kind of ratio taken from field_146297_k.field_71440_d. It is passed to the
     * text measuring, text drawing and scissor calls.
     */
    private float u, px;
    /**
     * Time in milliseconds when setup ran, so the 220 ms fade-in starts from it.
     */
    private long opened;

    /**
     * Created in func_73866_w_. shown(), drawSidebar and the key handler dereference it, so that
     * setup must run before any drawing or input.
     */
    private GuiTextField search;

    /**
     * Eased values keyed by any object: strings such as "cat" plus a category, module objects, and
     * setting rows. Each value is a one-element array holding a number between 0 and 1. Entries
     * are never removed.
     */
    private final Map<Object, float[]> anims = new HashMap<>();

    /**
     * With no parent, close() passes null to func_147108_a.
     */
    public ModMenuScreen() {
        this(null);
    }

    public ModMenuScreen(GuiScreen parent) {
        this.parent = parent;
    }

    /** Opens straight into one module's settings. */
    public ModMenuScreen openSettings(String moduleId) {
        // A null or unknown id leaves the screen on the remembered category's grid. A known id
        // also moves the static category, so the back link and later opens land on that module's
        // category.
        Module m = moduleId == null ? null : ModuleManager.get().byId(moduleId);
        if (m != null) {
            open = m;
            category = m.category;
        }
        return this;
    }

    @Override
    public void func_73866_w_() {
        opened = System.currentTimeMillis();
        // Everything is drawn on a canvas 540 units tall. With field_146295_m at 1080, u is 2: drawing is
        // scaled up by it and every mouse position is divided by it.
        u = field_146295_m / 540f;
        px = field_146297_k.field_71440_d / 540f;
        Keyboard.enableRepeatEvents(true);
        // If this method runs again on the same instance, the field is rebuilt but the typed query
        // survives.
        String keep = search == null ? "" : search.func_146179_b();
        search = new GuiTextField(0, field_146289_q, 0, 0, 10, 10);
        // Queries are capped at 32 characters.
        search.func_146203_f(32);
        search.func_146180_a(keep);
    }

    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        // Saving here also keeps whatever was left mid-edit, such as a slider still being dragged.
        ClientConfig.save();
    }

    /** Virtual (scaled) size -- the grid's canvas is fixed, the resolution isn't. */
    private float vw() {
        // Canvas width in units. For example, a 1920×1080 window gives u = 2 and vw() = 960.
        return field_146294_l / u;
    }

    private float w() {
        // At vw 960 this gives min(680, 928) = 680. A canvas 600 wide gives 568, keeping 16 units
        // of margin on each side.
        return Math.min(W, vw() - 32);
    }

    private float x0() {
        // Centres the panel. At vw 960: (960 − 680) / 2 = 140.
        return (vw() - w()) / 2f;
    }

    private float y0() {
        // The panel runs from 65 to 65 + H = 475 on the 540-unit canvas.
        return 65;
    }

    private float contentX() {
        return x0() + SIDE + 18;
    }

    private float contentW() {
        // Leaves 18 units on each side of the content. At full width: 680 − 176 − 36 = 468.
        return w() - SIDE - 36;
    }

    private float listTop() {
        // The list area spans from 143 to listBottom()'s 461, which is 318 units of height.
        return y0() + 78;
    }

    private float listBottom() {
        return y0() + H - 14;
    }

    /**
     * The first call for a key snaps to the target, so nothing animates on first sight. Each later
     * call closes the given fraction of the gap. From 0 toward 1 at speed 0.25 the values run
     * 0.25, 0.4375, 0.578. The easing is per call, which makes it per frame, so its pace follows
     * the frame rate.
     */
    private float anim(Object key, boolean target, float speed) {
        float[] v = anims.get(key);
        if (v == null) {
            anims.put(key, v = new float[] {target ? 1f : 0f});
        }
        v[0] += ((target ? 1f : 0f) - v[0]) * speed;
        return v[0];
    }

    // --- content -----------------------------------------------------------

    /** Modules shown in the grid: the category, or a search across all of them. */
    private List<Module> shown() {
        // An empty or all-blank query falls back to the current category's list.
        String q = search.func_146179_b().trim().toLowerCase();
        if (q.isEmpty()) {
            return ModuleManager.get().in(category);
        }
        List<Module> out = new ArrayList<>();
        // Searches every category at once with a case-insensitive substring match on the name, or
        // on the description when one exists. Results keep the order that all() returns.
        for (Module m : ModuleManager.get().all()) {
            if (m.name.toLowerCase().contains(q)
                    || (m.description != null && m.description.toLowerCase().contains(q))) {
                out.add(m);
            }
        }
        return out;
    }

    // --- draw --------------------------------------------------------------

    @Override
    public void func_73863_a(int mx, int my, float partial) {
        // t climbs from 0 to 1 over 220 ms, and fade eases it out as 1 − (1 − t)². At 110 ms, t =
        // 0.5 and fade = 0.75.
        float t = Math.min(1f, (System.currentTimeMillis() - opened) / 220f);
        float fade = 1 - (1 - t) * (1 - t);

        // When field_146297_k.field_71441_e is null, the ReloadMainMenu background is drawn.
        // Otherwise a dark gradient is drawn whose alpha follows fade.
        if (field_146297_k.field_71441_e == null) {
            ReloadMainMenu.BACKGROUND.draw(field_146294_l, field_146295_m, mx, my);
        } else {
            func_73733_a(0, 0, field_146294_l, field_146295_m,
                    Ui.argb(0x05050C, 0.8f * fade), Ui.argb(0x0A0614, 0.88f * fade));
        }

        // Each frame covers 35% of the remaining distance to scrollTarget.
        scroll += (scrollTarget - scroll) * 0.35f;

        // This push is paired with the pop at the end of the method. Everything between them is in
        // canvas units, which is why the mouse position is divided by u on the next lines.
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(u, u, 1);
        float vmx = mx / u, vmy = my / u;

        // The panel slides down by up to 10 units while it fades in.
        float x = x0(), y = y0() + (1 - fade) * 10, w = w();
        Ui.roundRect(x - 1, y - 1, w + 2, H + 2, 15, Ui.argb(Ui.CYAN, fade * 0.3f), Ui.argb(Ui.MAGENTA, fade * 0.3f));
        Ui.roundRect(x, y, w, H, 14, Ui.argb(0x0A0B15, fade * (field_146297_k.field_71441_e == null ? 0.94f : 1f)));

        // Faint tint behind the sidebar.
        Ui.scissor(x, y, SIDE, H, px);
        Ui.roundRect(x, y, w, H, 14, Ui.argb(0xFFFFFF, fade * 0.025f));
        Ui.endScissor();
        Ui.roundRect(x + SIDE, y + 16, 1, H - 32, 0.5f, Ui.argb(0xFFFFFF, fade * 0.06f));

        drawSidebar(x, y, vmx, vmy, fade);

        // Close.
        boolean overClose = Ui.inside(vmx, vmy, x + w - 34, y + 12, 22, 22);
        // The close box here repeats the one tested in func_73864_a. Move both together.
        float ch = anim("close", overClose, 0.25f);
        if (ch > 0.01f) {
            Ui.roundRect(x + w - 34, y + 12, 22, 22, 11, Ui.argb(0xFFFFFF, fade * 0.08f * ch));
        }
        Ui.cross(x + w - 23, y + 23, 8, 1.4f, Ui.argb(Ui.mix(Ui.MUTED, 0xFFFFFF, ch), fade));

        // open alone decides which of the two views is drawn.
        if (open == null) {
            drawGrid(vmx, vmy, fade);
        } else {
            drawSettings(vmx, vmy, fade);
        }

        GlStateManager.func_179121_F();
    }

    private void drawSidebar(float x, float y, float mx, float my, float fade) {
        Ui.TITLE.draw("RELOAD", x + 20, y + 18, 24, 0.06f, px, Ui.argb(Ui.CYAN, fade), Ui.argb(Ui.MAGENTA, fade), 0.35f);
        Ui.BOLD.draw("CLIENT", x + 21, y + 46, 7.5f, 0.55f, px, Ui.argb(Ui.MUTED, fade), Ui.argb(Ui.MUTED, fade), 0);

        // Search -- one text field for the whole menu.
        float sx = x + 14, sy = y + 70, sw = SIDE - 28, sh = 26;
        boolean focus = search.func_146206_l();
        float fh = anim("searchFocus", focus, 0.25f);
        Ui.roundRect(sx, sy, sw, sh, 8, Ui.argb(Ui.mix(0x2A2D44, Ui.CYAN, fh * 0.7f), fade * (0.6f + 0.3f * fh)),
                Ui.argb(Ui.mix(0x2A2D44, Ui.MAGENTA, fh * 0.7f), fade * (0.6f + 0.3f * fh)));
        Ui.roundRect(sx + 1, sy + 1, sw - 2, sh - 2, 7, Ui.argb(0x07080F, fade));

        Ui.ring(sx + 13, sy + 12, 4, 4, 1.3f, Ui.argb(Ui.MUTED, fade));
        Ui.roundRect(sx + 16, sy + 15.5f, 4, 1.4f, 0.7f, Ui.argb(Ui.MUTED, fade));

        String text = search.func_146179_b();
        // The placeholder shows only when the field is empty and unfocused. Focusing it switches
        // to the live text, even while empty, so the caret can show.
        if (text.isEmpty() && !focus) {
            Ui.MEDIUM.draw("Search modules", sx + 24, sy + 7.5f, 9, px, Ui.argb(Ui.DIM, fade));
        } else {
            String shownText = Ui.MEDIUM.fit(text, 9, px, sw - 34);
            Ui.MEDIUM.draw(shownText, sx + 24, sy + 7.5f, 9, px, Ui.argb(0xFFFFFF, fade));
            // The caret is visible for 500 ms, then hidden for 500 ms.
            if (focus && (System.currentTimeMillis() / 500) % 2 == 0) {
                Ui.roundRect(sx + 24 + Ui.MEDIUM.width(shownText, 9, px) + 1, sy + 7, 1, 12, 0.5f, Ui.argb(Ui.CYAN, fade));
            }
        }

        // Categories.
        boolean searching = !search.func_146179_b().trim().isEmpty();
        // Category rows step by 32 (28 high plus 4 gap), starting at y + 110. func_73864_a walks
        // the same steps to hit-test them.
        float cy = y + 110;
        for (Module.Category c : Module.Category.values()) {
            // While a search is active no category is highlighted, because the grid is showing all
            // of them.
            boolean sel = c == category && !searching;
            boolean over = Ui.inside(mx, my, x + 12, cy, SIDE - 24, 28);
            float s = anim("cat" + c, sel, 0.25f);
            float hover = anim("catHover" + c, over, 0.25f);
            if (s > 0.01f || hover > 0.01f) {
                Ui.roundRect(x + 12, cy, SIDE - 24, 28, 8, Ui.argb(0xFFFFFF, fade * (0.07f * s + 0.04f * hover)));
            }
            if (s > 0.01f) {
                Ui.roundRect(x + 12, cy + 7, 3, 14, 1.5f, Ui.argb(Ui.CYAN, fade * s), Ui.argb(Ui.MAGENTA, fade * s));
            }
            Ui.MEDIUM.draw(c.display, x + 24, cy + 8.5f, 10, px,
                    Ui.argb(Ui.mix(0xAEB3C8, 0xFFFFFF, Math.max(s, hover)), fade));

            // Count of enabled modules in the category.
            List<Module> in = ModuleManager.get().in(c);
            // Recounted by a scan on every frame, so toggles show up immediately.
            int on = 0;
            for (Module m : in) {
                if (m.isEnabled()) {
                    on++;
                }
            }
            // Shown as enabled over total, for example "2/5".
            String count = on + "/" + in.size();
            Ui.MEDIUM.draw(count, x + SIDE - 22 - Ui.MEDIUM.width(count, 8, px), cy + 10, 8, px, Ui.argb(Ui.DIM, fade));
            cy += 32;
        }

        // Schematica gets its own row below the categories.
        Ui.roundRect(x + 20, cy + 1, SIDE - 40, 1, 0.5f, Ui.argb(0xFFFFFF, fade * 0.06f));
        // The Schematica row sits 8 below the last category. The click handler tests cy + 8 from
        // the same loop end.
        cy += 8;
        boolean overSchem = Ui.inside(mx, my, x + 12, cy, SIDE - 24, 28);
        float schH = anim("catHoverSchematica", overSchem, 0.25f);
        if (schH > 0.01f) {
            Ui.roundRect(x + 12, cy, SIDE - 24, 28, 8, Ui.argb(0xFFFFFF, fade * 0.04f * schH));
        }
        Ui.MEDIUM.draw("Schematica", x + 24, cy + 8.5f, 10, px, Ui.argb(Ui.mix(0xAEB3C8, 0xFFFFFF, schH), fade));
        Ui.MEDIUM.draw("\u203A", x + SIDE - 28, cy + 7.5f, 11, px, Ui.argb(Ui.mix(Ui.DIM, Ui.CYAN, schH), fade));

        // The HUD layout button.
        float bx = x + 14, by = y + H - 76, bw = SIDE - 28;
        // The box at H − 76 is repeated in the click handler that opens HudEditorScreen.
        Ui.button(bx, by, bw, 28, "Edit HUD Layout", true,
                anim("hudBtn", Ui.inside(mx, my, bx, by, bw, 28), 0.2f), fade, px);

        // Current server, if any.
        String server = ServerLink.get() == null ? null : ServerLink.get().server();
        // The dot is green only when ServerLink reports a server name.
        int dot = server != null ? 0x3DDC84 : Ui.DIM;
        Ui.roundRect(x + 20, y + H - 32.5f, 6, 6, 3, Ui.argb(dot, fade));
        Ui.MEDIUM.draw(server != null ? Ui.MEDIUM.fit(server, 8.5f, px, SIDE - 50) : "Not on a Reload server",
                x + 31, y + H - 35, 8.5f, px, Ui.argb(Ui.MUTED, fade));
        Ui.MEDIUM.draw("Reload Client " + ReloadClient.VERSION, x + 20, y + H - 21, 7.5f, px, Ui.argb(Ui.DIM, fade));
    }

    /** Three columns when there is room, otherwise two. */
    private int cols() {
        // At full width contentW is 468, giving 3 columns. Cards are then (468 − 20) / 3 ≈ 149.3
        // wide.
        return contentW() > 420 ? 3 : 2;
    }

    private float cardW() {
        return (contentW() - GAP * (cols() - 1)) / cols();
    }

    // --- grid --------------------------------------------------------------

    private void drawGrid(float mx, float my, float fade) {
        float cx = contentX(), y = y0();
        boolean searching = !search.func_146179_b().trim().isEmpty();
        // The list is rebuilt on every frame, so searches and toggles need no cache refresh.
        List<Module> mods = shown();

        String title = searching ? "Search" : category.display;
        Ui.BOLD.draw(title, cx, y + 20, 17, px, Ui.argb(0xFFFFFF, fade));
        // The enabled count covers only the modules shown, so during a search it counts matches.
        int on = 0;
        for (Module m : mods) {
            if (m.isEnabled()) {
                on++;
            }
        }
        String sub = searching
                ? mods.size() + " result" + (mods.size() == 1 ? "" : "s") + " for \u201C" + search.func_146179_b().trim() + "\u201D"
                : mods.size() + " module" + (mods.size() == 1 ? "" : "s") + "  \u00B7  " + on + " enabled";
        // The line reads either "N results for “query”" or "N modules · M enabled", and is
        // singular when there is exactly one.
        Ui.MEDIUM.draw(sub, cx, y + 44, 9, px, Ui.argb(Ui.MUTED, fade));

        float top = listTop(), bottom = listBottom();
        // Clamping before positioning keeps a list that just shrank, for example from a new
        // search, from staying scrolled past its end.
        clampScroll(rowsHeight(mods.size()));
        Ui.scissor(cx - 4, top - 4, contentW() + 8, bottom - top + 8, px);

        float cw = cardW();
        for (int i = 0; i < mods.size(); i++) {
            Module m = mods.get(i);
            // Index to grid cell: with 3 columns, i = 4 lands in column 1, row 1. clickGrid
            // repeats this formula.
            float kx = cx + (i % cols()) * (cw + GAP);
            float ky = top + (i / cols()) * (CARD_H + GAP) - scroll;
            // Cards wholly above or below the list area are skipped.
            if (ky > bottom || ky + CARD_H < top) {
                continue;
            }
            // The last argument is true only when the mouse is vertically inside the list. Cards
            // scrolled under the header or footer therefore don't react to hover.
            drawCard(m, kx, ky, cw, mx, my, fade, my >= top && my <= bottom);
        }
        Ui.endScissor();

        // The empty message names the cause: no match versus an empty category.
        if (mods.isEmpty()) {
            Ui.MEDIUM.draw(searching ? "No modules match." : "Nothing here yet.", cx, top + 6, 10, px, Ui.argb(Ui.MUTED, fade));
        }
        drawScrollbar(rowsHeight(mods.size()), fade);
    }

    private float rowsHeight(int n) {
        // Rounds rows up. Seven modules in 3 columns make 3 rows, so the height is 3 × 96 − 10 =
        // 278. Zero modules give −10, which clampScroll turns into a maximum scroll of 0.
        int rows = (n + cols() - 1) / cols();
        return rows * (CARD_H + GAP) - GAP;
    }

    private void clampScroll(float contentHeight) {
        // The maximum scroll is the overflow beyond the 318-unit view, never negative.
        float max = Math.max(0, contentHeight - (listBottom() - listTop()));
        scrollTarget = Math.max(0, Math.min(max, scrollTarget));
        scroll = Math.max(0, Math.min(max, scroll));
    }

    private void drawScrollbar(float contentHeight, float fade) {
        float view = listBottom() - listTop();
        if (contentHeight <= view) {
            return;
        }
        // The thumb is sized by the fraction in view: view 318 with content 636 gives h = 159. It
        // is then placed by scroll as a share of the overflow.
        float x = x0() + w() - 10, h = view * view / contentHeight;
        float y = listTop() + (view - h) * (scroll / (contentHeight - view));
        Ui.roundRect(x, y, 3, h, 1.5f, Ui.argb(0xFFFFFF, fade * 0.18f));
    }

    private void drawCard(Module m, float x, float y, float w, float mx, float my, float fade, boolean inList) {
        // Hover needs both inList and the card box.
        boolean over = inList && Ui.inside(mx, my, x, y, w, CARD_H);
        // A module ModuleManager disallows shows a notice instead of the settings link and gets a
        // dimmed toggle.
        boolean locked = !ModuleManager.get().allowed(m.id);
        // Hover is keyed by the module object. The enabled state uses "on" plus the id, the same
        // key as the settings panel's Enabled row, so both ease from one shared value.
        float hover = anim(m, over, 0.25f);
        float on = anim("on" + m.id, m.isEnabled(), 0.25f);

        Ui.roundRect(x, y, w, CARD_H, 10, Ui.argb(Ui.mix(0x262838, Ui.CYAN, on), fade * (0.45f + 0.25f * on + 0.15f * hover)),
                Ui.argb(Ui.mix(0x262838, Ui.MAGENTA, on), fade * (0.45f + 0.25f * on + 0.15f * hover)));
        Ui.roundRect(x + 1, y + 1, w - 2, CARD_H - 2, 9, Ui.argb(Ui.mix(0x0D0E19, 0x141626, hover), fade));

        Ui.BOLD.draw(Ui.BOLD.fit(m.name, 11, px, w - 24), x + 12, y + 11, 11, px, Ui.argb(0xFFFFFF, fade));
        // At most three description lines are drawn. The third gets an ellipsis when more text
        // follows.
        List<String> lines = Ui.MEDIUM.wrap(m.description == null ? "" : m.description, 8, px, w - 24);
        for (int i = 0; i < Math.min(3, lines.size()); i++) {
            String line = i == 2 && lines.size() > 3 ? Ui.MEDIUM.fit(lines.get(i) + "\u2026", 8, px, w - 24) : lines.get(i);
            Ui.MEDIUM.draw(line, x + 12, y + 29 + i * 11, 8, px, Ui.argb(0x8C92AA, fade));
        }

        // Footer: the settings affordance ... and the toggle.
        float by = y + CARD_H - 24;
        if (locked) {
            Ui.MEDIUM.draw("Disabled on this server", x + 12, by + 3, 8, px, Ui.argb(0xFF6B7F, fade));
        } else if (!m.settings().isEmpty() || m instanceof HudModule) {
            // This 62×18 link box is repeated in clickGrid. Change both together.
            boolean overS = over && Ui.inside(mx, my, x + 8, by - 2, 62, 18);
            float sh = anim("set" + m.id, overS, 0.3f);
            int c = Ui.mix(Ui.MUTED, Ui.CYAN, sh);
            tuneIcon(x + 12, by + 3, Ui.argb(c, fade));
            Ui.MEDIUM.draw("Settings", x + 25, by + 2.5f, 8.5f, px, Ui.argb(c, fade));
        }
        Ui.toggle(x + w - 40, by, on, fade * (locked ? 0.4f : 1));
    }

    /** A tiny three-line mixer glyph. */
    private static void tuneIcon(float x, float y, int argb) {
        // Three bars 3.6 apart, each with a knob at 2.5 or 6 along it, the middle one offset.
        for (int i = 0; i < 3; i++) {
            Ui.roundRect(x, y + i * 3.6f, 9, 1.3f, 0.65f, argb);
            float knobX = x + (i == 1 ? 6 : 2.5f);
            Ui.roundRect(knobX - 1.3f, y + i * 3.6f - 0.9f, 2.6f, 3.1f, 1.3f, argb);
        }
    }

    // --- settings ----------------------------------------------------------

    private void drawSettings(float mx, float my, float fade) {
        float cx = contentX(), y = y0(), cw = contentW();
        // The back link box is repeated in clickSettings.
        boolean overBack = Ui.inside(mx, my, cx - 4, y + 16, 90, 16);
        float bh = anim("back", overBack, 0.3f);
        // The back label names where it returns: "Search" while a query is active, otherwise the
        // category.
        Ui.MEDIUM.draw("\u2039  " + (search.func_146179_b().trim().isEmpty() ? category.display : "Search"),
                cx, y + 18, 9, px, Ui.argb(Ui.mix(Ui.MUTED, Ui.CYAN, bh), fade));

        Ui.BOLD.draw(open.name, cx, y + 34, 17, px, Ui.argb(0xFFFFFF, fade));
        List<String> desc = Ui.MEDIUM.wrap(open.description == null ? "" : open.description, 9, px, cw - 20);
        if (!desc.isEmpty()) {
            // Joins the first two wrapped lines and fits them into one line.
            Ui.MEDIUM.draw(Ui.MEDIUM.fit(desc.get(0) + (desc.size() > 1 ? " " + desc.get(1) : ""), 9, px, cw - 20),
                    cx, y + 58, 9, px, Ui.argb(Ui.MUTED, fade));
        }

        List<Object> rows = settingRows();
        float top = listTop() + 10, bottom = listBottom();
        // Every row takes ROW_H + 6 = 42, plus 34 for the reset button. Five rows come to 244.
        float total = rows.size() * (ROW_H + 6) + 34;
        float max = Math.max(0, total - (bottom - top));
        // scrollTarget is clamped here. scroll then eases into range.
        scrollTarget = Math.max(0, Math.min(max, scrollTarget));

        Ui.scissor(cx - 4, top - 4, cw + 8, bottom - top + 8, px);
        // Rows are laid out from the list top minus the scroll. clickSettings walks the same
        // positions.
        float ry = top - scroll;
        for (Object row : rows) {
            // Rows partly visible (up to 4 units above the top) are still drawn, so they enter and
            // leave smoothly.
            if (ry + ROW_H >= top - 4 && ry <= bottom) {
                drawRow(row, cx, ry, cw, mx, my, fade, my >= top && my <= bottom);
            }
            ry += ROW_H + 6;
        }

        // Reset.
        float rw = 130;
        // The reset button sits 4 below the last row and only reacts while the mouse is inside the
        // list's vertical range.
        boolean overReset = my >= top && my <= bottom && Ui.inside(mx, my, cx, ry + 4, rw, 24);
        Ui.button(cx, ry + 4, rw, 24, "Reset to defaults", false,
                anim("reset", overReset, 0.25f), fade, px);
        Ui.endScissor();
        drawScrollbarFor(total, top, bottom, fade);
    }

    private void drawScrollbarFor(float contentHeight, float top, float bottom, float fade) {
        // Same thumb formula as drawScrollbar, but with the settings list's own top, which starts
        // 10 lower.
        float view = bottom - top;
        if (contentHeight <= view) {
            return;
        }
        float x = x0() + w() - 10, h = view * view / contentHeight;
        float y = top + (view - h) * (scroll / (contentHeight - view));
        Ui.roundRect(x, y, 3, h, 1.5f, Ui.argb(0xFFFFFF, fade * 0.18f));
    }

    /** Rows of the settings panel: the enabled toggle, the keybind, then the module's settings. */
    private List<Object> settingRows() {
        // The order here fixes the on-screen order, and clickSettings relies on the same list to
        // map a click to a row.
        List<Object> rows = new ArrayList<>();
        // This string is the marker for the module's own on/off row. label() and the click and
        // draw code compare against it.
        rows.add("enabled");
        rows.add(open.key);
        rows.addAll(open.settings());
        return rows;
    }

    private static String label(Object row) {
        if ("enabled".equals(row)) {
            return "Enabled";
        }
        // Every row other than the marker is treated as a Setting.
        return ((Setting) row).name;
    }

    private void drawRow(Object row, float x, float y, float w, float mx, float my, float fade, boolean inList) {
        boolean over = inList && Ui.inside(mx, my, x, y, w, ROW_H);
        // Hover is keyed by identity hash, so the state follows the row object itself.
        float hover = anim("row" + System.identityHashCode(row), over, 0.25f);
        Ui.roundRect(x, y, w, ROW_H, 9, Ui.argb(0xFFFFFF, fade * (0.035f + 0.03f * hover)));

        Ui.MEDIUM.draw(label(row), x + 14, y + 12, 10, px, Ui.argb(0xE4E7F2, fade));

        float right = x + w - 14, cy = y + 18;
        if ("enabled".equals(row)) {
            // Shares the "on" plus id key with the grid card, so the toggle position carries over
            // between views.
            Ui.toggle(right - 28, cy - 7, anim("on" + open.id, open.isEnabled(), 0.25f), fade);
        } else if (row instanceof Setting.Bool) {
            Ui.toggle(right - 28, cy - 7, anim(row, ((Setting.Bool) row).on(), 0.25f), fade);
        } else if (row instanceof Setting.Number) {
            Setting.Number n = (Setting.Number) row;
            // k is the value's fraction of the range. The Math.max floor avoids dividing by zero
            // when min equals max. For min 0.5, max 2 and value 1.25, k = 0.5 and the knob centres
            // 75 units into the 150-unit track.
            float sw = 150, sx = right - sw, k = (n.f() - n.min) / Math.max(1e-4f, n.max - n.min);
            Ui.roundRect(sx, cy - 2, sw, 4, 2, Ui.argb(0xFFFFFF, fade * 0.1f));
            // The filled part stays at least 4 wide, so a value at the minimum still shows a cap.
            Ui.roundRect(sx, cy - 2, Math.max(4, sw * k), 4, 2, Ui.argb(Ui.CYAN, fade), Ui.argb(Ui.MAGENTA, fade));
            boolean active = sliding == n;
            // The knob grows from radius 5 to 6 while it is being dragged.
            float kr = active ? 6 : 5;
            Ui.roundRect(sx + sw * k - kr, cy - kr, kr * 2, kr * 2, kr, Ui.argb(0xFFFFFF, fade));
            String v = fmt(n.f());
            Ui.MEDIUM.draw(v, sx - 12 - Ui.MEDIUM.width(v, 9.5f, px), cy - 6, 9.5f, px, Ui.argb(0xFFFFFF, fade));
        } else if (row instanceof Setting.Choice) {
            Setting.Choice c = (Setting.Choice) row;
            // Segmented control -- the whole set is visible, clicking jumps.
            float[] segs = segments(c, right);
            Ui.roundRect(segs[0] - 3, cy - 11, right - segs[0] + 3, 22, 8, Ui.argb(0, fade * 0.35f));
            for (int i = 0; i < c.options.length; i++) {
                float sx = segs[i], swd = segs[i + 1] - segs[i];
                boolean sel = c.get() == i;
                if (sel) {
                    Ui.roundRect(sx, cy - 9, swd - 2, 18, 7, Ui.argb(Ui.CYAN, fade * 0.85f), Ui.argb(Ui.MAGENTA, fade * 0.85f));
                }
                boolean overSegment = over && Ui.inside(mx, my, sx, cy - 9, swd - 2, 18);
                // The selected segment and a hovered one use white text, and the others are muted.
                int col = sel ? 0xFFFFFF : overSegment ? 0xFFFFFF : Ui.MUTED;
                Ui.MEDIUM.draw(c.options[i], sx + (swd - 2 - Ui.MEDIUM.width(c.options[i], 8.5f, px)) / 2, cy - 5.5f, 8.5f, px, Ui.argb(col, fade));
            }
        } else if (row instanceof Setting.Color) {
            Setting.Color c = (Setting.Color) row;
            int n = Setting.Color.PALETTE.length;
            for (int i = 0; i < n; i++) {
                // Swatches are 17 apart, ending 2 short of right. With 8 colours, i = 7 starts at
                // right − 14 and is 12 wide.
                float sx = right - (n - i) * 17 + 3;
                int col = Setting.Color.PALETTE[i];
                // The ring marks the swatch whose palette value exactly equals the current colour.
                // A colour outside the palette gets no ring.
                if (col == c.argb()) {
                    Ui.ring(sx + 6, cy, 8.5f, 8.5f, 1.4f, Ui.argb(0xFFFFFF, fade));
                }
                // The palette alpha is dropped, and fade alone sets the swatch opacity.
                Ui.roundRect(sx, cy - 6, 12, 12, 6, Ui.argb(col & 0xFFFFFF, fade));
            }
        } else if (row instanceof Setting.Text) {
            Setting.Text s = (Setting.Text) row;
            boolean editing = typing == s;
            float bw = 200;
            Ui.roundRect(right - bw, cy - 11, bw, 22, 7, Ui.argb(editing ? Ui.CYAN : 0xFFFFFF, fade * (editing ? 0.6f : 0.12f)));
            Ui.roundRect(right - bw + 1, cy - 10, bw - 2, 20, 6, Ui.argb(0x0A0B15, fade));
            String v = s.text();
            boolean caret = editing && (System.currentTimeMillis() / 500) % 2 == 0;
            // Keep the tail of what's typed visible -- the end is what matters.
            String shown = v.isEmpty() && !editing ? "Click to type" : v;
            // Leading characters are removed while the text is too wide. Width is measured with
            // "_" appended, so the caret blinking on never pushes the text over. At least one
            // character is kept.
            while (shown.length() > 1 && Ui.MEDIUM.width(shown + "_", 9, px) > bw - 18) {
                shown = shown.substring(1);
            }
            Ui.MEDIUM.draw(shown + (caret ? "_" : ""), right - bw + 9, cy - 6, 9, px,
                    Ui.argb(v.isEmpty() && !editing ? Ui.DIM : 0xFFFFFF, fade));
        } else if (row instanceof Setting.Key) {
            Setting.Key k = (Setting.Key) row;
            boolean wait = listening == k;
            String v = wait ? "Press a key\u2026" : keyName(k.code());
            // The key pill is at least 70 wide, otherwise as wide as its label plus 22.
            float bw = Math.max(70, Ui.MEDIUM.width(v, 9, px) + 22);
            // While listening, the pulse swings between 0 and 1 with a period of about 942 ms (2π
            // × 150).
            float pulse = wait ? 0.5f + 0.5f * (float) Math.sin(System.currentTimeMillis() / 150.0) : 0;
            Ui.roundRect(right - bw, cy - 11, bw, 22, 7, Ui.argb(wait ? Ui.CYAN : 0xFFFFFF,
                    fade * (wait ? 0.3f + 0.4f * pulse : 0.12f)));
            Ui.roundRect(right - bw + 1, cy - 10, bw - 2, 20, 6, Ui.argb(0x0A0B15, fade));
            // Unbound keys (codes at or below KEY_NONE) are drawn dim.
            Ui.MEDIUM.draw(v, right - bw / 2 - Ui.MEDIUM.width(v, 9, px) / 2, cy - 6, 9, px,
                    Ui.argb(wait ? Ui.CYAN : k.code() <= Keyboard.KEY_NONE ? Ui.DIM : 0xFFFFFF, fade));
        }
    }

    private float[] segments(Setting.Choice c, float right) {
        // Each segment is its label width plus 18 padding. The result holds n + 1 boundaries
        // ending at right. For widths 40 and 50 with right at 500, the boundaries are 410, 450 and
        // 500.
        float[] widths = new float[c.options.length];
        float total = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = Ui.MEDIUM.width(c.options[i], 8.5f, px) + 18;
            total += widths[i];
        }
        float[] xs = new float[widths.length + 1];
        xs[0] = right - total;
        for (int i = 0; i < widths.length; i++) {
            xs[i + 1] = xs[i] + widths[i];
        }
        return xs;
    }

    private static String fmt(float f) {
        // Whole numbers print without decimals, so 3.0 shows as "3". Others print with one
        // decimal, so 2.25 shows as "2.3", using the default locale's separator.
        return f == Math.round(f) ? String.valueOf(Math.round(f)) : String.format("%.1f", f);
    }

    private static String keyName(int code) {
        // Codes at or below KEY_NONE read "None".
        if (code <= Keyboard.KEY_NONE) {
            return "None";
        }
        // A code with no name falls back to "Key " plus the number.
        String name = Keyboard.getKeyName(code);
        if (name == null) {
            return "Key " + code;
        }
        // A name such as LSHIFT becomes "Left Shift" and RCONTROL becomes "Right Control". LEFT,
        // RIGHT and RETURN are left out because they are not side-prefixed names. Anything else is
        // just capitalised.
        if (name.startsWith("L") && name.length() > 1 && Character.isUpperCase(name.charAt(1)) && name.length() > 3 && !name.equals("LEFT")) {
            name = "Left " + cap(name.substring(1));
        } else if (name.startsWith("R") && name.length() > 3 && Character.isUpperCase(name.charAt(1)) && !name.matches("RIGHT|RETURN")) {
            name = "Right " + cap(name.substring(1));
        } else {
            name = cap(name);
        }
        return name;
    }

    private static String cap(String s) {
        // Capitalises the first letter and lowercases the rest, so "SPACE" becomes "Space".
        // Strings of one character or fewer are returned as they are.
        return s.length() <= 1 ? s : s.charAt(0) + s.substring(1).toLowerCase();
    }

    // --- input -------------------------------------------------------------

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        // Converts to canvas units so the layout helpers can be reused as they are.
        float mx = mouseX / u, my = mouseY / u;
        float x = x0(), y = y0(), w = w();

        // Escape-like: finish listening / typing without closing.
        if (listening != null) {
            // A click while waiting for a key only cancels the wait. The binding is unchanged and
            // the click does nothing else.
            listening = null;
            return;
        }
        if (typing != null) {
            // A click ends text editing and saves, then carries on to be handled as a normal
            // click.
            typing = null;
            ClientConfig.save();
        }
        // Focus follows whether the click landed in the search box, so any click elsewhere
        // unfocuses it.
        search.func_146195_b(Ui.inside(mx, my, x + 14, y + 70, SIDE - 28, 26));

        // A click in the search box is consumed there.
        if (search.func_146206_l()) {
            return;
        }
        if (Ui.inside(mx, my, x + w - 34, y + 12, 22, 22)) {
            Ui.click();
            close();
            return;
        }

        // Categories -- picking one leaves search and any open panel.
        float cy = y + 110;
        // Walks the same 32-unit steps as drawSidebar. The loop-end cy is reused for the
        // Schematica row below.
        for (Module.Category c : Module.Category.values()) {
            if (Ui.inside(mx, my, x + 12, cy, SIDE - 24, 28)) {
                Ui.click();
                // Picking a category clears the search and closes any open panel, then jumps to
                // the top.
                category = c;
                search.func_146180_a("");
                open = null;
                scrollTarget = scroll = 0;
                return;
            }
            cy += 32;
        }

        // Schematica.
        if (Ui.inside(mx, my, x + 12, cy + 8, SIDE - 24, 28)) {
            Ui.click();
            ClientConfig.save();
            // Opens on the LOAD tab when ClientProxy.schematic is null, otherwise on PLACE. This
            // screen is passed along as the parent.
            field_146297_k.func_147108_a(new SchematicScreen(
                    ClientProxy.schematic == null ? SchematicScreen.Tab.LOAD : SchematicScreen.Tab.PLACE, this));
            return;
        }

        // HUD editor.
        if (Ui.inside(mx, my, x + 14, y + H - 76, SIDE - 28, 28)) {
            Ui.click();
            ClientConfig.save();
            field_146297_k.func_147108_a(new HudEditorScreen(this));
            return;
        }

        // In the grid, clicks on the header above the list are ignored. The settings view still
        // needs them for its back link.
        if (my < listTop() - 4 && open == null) {
            return;
        }
        if (open == null) {
            clickGrid(mx, my, button);
        } else {
            clickSettings(mx, my, button);
        }
    }

    private void clickGrid(float mx, float my, int button) {
        // Clicks below the list area are ignored.
        if (my > listBottom()) {
            return;
        }
        List<Module> mods = shown();
        float cx = contentX(), cw = cardW();
        for (int i = 0; i < mods.size(); i++) {
            float kx = cx + (i % cols()) * (cw + GAP);
            // Uses the same cell formula as drawGrid with the current scroll, so hits match what
            // is drawn.
            float ky = listTop() + (i / cols()) * (CARD_H + GAP) - scroll;
            if (!Ui.inside(mx, my, kx, ky, cw, CARD_H)) {
                continue;
            }
            Module m = mods.get(i);
            Ui.click();
            boolean hasSettings = !m.settings().isEmpty() || m instanceof HudModule;
            float by = ky + CARD_H - 24;
            // Right-click opens settings too.
            if (button == 1 || (hasSettings && Ui.inside(mx, my, kx + 8, by - 2, 62, 18))) {
                // A right-click opens the panel even for a locked module or one without settings.
                open = m;
                scrollTarget = scroll = 0;
            } else if (ModuleManager.get().allowed(m.id)) {
                m.toggle();
                ClientConfig.save();
            }
            return;
        }
    }

    private void clickSettings(float mx, float my, int button) {
        float cx = contentX(), cw = contentW(), y = y0();
        // Back to the grid, with the category and search kept.
        if (Ui.inside(mx, my, cx - 4, y + 16, 90, 16)) {
            Ui.click();
            open = null;
            scrollTarget = scroll = 0;
            return;
        }
        float top = listTop() + 10, bottom = listBottom();
        // Clicks outside the row area are ignored, and so is the reset button when it is scrolled
        // out of view.
        if (my < top || my > bottom) {
            return;
        }
        // right equals drawRow's x + w − 14, so control positions line up.
        float ry = top - scroll, right = cx + cw - 14;
        for (Object row : settingRows()) {
            // ry advances only on a miss, because a hit returns from inside the loop.
            if (!Ui.inside(mx, my, cx, ry, cw, ROW_H)) {
                ry += ROW_H + 6;
                continue;
            }
            float cy = ry + 18;
            if ("enabled".equals(row)) {
                // Refused for a module the server switched off, as its card refuses it.
                if (ModuleManager.get().allowed(open.id)) {
                    open.toggle();
                }
            } else if (row instanceof Setting.Bool) {
                ((Setting.Bool) row).toggle();
            } else if (row instanceof Setting.Number) {
                // Only clicks within 160 of the right edge (the 150 track plus 10 slack) start a
                // drag. The first value is applied at once.
                if (mx >= right - 160) {
                    sliding = (Setting.Number) row;
                    slide(mx, right);
                }
            } else if (row instanceof Setting.Choice) {
                Setting.Choice c = (Setting.Choice) row;
                float[] segs = segments(c, right);
                boolean hit = false;
                for (int i = 0; i < c.options.length; i++) {
                    // A segment counts only within 11 of the row's centre line.
                    if (mx >= segs[i] && mx < segs[i + 1] && Math.abs(my - cy) < 11) {
                        c.set(i);
                        hit = true;
                    }
                }
                // Clicking elsewhere on a choice row cycles to the next option.
                if (!hit) {
                    c.next();
                }
            } else if (row instanceof Setting.Color) {
                int n = Setting.Color.PALETTE.length;
                for (int i = 0; i < n; i++) {
                    float sx = right - (n - i) * 17 + 3;
                    // Each swatch accepts clicks from 2 left of its edge to 2 past its 12-unit
                    // width.
                    if (mx >= sx - 2 && mx < sx + 14) {
                        ((Setting.Color) row).set(Setting.Color.PALETTE[i]);
                    }
                }
            } else if (row instanceof Setting.Key) {
                // Right-click unbinds; Escape, Backspace or Delete while listening also clears.
                if (button == 1) {
                    ((Setting.Key) row).set(Keyboard.KEY_NONE);
                } else {
                    // The next key press is taken by func_73869_a and saved there.
                    listening = (Setting.Key) row;
                }
            } else if (row instanceof Setting.Text) {
                // Right-click clears.
                if (button == 1) {
                    ((Setting.Text) row).set("");
                } else {
                    // Typed characters now go to this setting until Enter, Escape or a click ends
                    // editing.
                    typing = (Setting.Text) row;
                }
            }
            // Any click landing on a row saves, even when it changed nothing.
            Ui.click();
            ClientConfig.save();
            return;
        }
        // Reset.
        if (Ui.inside(mx, my, cx, ry + 4, 130, 24)) {
            Ui.click();
            // Reset restores the settings and the key binding, and sets a HudModule's scale to 1.
            // The module's enabled state is left alone.
            for (Setting<?> s : open.settings()) {
                s.reset();
            }
            open.key.reset();
            if (open instanceof HudModule) {
                ((HudModule) open).scale = 1;
            }
            ClientConfig.save();
        }
    }

    /**
     * Maps the mouse x onto the 150-unit track, clamped to the range. With min 0 and max 10, a
     * mouse 45 units in gives k = 0.3 and a value of 3.
     */
    private void slide(float mx, float right) {
        Setting.Number n = sliding;
        float sw = 150, sx = right - sw;
        float k = Math.max(0, Math.min(1, (mx - sx) / sw));
        n.set(n.min + (n.max - n.min) * k);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int button, long time) {
        if (sliding != null) {
            // Recomputes right exactly as clickSettings does, so the drag follows the same track.
            slide(mouseX / u, contentX() + contentW() - 14);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        // Saves once per drag, on release.
        if (sliding != null) {
            sliding = null;
            ClientConfig.save();
        }
    }

    @Override
    protected void func_73869_a(char c, int code) throws IOException {
        // Key capture wins over everything else. Escape, Backspace and Delete unbind, and any
        // other code becomes the binding.
        if (listening != null) {
            listening.set(code == Keyboard.KEY_ESCAPE || code == Keyboard.KEY_BACK || code == Keyboard.KEY_DELETE
                    ? Keyboard.KEY_NONE : code);
            listening = null;
            ClientConfig.save();
            return;
        }
        if (typing != null) {
            String v = typing.text();
            // Escape, Enter and keypad Enter end editing and save. They do not close the screen.
            if (code == Keyboard.KEY_ESCAPE || code == Keyboard.KEY_RETURN || code == Keyboard.KEY_NUMPADENTER) {
                typing = null;
                ClientConfig.save();
            } else if (code == Keyboard.KEY_BACK) {
                if (!v.isEmpty()) {
                    typing.set(GuiScreen.func_146271_m() ? "" : v.substring(0, v.length() - 1)); // ctrl = clear
                }
            } else if (GuiScreen.func_175279_e(code)) {
                typing.set(ChatAllowedCharacters.func_71565_a(v + GuiScreen.func_146277_j()));
            } else if (ChatAllowedCharacters.func_71566_a(c)) {
                typing.set(v + c);
            }
            // Every edit is truncated to maxLength. The null check covers the keys that just ended
            // editing.
            if (typing != null && typing.text().length() > typing.maxLength) {
                typing.set(typing.text().substring(0, typing.maxLength));
            }
            return;
        }
        if (code == Keyboard.KEY_ESCAPE) {
            // First escape clears the search, second leaves the panel, third leaves.
            if (search.func_146206_l() && !search.func_146179_b().isEmpty()) {
                search.func_146180_a("");
                return;
            }
            if (open != null) {
                open = null;
                scrollTarget = scroll = 0;
                return;
            }
            close();
            return;
        }
        // Typing anywhere off the panel is typing a search.
        if (open == null && (search.func_146206_l() || Character.isLetterOrDigit(c))) {
            // In the grid, a letter or digit focuses the search and is typed into it.
            if (!search.func_146206_l()) {
                search.func_146195_b(true);
            }
            search.func_146201_a(c, code);
            // Results change with every keystroke, so the list jumps back to the top.
            scrollTarget = scroll = 0;
        }
    }

    private void close() {
        // Saves before switching, so the config is written even if the parent screen never returns
        // here.
        ClientConfig.save();
        field_146297_k.func_147108_a(parent);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        // Reads the wheel after the superclass has handled the event.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // Only the sign is used, so each event moves one pitch whatever its size. Wheel up
            // scrolls toward the top. drawGrid and drawSettings clamp the target afterwards.
            scrollTarget -= Integer.signum(wheel) * (open == null ? CARD_H + GAP : ROW_H + 6);
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}

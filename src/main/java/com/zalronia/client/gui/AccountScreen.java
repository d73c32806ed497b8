/*
 * The screen shows one of three panels, chosen by the mode field: a scrollable account list, a
 * Microsoft device-code sign-in, and an offline-name form. Drawing and click handling work in
 * virtual units, which are screen pixels divided by uiScale on a layout 540 units tall. Each draw
 * method and its click method rebuild the same rectangles from the same numbers, so the two must
 * change together. Token refresh and the Microsoft sign-in run on daemon threads started by work,
 * and steps that change the active account are passed back as Runnables to
 * field_146297_k.func_152344_a. Both threads write the volatile status, error, busy and code
 * fields, and each sign-in checks its own AtomicBoolean to learn whether it was cancelled.
 */
package com.zalronia.client.gui;

import com.zalronia.client.account.Account;
import com.zalronia.client.account.Accounts;
import com.zalronia.client.account.MicrosoftAuth;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.GlStateManager;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Accounts: add a Microsoft account through the device-code sign-in, add an offline account
 *  by username, switch, remove. */
public final class AccountScreen extends GuiScreen {

    /**
     * Width of the central panel in virtual units; panelX centres it, and list rows and the add
     * buttons sit 12 units inside its edges.
     */
    private static final float PANEL_W = 380f;

    private final GuiScreen parent;

    private enum Mode { LIST, MICROSOFT, OFFLINE }

    /**
     * Selects which draw method and click method run; every way back to LIST is a click, Escape or
     * a finished action.
     */
    private Mode mode = Mode.LIST;
    /**
     * uiScale is the screen height over 540, and pxScale is field_146297_k.field_71440_d over 540,
     * passed to every font and button call.
     */
    private float uiScale, pxScale;
    /**
     * Start time of the 400 ms fade-in, reset each time the fields are set up.
     */
    private long opened;
    /**
     * Index of the first visible row, kept as a float but always truncated when used and held
     * within 0..maxScroll by clampScroll.
     */
    private float scroll;

    // Microsoft sign-in state
    private volatile String status;
    /**
     * When set, error is shown at the bottom in place of status; fail and any Cancel or Escape
     * reset it.
     */
    private volatile String error;
    /**
     * While true, list rows neither react to hover nor accept clicks, so a second switch cannot
     * start mid-switch.
     */
    private volatile boolean busy;
    /**
     * Stays null until the device login request returns, and only then are the code and its copy
     * button drawn.
     */
    private volatile MicrosoftAuth.DeviceCode code;
    /** The running sign-in's own cancel flag; each sign-in gets a new one. */
    private volatile AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * Holds the offline username, capped at 16 characters; drawOffline paints its contents itself.
     */
    private GuiTextField nameField;

    /**
     * Smoothed hover levels, indexed by id: account indices for list rows and 100 and up for
     * buttons, grown on demand by hovered.
     */
    private final List<float[]> hovers = new ArrayList<>();

    public AccountScreen(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        opened = System.currentTimeMillis();
        uiScale = this.field_146295_m / 540f;
        pxScale = field_146297_k.field_71440_d / 540f;
        Keyboard.enableRepeatEvents(true);
        // Replaces any earlier field, so text typed before this call is dropped.
        nameField = new GuiTextField(0, field_146289_q, 0, 0, 10, 10);
        nameField.func_146203_f(16);
        nameField.func_146195_b(true);
    }

    @Override
    public void func_146281_b() {
        // Turns off the key repeat that the field setup turned on.
        Keyboard.enableRepeatEvents(false);
    }

    /**
     * For example a 1920 by 1080 screen gives uiScale 2 and vw 960, so panelX is (960 - 380) / 2 =
     * 290.
     */
    private float vw() { return this.field_146294_l / uiScale; }
    private float panelX() { return (vw() - PANEL_W) / 2f; }

    /**
     * Eases each level 20% of the way toward 1 or 0 per call: from 0 with the pointer inside it
     * reads 0.2, 0.36, 0.488, so the speed follows the frame rate.
     */
    private float hovered(int id, boolean inside) {
        while (hovers.size() <= id) hovers.add(new float[1]);
        float[] h = hovers.get(id);
        h[0] += ((inside ? 1 : 0) - h[0]) * 0.2f;
        return h[0];
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        ReloadMainMenu.BACKGROUND.draw(this.field_146294_l, this.field_146295_m, mouseX, mouseY);

        // t climbs from 0 to 1 over 400 ms and fade is the ease-out 1 - (1 - t)^2; at 200 ms t is
        // 0.5 and fade is 0.75.
        float t = Math.min(1f, (System.currentTimeMillis() - opened) / 400f);
        float fade = 1f - (1f - t) * (1f - t);
        GlStateManager.func_179094_E();
        GlStateManager.func_179152_a(uiScale, uiScale, 1f);
        // The pointer is divided by uiScale the same way the click handler divides it, so hover
        // tests and clicks hit the same rectangles.
        float vmx = mouseX / uiScale;
        float vmy = mouseY / uiScale;

        float x = panelX();
        String heading = mode == Mode.MICROSOFT ? "Sign in with Microsoft"
                : mode == Mode.OFFLINE ? "Offline account" : "Accounts";
        float hw = Ui.TITLE.width(heading, 30f, 0.03f, pxScale);
        Ui.TITLE.draw(heading, (vw() - hw) / 2f, 66f, 30f, 0.03f, pxScale, Ui.argb(Ui.CYAN, fade),
                Ui.argb(Ui.MAGENTA, fade), 0.4f);

        float py = 113, ph = 300;
        Ui.roundRect(x - 1, py - 1, PANEL_W + 2, ph + 2, 11f, Ui.argb(Ui.CYAN, fade * 0.25f), Ui.argb(Ui.MAGENTA, fade * 0.25f));
        Ui.roundRect(x, py, PANEL_W, ph, 10f, Ui.argb(0x090A14, fade * 0.86f));

        if (mode == Mode.LIST) drawList(vmx, vmy, fade);
        else if (mode == Mode.MICROSOFT) drawMicrosoft(vmx, vmy, fade);
        else drawOffline(vmx, vmy, fade);

        // An error hides the status line; only the status gets the animated dots.
        if (error != null) center(error, 426, 9f, 0xFF6B7F, fade, Ui.MEDIUM);
        else if (status != null) center(status + dots(), 426, 9f, Ui.MUTED, fade, Ui.MEDIUM);

        GlStateManager.func_179121_F();
    }

    private static String dots() {
        // Counts 0 to 3 in 400 ms steps: at 1,000 ms, 1000 / 400 = 2 and 2 % 4 = 2, giving "..".
        int n = (int) (System.currentTimeMillis() / 400 % 4);
        return n == 0 ? "" : n == 1 ? "." : n == 2 ? ".." : "...";
    }

    private void center(String s, float y, float size, int rgb, float fade, SmoothFont f) {
        float w = f.width(s, size, 0f, pxScale);
        f.draw(s, (vw() - w) / 2f, y, size, pxScale, Ui.argb(rgb, fade));
    }

    // --- List ---

    private static final int ROWS = 5;
    private static final float ROW_H = 44f, LIST_Y = 128f;

    private void drawList(float mx, float my, float fade) {
        List<Account> all = Accounts.all();
        float x = panelX() + 12, w = PANEL_W - 24;

        // Removing an account can leave scroll out of range, so it is clamped back here each frame.
        int maxScroll = clampScroll(all);
        int first = (int) scroll;

        for (int i = first; i < Math.min(all.size(), first + ROWS); i++) {
            Account acc = all.get(i);
            // Rows are 48 units apart, 44 tall plus a 4 gap; the third visible row starts at 128 +
            // 2 * 48 = 224.
            float y = LIST_Y + (i - first) * (ROW_H + 4);
            boolean active = Accounts.isActive(acc);
            // Because busy clears over, it also hides the Use label and keeps the cross from
            // turning red.
            boolean over = !busy && Ui.inside(mx, my, x, y, w, ROW_H);
            // The hover slot is the account's absolute index, so after scrolling a row takes over
            // the eased level already stored for that index.
            float hover = hovered(i, over);

            Ui.roundRect(x, y, w, ROW_H, 7f,
                    Ui.argb(active ? Ui.CYAN : 0xFFFFFF, fade * (active ? 0.10f : 0.03f + 0.05f * hover)),
                    Ui.argb(active ? Ui.MAGENTA : 0xFFFFFF, fade * (active ? 0.10f : 0.03f + 0.05f * hover)));

            // The UUID is used when present, and offline accounts without one fall back to the
            // name.
            Heads.draw(acc.uuid != null ? acc.uuid : acc.name, acc.name, x + 9, y + 8, 28f, fade, pxScale);

            Ui.BOLD.draw(acc.name, x + 46, y + 9, 11.5f, pxScale, Ui.argb(0xFFFFFF, fade));
            // A Microsoft account with no refresh token is marked as needing a new sign-in, unless
            // it is the one in use.
            String kind = acc.isMicrosoft()
                    ? (acc.refresh == null && !active ? "Microsoft · sign in again to use" : "Microsoft account")
                    : "Offline · singleplayer / offline servers";
            Ui.MEDIUM.draw(kind, x + 46, y + 25, 8.5f, pxScale, Ui.argb(Ui.MUTED, fade));

            float rx = x + w - 12;
            if (active) {
                float bw = Ui.BOLD.width("ACTIVE", 8f, 0.1f, pxScale) + 14;
                Ui.roundRect(rx - bw, y + 14, bw, 16, 8f, Ui.argb(Ui.CYAN, fade * 0.9f), Ui.argb(Ui.MAGENTA, fade * 0.9f));
                Ui.BOLD.draw("ACTIVE", rx - bw + 7, y + 17.5f, 8f, 0.1f, pxScale, Ui.argb(0xFFFFFF, fade),
                        Ui.argb(0xFFFFFF, fade), 0f);
            } else {
                // rx - 16 equals x + w - 28, the same cross box that listClick tests.
                boolean overCross = over && Ui.inside(mx, my, rx - 16, y + 13, 18, 18);
                Ui.cross(rx - 7, y + 22, 7f, 1.3f, Ui.argb(overCross ? 0xFF6B7F : Ui.DIM, fade * (0.4f + 0.6f * hover)));
                if (hover > 0.02f) {
                    float uw = Ui.MEDIUM.width("Use", 9f, 0f, pxScale);
                    Ui.MEDIUM.draw("Use", rx - 26 - uw, y + 16, 9f, pxScale, Ui.argb(Ui.CYAN, fade * hover));
                }
            }
        }

        if (all.isEmpty()) center("No accounts yet", 168, 10f, Ui.MUTED, fade, Ui.MEDIUM);

        if (maxScroll > 0) {
            // With 8 accounts scrolled to 3 the hint reads "4-8 of 8".
            String hint = "" + (first + 1) + "-" + Math.min(all.size(), first + ROWS) + " of " + all.size() + "  ·  scroll for more";
            center(hint, LIST_Y + ROWS * (ROW_H + 4), 8f, Ui.DIM, fade, Ui.MEDIUM);
        }

        // Two 174-wide buttons 8 apart span 12 to 368 inside the 380 panel; listClick repeats
        // these exact rectangles.
        float bw = 174, by = 378;
        Ui.button(panelX() + 12, by, bw, 26, "Add Microsoft", true, hovered(100, Ui.inside(mx, my, panelX() + 12, by, bw, 26)), fade, pxScale);
        Ui.button(panelX() + 20 + bw, by, bw, 26, "Add offline", false, hovered(101, Ui.inside(mx, my, panelX() + 20 + bw, by, bw, 26)), fade, pxScale);
        Ui.button((vw() - 120) / 2f, 446, 120, 24, "Done", false, hovered(102, Ui.inside(mx, my, (vw() - 120) / 2f, 446, 120, 24)), fade, pxScale);
    }

    /** Keeps scroll within 0..maxScroll and returns maxScroll: with 8 accounts and 5 rows, maxScroll is 3. */
    private int clampScroll(List<Account> all) {
        int maxScroll = Math.max(0, all.size() - ROWS);
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        return maxScroll;
    }

    /**
     * Any click inside a visible row is consumed by that row. Clicking the active row does
     * nothing, so the account in use cannot be removed or re-selected here.
     */
    private void listClick(float mx, float my) {
        if (busy) return;
        List<Account> all = Accounts.all();
        float x = panelX() + 12, w = PANEL_W - 24;
        int first = (int) scroll;
        for (int i = first; i < Math.min(all.size(), first + ROWS); i++) {
            float y = LIST_Y + (i - first) * (ROW_H + 4);
            if (!Ui.inside(mx, my, x, y, w, ROW_H)) continue;
            Account acc = all.get(i);
            if (Accounts.isActive(acc)) return;
            Ui.click();
            // The cross box is tested before the rest of the row, so a click on it removes the
            // account instead of switching to it.
            if (Ui.inside(mx, my, x + w - 28, y + 13, 18, 18)) {
                Accounts.remove(acc);
            } else {
                switchTo(acc);
            }
            return;
        }
        float bw = 174, by = 378;
        if (Ui.inside(mx, my, panelX() + 12, by, bw, 26)) {
            Ui.click();
            startMicrosoft();
        } else if (Ui.inside(mx, my, panelX() + 20 + bw, by, bw, 26)) {
            Ui.click();
            error = null;
            status = null;
            // Clears the field so each offline form opens empty.
            nameField.func_146180_a("");
            mode = Mode.OFFLINE;
        } else if (Ui.inside(mx, my, (vw() - 120) / 2f, 446, 120, 24)) {
            Ui.click();
            field_146297_k.func_147108_a(parent);
        }
    }

    /**
     * ensureToken runs on a worker thread, while Accounts.use and the clearing of busy go through
     * func_152344_a; on failure fail clears busy and shows the message.
     */
    private void switchTo(final Account acc) {
        error = null;
        status = "Switching to " + acc.name;
        busy = true;
        work(new Runnable() { public void run() {
            try {
                Accounts.ensureToken(acc);
                field_146297_k.func_152344_a(new Runnable() { public void run() {
                    Accounts.use(acc);
                    status = "Playing as " + acc.name;
                    busy = false;
                }});
            } catch (Exception e) { fail(e); }
        }});
    }

    // --- Microsoft device-code flow ---

    private void startMicrosoft() {
        mode = Mode.MICROSOFT;
        error = null;
        code = null;
        // The new flag is both stored and captured, so Cancel sets this sign-in's flag until
        // another sign-in replaces the field.
        final AtomicBoolean cancel = cancelled = new AtomicBoolean();
        busy = true;
        status = "Contacting Microsoft";
        work(new Runnable() { public void run() {
            try {
                final MicrosoftAuth.DeviceCode c = MicrosoftAuth.startDeviceLogin();
                // If cancelled during the first request, the worker stops without publishing a
                // code or status.
                if (cancel.get()) return;
                code = c;
                status = "Waiting for you to sign in";
                // The callback reads this sign-in's own flag, which Cancel and Escape set on the
                // render thread, so the worker thread sees the change even after a new sign-in.
                MicrosoftAuth.MsTokens tokens = MicrosoftAuth.waitDeviceLogin(c, new MicrosoftAuth.Cancel() {
                    public boolean cancelled() { return cancel.get(); }
                });
                // Reached only after waitDeviceLogin returns tokens; if it throws after a cancel,
                // the catch below returns without an error.
                status = "Signing in to Minecraft";
                // Built on the worker, but stored and made active only in the callback below.
                final Account acc = new Account();
                acc.type = "msa";
                acc.refresh = tokens.refresh;
                MicrosoftAuth.minecraftLogin(acc, tokens.access);
                field_146297_k.func_152344_a(new Runnable() { public void run() {
                    // A sign-in cancelled during the Minecraft login adds nothing.
                    if (cancel.get()) return;
                    Accounts.put(acc);
                    Accounts.use(acc);
                    mode = Mode.LIST;
                    status = "Added and switched to " + acc.name;
                    busy = false;
                }});
            } catch (Exception e) {
                // Errors after a cancel are dropped, so leaving through Cancel or Escape never
                // shows a failure message.
                if (cancel.get()) return;
                fail(e);
            }
        }});
    }

    private void drawMicrosoft(float mx, float my, float fade) {
        // Read once into a local, so one frame draws a single code even if the worker sets a new
        // one.
        MicrosoftAuth.DeviceCode c = code;

        center("1.  Open  microsoft.com/link  in your browser", 150, 10f, 0xD6DAE8, fade, Ui.MEDIUM);
        center("2.  Enter this code and sign in", 170, 10f, 0xD6DAE8, fade, Ui.MEDIUM);

        if (c != null) {
            float cw = Ui.TITLE.width(c.userCode, 36f, 0.18f, pxScale);
            float cx = (vw() - cw) / 2f;
            Ui.roundRect(cx - 18, 206, cw + 36, 58, 10f, Ui.argb(0xFFFFFF, fade * 0.05f));
            Ui.TITLE.draw(c.userCode, cx, 214, 36f, 0.18f, pxScale, Ui.argb(Ui.CYAN, fade), Ui.argb(Ui.MAGENTA, fade), 0.35f);

            float bw = 220;
            Ui.button((vw() - bw) / 2f, 290, bw, 30, "Open link & copy code", true,
                    hovered(110, Ui.inside(mx, my, (vw() - bw) / 2f, 290, bw, 30)), fade, pxScale);
        }

        Ui.button((vw() - 120) / 2f, 378, 120, 26, "Cancel", false,
                hovered(111, Ui.inside(mx, my, (vw() - 120) / 2f, 378, 120, 26)), fade, pxScale);
    }

    private void microsoftClick(float mx, float my) {
        MicrosoftAuth.DeviceCode c = code;
        float bw = 220;
        // The copy-and-open button only responds once a code exists, matching when drawMicrosoft
        // shows it.
        if (c != null && Ui.inside(mx, my, (vw() - bw) / 2f, 290, bw, 30)) {
            Ui.click();
            func_146275_d(c.userCode);
            Ui.openLink(c.url);
            status = "Code copied, paste it in the browser. Waiting for you to sign in";
        } else if (Ui.inside(mx, my, (vw() - 120) / 2f, 378, 120, 26)) {
            Ui.click();
            // The screen returns to the list at once; the worker ends later, when its own flag
            // check stops it.
            cancelled.set(true);
            busy = false;
            status = null;
            error = null;
            mode = Mode.LIST;
        }
    }

    // --- Offline ---

    private void drawOffline(float mx, float my, float fade) {
        center("Offline accounts work in singleplayer and on offline servers.", 150, 9.5f, Ui.MUTED, fade, Ui.MEDIUM);
        center("ZalroNia and other online servers need a Microsoft account.", 166, 9.5f, Ui.MUTED, fade, Ui.MEDIUM);

        // Username field: the GuiTextField only holds the text, it is rendered here with a blinking cursor.
        float fw = 240, fx = (vw() - fw) / 2f, fy = 206;
        Ui.roundRect(fx - 1, fy - 1, fw + 2, 34, 8f, Ui.argb(Ui.CYAN, fade * 0.6f), Ui.argb(Ui.MAGENTA, fade * 0.6f));
        Ui.roundRect(fx, fy, fw, 32, 7f, Ui.argb(0x0B0C16, fade));
        String value = nameField.func_146179_b();
        boolean empty = value.isEmpty();
        Ui.MEDIUM.draw(empty ? "Username" : value, fx + 12, fy + 10, 11f, pxScale, Ui.argb(empty ? Ui.DIM : 0xFFFFFF, fade));
        // The cursor is on for 500 ms and off for 500 ms.
        if (System.currentTimeMillis() / 500 % 2 == 0) {
            // The cursor sits one unit past the text's width, or at the left padding when the
            // field is empty.
            float cx = fx + 12 + (empty ? 0 : Ui.MEDIUM.width(value, 11f, 0f, pxScale)) + 1;
            Ui.roundRect(cx, fy + 9, 1f, 15, 0.5f, Ui.argb(Ui.CYAN, fade));
        }

        // Two 116-wide buttons with an 8 gap make 240, centred under the 240-wide field;
        // offlineClick repeats this layout.
        float bw = 116, gap = 8, sx = (vw() - (bw * 2 + gap)) / 2f;
        Ui.button(sx, 270, bw, 28, "Add", true, hovered(120, Ui.inside(mx, my, sx, 270, bw, 28)), fade, pxScale);
        Ui.button(sx + bw + gap, 270, bw, 28, "Cancel", false, hovered(121, Ui.inside(mx, my, sx + bw + gap, 270, bw, 28)), fade, pxScale);
    }

    private void offlineClick(float mx, float my) {
        float bw = 116, gap = 8, sx = (vw() - (bw * 2 + gap)) / 2f;
        if (Ui.inside(mx, my, sx, 270, bw, 28)) {
            Ui.click();
            addOffline();
        } else if (Ui.inside(mx, my, sx + bw + gap, 270, bw, 28)) {
            Ui.click();
            error = null;
            mode = Mode.LIST;
        }
    }

    private void addOffline() {
        String name = nameField.func_146179_b().trim();
        // After trimming, the name needs 3 to 16 letters, digits or underscores: " Steve_1 "
        // passes as "Steve_1", while "ab" and "a-b" fail.
        if (!name.matches("[A-Za-z0-9_]{3,16}")) {
            error = "Names are 3-16 letters, numbers or _";
            return;
        }
        // Runs on the calling thread with no worker and without setting busy.
        Account acc = Accounts.offline(name);
        Accounts.put(acc);
        Accounts.use(acc);
        error = null;
        status = "Playing as " + name + " (offline)";
        mode = Mode.LIST;
    }

    // --- Input ---

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
        // Only button 0 is handled; other buttons are ignored.
        if (mouseButton != 0) return;
        float mx = mouseX / uiScale, my = mouseY / uiScale;

        if (mode == Mode.LIST) listClick(mx, my);
        else if (mode == Mode.MICROSOFT) microsoftClick(mx, my);
        else offlineClick(mx, my);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        // One row per wheel notch in either direction, whatever the wheel delta, kept in range at
        // once, since a click in the same tick goes by it before the next draw.
        if (wheel != 0 && mode == Mode.LIST) {
            scroll += (wheel > 0 ? -1 : 1);
            clampScroll(Accounts.all());
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            // Outside the list, Escape does what Cancel does, which also leaves the offline form.
            if (mode == Mode.LIST) field_146297_k.func_147108_a(parent);
            else { cancelled.set(true); busy = false; status = null; error = null; mode = Mode.LIST; }
            return;
        }
        if (mode == Mode.OFFLINE) {
            // Enter or keypad Enter submits, and any other key goes to the field and clears the
            // last validation error.
            if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) addOffline();
            else {
                nameField.func_146201_a(typedChar, keyCode);
                error = null;
            }
        }
    }

    @Override
    public boolean func_73868_f() { return false; }

    // --- Helpers ---

    private void fail(Exception e) {
        // Falls back to toString when the exception has no message, so the line is never left
        // blank.
        error = e.getMessage() != null ? e.getMessage() : e.toString();
        status = null;
        busy = false;
    }

    private static void work(Runnable task) {
        // Each task gets its own daemon thread, so a pending sign-in does not keep the JVM running
        // at exit.
        Thread t = new Thread(task, "Reload accounts");
        t.setDaemon(true);
        t.start();
    }
}

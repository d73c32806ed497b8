/*
 * Main menu screen: on setup it builds six actions and lays them out in a virtual space scaled by
 * u. Each frame it draws the shared space background, a title, the buttons, an account chip, the
 * voyage readout and a site link. It also records the chip and link rectangles for the click
 * handler. Clicks are tested against the chip, then the link, then the items, and the first hit
 * wins. PLAY only starts a timer; the draw method ramps the background warp over WARP_MS and then
 * switches to a connecting screen for Branding.SERVER.
 */
package com.zalronia.client.gui;

import com.zalronia.client.Branding;
import com.zalronia.client.ReloadClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.gui.GuiOptions;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.Session;

/**
 * The main menu, drawn in a virtual space 540 units tall and scaled to the
 * window so it keeps the same composition at any resolution.
 */
public final class ReloadMainMenu extends GuiScreen
{
    /**
     * A no-argument callback, so each menu item can carry its own behaviour as an anonymous class.
     */
    private interface Action { void run(); }

    private static final class Item
    {
        final String label;
        final boolean primary;
        final Action action;
        /**
         * Layout is in virtual units, set when the screen is set up, and hover is an eased 0–1
         * value updated each frame.
         */
        float x, y, w, h, hover;

        Item(String label, boolean primary, Action action)
        {
            this.label = label;
            this.primary = primary;
            this.action = action;
        }
    }

    /** shared by all menu instances */
    static final SpaceBackground BACKGROUND = new SpaceBackground();

    private final List<Item> items = new ArrayList<Item>();

    /**
     * The virtual-to-screen factor: drawing is scaled by u, and mouse coordinates are divided by
     * it.
     */
    private float u;
    /**
     * A second ratio to 540, taken from field_146297_k.field_71440_d and passed to every text
     * width and draw call.
     */
    private float px;
    /**
     * Marks when setup ran; the UI fades in over the 700 ms that follow.
     */
    private long opened;

    /** 0 until PLAY is pressed, then the time the warp began */
    private long warpStart;
    /**
     * The jump ramps from 0 to 1 over this time, then the game connects.
     */
    private static final float WARP_MS = 1100f;

    /* drawn last frame, hit-tested on click */
    private float chipHover;
    private float linkHover;
    /**
     * Holds x, y, w and h in virtual units, written while drawing, so a click tests the rectangle
     * that was last shown.
     */
    private final float[] chip = new float[4];
    private final float[] link = new float[4];

    @Override
    public void func_73866_w_()
    {
        this.opened = System.currentTimeMillis();
        this.warpStart = 0;
        // Clears any warp left on the shared background by an earlier instance.
        BACKGROUND.setWarp(0);
        // Maps 540 virtual units onto field_146295_m; for example, a value of 270 gives u = 0.5.
        this.u = this.field_146295_m / 540f;
        this.px = this.field_146297_k.field_71440_d / 540f;

        final GuiScreen self = this;
        // Setup can run again on the same instance, so the list is cleared to avoid duplicate
        // buttons.
        this.items.clear();
        this.items.add(new Item("PLAY " + "ZalroNia".toUpperCase(), true, new Action()
        {
            // No screen change happens here; the draw method sees warpStart become non-zero and
            // plays the jump before connecting.
            public void run() { warpStart = System.currentTimeMillis(); }
        }));
        this.items.add(new Item("Multiplayer", false, new Action()
        {
            public void run() { field_146297_k.func_147108_a(new GuiMultiplayer(self)); }
        }));
        this.items.add(new Item("Singleplayer", false, new Action()
        {
            public void run() { field_146297_k.func_147108_a(new GuiSelectWorld(self)); }
        }));
        this.items.add(new Item("Client Settings", false, new Action()
        {
            public void run() { field_146297_k.func_147108_a(new ModMenuScreen(self)); }
        }));
        this.items.add(new Item("Options", false, new Action()
        {
            public void run() { field_146297_k.func_147108_a(new GuiOptions(self, field_146297_k.field_71474_y)); }
        }));
        this.items.add(new Item("Quit", false, new Action()
        {
            public void run() { field_146297_k.func_71400_g(); }
        }));

        /* lay out in virtual units */
        float vw = this.field_146294_l / u;
        // The items are stacked down from y = 268, centred in the virtual width.
        float bw = 230, y = 268;
        for (Item it : this.items)
        {
            it.w = bw;
            it.h = it.primary ? 34 : 26;
            it.x = (vw - bw) / 2;
            it.y = y;
            // A primary item is 34 tall with a gap of 14, and the others are 26 with a gap of 7,
            // giving y = 268, 316, 349, 382, 415 and 448 for the six items.
            y += it.h + (it.primary ? 14 : 7);
        }

        /* Options and Quit share the final row */
        Item opt = this.items.get(4), quit = this.items.get(5);
        // Each gets (230 − 7) / 2 = 111.5, and Quit moves up from 448 to 415 with a gap of 7
        // beside Options.
        opt.w = quit.w = (bw - 7) / 2;
        quit.x = opt.x + opt.w + 7;
        quit.y = opt.y;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        /* the hyperspace jump after PLAY; once it completes, connect to the server */
        float jump = this.warpStart == 0 ? 0f
            : Math.min(1, (System.currentTimeMillis() - this.warpStart) / WARP_MS);
        // Squaring eases the warp in: 550 ms gives jump 0.5 and a warp of 0.25.
        BACKGROUND.setWarp(jump * jump);
        BACKGROUND.draw(this.field_146294_l, this.field_146295_m, mouseX, mouseY);

        if (jump >= 1f)
        {
            // Reset so that later frames do not open another connection.
            this.warpStart = 0;
            this.field_146297_k.func_147108_a(new GuiConnecting(this,
                this.field_146297_k, new ServerData("ZalroNia", Branding.SERVER, false)));
            // This returns before the matrix push below, so the stack stays balanced.
            return;
        }

        float t = Math.min(1, (System.currentTimeMillis() - this.opened) / 700f);
        // An ease-out cubic over 700 ms, so t = 0.5 gives 0.875. It is multiplied by a term that
        // hides the UI once jump reaches 0.4, which is 440 ms into the warp.
        float fade = (1 - (1 - t) * (1 - t) * (1 - t)) * (1 - Math.min(1, jump * 2.5f));

        GlStateManager.func_179094_E();
        // From here on, coordinates are in virtual units.
        GlStateManager.func_179152_a(u, u, 1);

        float vw = this.field_146294_l / u, vh = this.field_146295_m / u;
        float vmx = mouseX / u, vmy = mouseY / u;
        // Content starts 12 units low and slides up into place as it fades in.
        float rise = (1 - fade) * 12;

        /* title block */
        String title = "COSMIC RELOAD";
        float size = 58, track = 0.04f;
        float tw = Ui.TITLE.width(title, size, track, px);
        Ui.TITLE.draw(title, (vw - tw) / 2, 128 + rise, size, track, px,
            Ui.argb(Ui.CYAN, fade), Ui.argb(Ui.MAGENTA, fade), 0.55f);

        String tag = "FACTIONS  \u00b7  PVP  \u00b7  CUSTOM ENCHANTS";
        float gw = Ui.MEDIUM.width(tag, 9.5f, 0.32f, px);
        Ui.MEDIUM.draw(tag, (vw - gw) / 2, 206 + rise, 9.5f, 0.32f, px,
            Ui.argb(Ui.MUTED, fade * 0.9f), Ui.argb(Ui.MUTED, fade * 0.9f), 0);

        /* a small accent rule under the tagline */
        Ui.roundRect((vw - 60) / 2, 232 + rise, 60, 1, 0.5f,
            Ui.argb(Ui.CYAN, fade * 0.7f), Ui.argb(Ui.MAGENTA, fade * 0.7f));

        /* buttons */
        for (Item it : this.items)
        {
            boolean over = Ui.inside(vmx, vmy, it.x, it.y, it.w, it.h);
            // Moves hover 20% of the way toward 0 or 1 each frame, giving a smooth highlight.
            it.hover += ((over ? 1f : 0f) - it.hover) * 0.20f;
            Ui.button(it.x, it.y + rise, it.w, it.h, it.label, it.primary, it.hover, fade, px);
        }

        /* account chip, top right; voyage status, top left */
        this.drawAccountChip(vw, vmx, vmy, fade);
        this.drawNav(fade);

        /* version, bottom left */
        Ui.MEDIUM.draw("Reload Client " + ReloadClient.VERSION, 14, vh - 22, 8.5f, px,
            Ui.argb(Ui.DIM, fade));

        /* site link with a globe, bottom right */
        String site = "client-site.example";
        float sw = Ui.MEDIUM.width(site, 9, 0, px);
        // The rectangle is anchored 14 units from the right edge, with 14 extra width for the
        // globe before the text.
        this.link[0] = vw - 14 - sw - 14; this.link[1] = vh - 26; this.link[2] = sw + 14; this.link[3] = 18;
        this.linkHover += ((Ui.inside(vmx, vmy, this.link[0], this.link[1], this.link[2], this.link[3]) ? 1f : 0f) - this.linkHover) * 0.2f;
        int linkColour = Ui.mix(Ui.DIM, Ui.CYAN, this.linkHover);
        drawGlobe(this.link[0] + 4, vh - 21.5f, Ui.argb(linkColour, fade));
        Ui.MEDIUM.draw(site, this.link[0] + 14, vh - 22.5f, 9,
            px, Ui.argb(Ui.mix(Ui.MUTED, 0xFFFFFF, this.linkHover), fade));
        // The underline grows with hover, and is skipped while hover is almost zero.
        if (this.linkHover > 0.02f)
            Ui.roundRect(this.link[0] + 14, vh - 10.5f, sw * this.linkHover, 1, 0.5f,
                Ui.argb(Ui.CYAN, fade), Ui.argb(Ui.MAGENTA, fade));

        // Matches the push above, undoing the u scale.
        GlStateManager.func_179121_F();
    }

    /** A tiny outlined globe drawn as rings and an equator line. */
    private static void drawGlobe(float x, float y, int argb)
    {
        // The globe fills a 9-unit box whose top-left corner is at (x, y).
        float r = 4.5f, cx = x + r, cy = y + r;
        /* outer rim, a meridian, and the equator */
        Ui.ring(cx, cy, r, r, 0.9f, argb);
        Ui.ring(cx, cy, r * 0.42f, r, 0.8f, argb);
        // The equator is inset half a unit on each side of the rim.
        Ui.roundRect(x + 0.5f, cy - 0.4f, r * 2 - 1, 0.8f, 0.4f, argb);
    }

    /** The voyage status, target and detail, pinned to the top-left. */
    private void drawNav(float fade)
    {
        // Reads the voyage from the shared background, so the readout follows the planet being
        // drawn.
        Journey journey = BACKGROUND.journey();
        float x = 16, y = 16;

        /* a thin vertical accent */
        Ui.roundRect(x, y + 1, 2, 38, 1, Ui.argb(Ui.CYAN, fade * 0.9f), Ui.argb(Ui.CYAN, fade * 0.9f));

        /* blink while in the hyperspace jump */
        boolean blinkOn = journey.status().startsWith("HYPER")
            && System.currentTimeMillis() / 250 % 2 == 0;
        Ui.BOLD.draw(journey.status(), x + 9, y, 7.5f, 0.25f, px,
            Ui.argb(blinkOn ? 0xFFFFFF : Ui.CYAN, fade), Ui.argb(blinkOn ? 0xFFFFFF : Ui.CYAN, fade), 0);
        Ui.BOLD.draw(journey.target(), x + 9, y + 12, 12, px, Ui.argb(0xFFFFFF, fade));
        Ui.MEDIUM.draw(journey.detail(), x + 9, y + 28, 8.5f, px, Ui.argb(Ui.MUTED, fade));
    }

    /** The signed-in account, drawn as a small chip. Clicking it opens the
     *  account screen. */
    private void drawAccountChip(float vw, float mx, float my, float fade)
    {
        Session session = this.field_146297_k.func_110432_I();
        // Without a session, the chip shows "Account".
        String name = session != null ? session.func_111285_a() : "Account";
        // Heads.draw gets func_148255_b when present and falls back to the name otherwise.
        String key = session != null && session.func_148255_b() != null ? session.func_148255_b() : name;

        float nw = Ui.BOLD.width(name, 10, 0, px);
        // The chip is wide enough for the longer of the name and the hint, plus 30 for the head
        // column and 14 of right padding.
        float w = 30 + Math.max(nw, Ui.MEDIUM.width("Switch account", 7.5f, 0, px)) + 14;
        float h = 32;
        float x = vw - 14 - w, y = 14;

        // Stored for the click handler, which has no other record of where the chip was drawn.
        this.chip[0] = x; this.chip[1] = y; this.chip[2] = w; this.chip[3] = h;
        this.chipHover += ((Ui.inside(mx, my, x, y, w, h) ? 1f : 0f) - this.chipHover) * 0.20f;

        /* a gradient rim that brightens on hover */
        Ui.roundRect(x, y, w, h, 8,
            Ui.argb(Ui.mix(0x2A2D44, Ui.CYAN, this.chipHover * 0.6f), fade * (0.55f + 0.35f * this.chipHover)),
            Ui.argb(Ui.mix(0x2A2D44, Ui.MAGENTA, this.chipHover * 0.6f), fade * (0.55f + 0.35f * this.chipHover)));
        // An inner fill inset by one unit leaves a one-unit gradient border showing.
        Ui.roundRect(x + 1, y + 1, w - 2, h - 2, 7,
            Ui.argb(0x0B0C16, fade * 0.85f));

        Heads.draw(key, name, x + 6, y + 6, 20, fade, px);

        /* name and hint beside the head */
        Ui.BOLD.draw(name, x + 34, y + 6, 10, px, Ui.argb(0xFFFFFF, fade));
        Ui.MEDIUM.draw("Switch account", x + 34, y + 19, 7.5f, px,
            Ui.argb(Ui.mix(Ui.MUTED, Ui.CYAN, this.chipHover), fade));
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException
    {
        // Only button 0 is handled, and nothing responds once the warp has started, so the
        // connection cannot be interrupted.
        if (button != 0 || this.warpStart != 0) return;

        // Converts to virtual units to match the stored rectangles.
        float vmx = mouseX / this.u, vmy = mouseY / this.u;
        if (Ui.inside(vmx, vmy, this.chip[0], this.chip[1], this.chip[2], this.chip[3]))
        {
            Ui.click();
            this.field_146297_k.func_147108_a(new AccountScreen(this));
            return;
        }
        if (Ui.inside(vmx, vmy, this.link[0], this.link[1], this.link[2], this.link[3]))
        {
            Ui.click();
            Ui.openLink("https://client-site.example");
            return;
        }
        // The items are tested in list order, and the first hit runs its action and stops.
        for (Item it : this.items)
        {
            if (Ui.inside(vmx, vmy, it.x, it.y, it.w, it.h))
            {
                Ui.click();
                it.action.run();
                return;
            }
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode)
    {
        /* all keys are ignored */
    }

    @Override
    public boolean func_73868_f()
    {
        return false;
    }
}

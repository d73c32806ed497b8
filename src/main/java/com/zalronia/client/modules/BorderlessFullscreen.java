package com.zalronia.client.modules;

import com.zalronia.client.ReloadClient;
import com.zalronia.client.module.Module;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

/**
 * Borderless fullscreen.
 *
 * While the game is in fullscreen and the module is enabled, exclusive
 * fullscreen is replaced by an undecorated window the size of the desktop.
 * Leaving borderless goes back to exclusive fullscreen, or to a normal
 * resizable window if the game left fullscreen.
 */
public final class BorderlessFullscreen extends Module {

    private static final String UNDECORATED = "org.lwjgl.opengl.Window.undecorated";

    private boolean borderless;

    public BorderlessFullscreen() {
        super("borderless", "Borderless Fullscreen", Module.Category.UTILITY,
                "Fullscreen as a borderless window: instant alt-tab, no minimising when the game loses focus.", true);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();

        boolean want = isActive() && mc.func_71372_G();
        try {
            // Also re-enters when the display reports exclusive fullscreen again while borderless;
            // enter turns that mode off.
            if (want && (!borderless || Display.isFullscreen())) enter(mc);
            else if (!want && borderless) exit(mc);
        } catch (Exception ex) {
            // Never let a window hiccup take the game down with it.
            ReloadClient.LOG.warn("Borderless fullscreen failed: " + ex);
            // Clearing the flag means the next tick tries to enter again for as long as borderless
            // is still wanted.
            borderless = false;
        }
    }

    /** Desktop mode exactly, but undecorated: exclusive mode off first. */
    private void enter(Minecraft mc) throws Exception {
        DisplayMode desk = Display.getDesktopDisplayMode();
        // Exclusive mode goes off before the window is reshaped to the desktop size.
        Display.setFullscreen(false);
        // Set before the mode change below, so the rebuilt window has no border.
        System.setProperty(UNDECORATED, "true");
        Display.setResizable(false);
        Display.setDisplayMode(new DisplayMode(desk.getWidth(), desk.getHeight()));
        // Pinned to the top-left corner so the window covers the whole desktop.
        Display.setLocation(0, 0);
        borderless = true;
        resize(mc, desk.getWidth(), desk.getHeight());
    }

    private void exit(Minecraft mc) throws Exception {
        // Reset first, so whichever window comes next is decorated again.
        System.setProperty(UNDECORATED, "false");
        if (mc.func_71372_G()) {
            DisplayMode desk = Display.getDesktopDisplayMode();
            Display.setDisplayMode(desk);
            Display.setFullscreen(true);
            resize(mc, desk.getWidth(), desk.getHeight());
        } else {
            // Never smaller than 320×240. If the stored size covers the whole desktop, it falls
            // back to 854×480 so the window does not fill the screen.
            int w = Math.max(320, mc.field_71443_c), h = Math.max(240, mc.field_71440_d);
            DisplayMode desk = Display.getDesktopDisplayMode();
            if (w >= desk.getWidth() && h >= desk.getHeight()) { w = 854; h = 480; }
            Display.setDisplayMode(new DisplayMode(w, h));
            // (-1, -1) lets LWJGL centre the window.
            Display.setLocation(-1, -1);
            Display.setResizable(true);
            resize(mc, w, h);
        }
        borderless = false;
    }

    /** Runs Minecraft.resize() by reflection so the game follows the new
     *  window size. */
    private static void resize(Minecraft mc, int w, int h) {
        try {
            Method m = ReflectionHelper.findMethod(
                    Minecraft.class, mc, new String[] { "resize", "func_71370_a" },
                    new Class<?>[] { int.class, int.class });
            m.invoke(mc, w, h);
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not resize after a display change: " + e);
        }
    }

}

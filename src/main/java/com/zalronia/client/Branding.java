package com.zalronia.client;

import com.zalronia.client.gui.AccountScreen;
import com.zalronia.client.gui.HudEditorScreen;
import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.gui.ReloadMainMenu;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.fml.client.FMLClientHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.opengl.Display;

/**
 * Themes the modded client as ZalroNia:
 * <ul>
 *   <li>the window title and icon,</li>
 *   <li>the main menu,</li>
 *   <li>the server list gains ZalroNia, pinned first,</li>
 *   <li>and {@code -Dreload.join=host:port} connects straight there.</li>
 * </ul>
 */
public final class Branding {
    /** Default server, pinned first in the list. Override with {@code -Dreload.server=host}. */
    public static final String SERVER = System.getProperty("reload.server", "play.server.example");
    /**
     * Also the name given to the server entry built for a -Dreload.join connection.
     */
    public static final String SERVER_NAME = "ZalroNia";

    /**
     * Pinning runs at most once per session, even when it fails.
     */
    private boolean pinned;

    /** Whether the {@code -Dreload.openScreen} screen was already opened (dev: quick visual checks). */
    private boolean devOpened;

    /** Value of {@code -Dreload.join=host:port}, if any; connected on the first tick in a menu. */
    private String join = System.getProperty("reload.join");
    /**
     * Raised by each main menu open while join is still set, and cleared on the tick that
     * connects.
     */
    private boolean joinNow;

    /** Set the window title and icon. */
    public static void applyWindow() {
        Display.setTitle("Reload Client " + ReloadClient.VERSION);
        try {
            ByteBuffer small = icon("icon_16.png");
            ByteBuffer big = icon("icon_32.png");
            // The icon is replaced only when both sizes load. A missing resource keeps the current
            // icon.
            if (small != null && big != null) {
                Display.setIcon(new ByteBuffer[]{small, big});
            }
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not set the window icon: " + e);
        }
    }

    /** RGBA icon as the window wants it. */
    private static ByteBuffer icon(String name) throws Exception {
        InputStream in = Branding.class.getResourceAsStream("/assets/reloadclient/textures/gui/" + name);
        if (in == null) {
            return null;
        }
        BufferedImage img = ImageIO.read(in);
        in.close();
        // Reads each pixel as one 0xAARRGGBB int.
        int[] argb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
        ByteBuffer buf = ByteBuffer.allocateDirect(argb.length * 4);
        for (int p : argb) {
            // Reorders the bytes to R, G, B, A. For example, 0x80FF0000 becomes FF 00 00 80.
            buf.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        }
        // Rewinds to position 0 so the reader sees the whole buffer.
        buf.flip();
        return buf;
    }

    @SubscribeEvent
    public void onGui(GuiOpenEvent e) {
        if (e.gui instanceof GuiMainMenu) {
            // Every vanilla main menu is replaced, each time it opens.
            e.gui = new ReloadMainMenu();
            // -Dreload.openScreen=hud|accounts|mods: developer convenience, to preview a screen.
            String dev = System.getProperty("reload.openScreen");
            if (dev != null && !devOpened) {
                devOpened = true;
                GuiScreen menu = e.gui;
                // "mods" may carry a settings target after one separator character.
                // "mods:keystrokes" opens with "keystrokes"; plain "mods" or "mods:" passes null.
                if (dev.startsWith("mods")) {
                    e.gui = new ModMenuScreen(menu)
                            .openSettings(dev.length() > 5 ? dev.substring(5) : null);
                } else if (dev.equals("hud")) {
                    e.gui = new HudEditorScreen(menu);
                } else if (dev.equals("accounts")) {
                    e.gui = new AccountScreen(menu);
                }
            }
            if (!pinned) {
                pinned = true;
                pinServer();
            }
            if (join != null) {
                joinNow = true;
            }
            // Reapplied on every main menu open, not only at startup.
            applyWindow();
        }
    }

    /** Connect to the {@code -Dreload.join} address once a menu is open. */
    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        if (!joinNow || e.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71462_r == null || mc.field_71441_e != null) {
            return; // wait until the menu is up and no world is loaded
        }
        joinNow = false;
        String address = join;
        // Cleared before connecting, so the join happens once even if the connection fails.
        join = null;
        FMLClientHandler.instance().setupServerList();
        FMLClientHandler.instance().connectToServer(mc.field_71462_r,
                new ServerData(SERVER_NAME, address, false));
    }

    /** Add ZalroNia to the server list, first. */
    private static void pinServer() {
        try {
            ServerList list = new ServerList(Minecraft.func_71410_x());
            list.func_78853_a();
            for (int i = 0; i < list.func_78856_c(); i++) {
                // Matched on address alone, ignoring case, so a renamed entry still counts as
                // present.
                if (list.func_78850_a(i).field_78845_b.equalsIgnoreCase(SERVER)) {
                    return; // already listed
                }
            }
            list.func_78849_a(new ServerData(SERVER_NAME, SERVER, false));
            // Rotate the new entry to the top.
            for (int i = list.func_78856_c() - 1; i > 0; i--) {
                list.func_78857_a(i, i - 1);
            }
            // Only written when an entry was added.
            list.func_78855_b();
        } catch (Exception e) {
            ReloadClient.LOG.warn("Could not pin the server: " + e);
        }
    }
}

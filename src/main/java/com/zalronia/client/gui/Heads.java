/*
 * Draws a player's avatar at a requested size, fetching each key's image once on a background
 * thread and showing a tinted box with the name's first letter until it arrives. On a cache miss,
 * draw calls load. load marks the key as requested, reads the image off-thread, then hands texture
 * creation to the client thread, which fills LOADED so later frames draw the texture.
 */
package com.zalronia.client.gui;

import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

/**
 * Player heads. mc-heads.net serves the avatar with no auth,
 * so ours is one HTTP read per account, off the client thread, cached forever.
 * A tinted initial until it arrives.
 */
public final class Heads {

    private static final Map<String, ResourceLocation> LOADED = new HashMap<String, ResourceLocation>();
    /**
     * Keys whose fetch has started; never cleared, so a failed or empty read is not retried and
     * that key keeps the initial.
     */
    private static final Map<String, Boolean> REQUESTED = new HashMap<String, Boolean>();

    private Heads() {}

    /** Draw one account's head, or a tinted initial if it has not arrived. */
    public static void draw(final String key, String name, float x, float y, float s, float fade, float px) {
        ResourceLocation loc = LOADED.get(key);
        if (loc == null) {
            Ui.roundRect(x, y, s, s, 3, Ui.argb(0x2A2D44, fade), Ui.argb(0x3A2D54, fade));
            // An empty name shows "?" instead of failing on substring.
            String initial = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
            float tw = Ui.BOLD.width(initial, s * 0.5f, 0, px);
            float th = Ui.BOLD.height(initial, s * 0.5f, 0, px);
            Ui.BOLD.draw(initial, x + (s - tw) / 2, y + (s - th) / 2, s * 0.5f, px, Ui.argb(0xFFFFFF, fade));
            // Runs every frame while the head is missing, but REQUESTED limits it to one thread
            // per key.
            load(key);
            return;
        }
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        // Alpha follows fade so the head fades with its screen; reset to opaque afterwards so
        // later draws are not tinted.
        GlStateManager.func_179131_c(1, 1, 1, fade);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(loc);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0);
        // The avatar is 64x64; scale it to the requested size.
        GlStateManager.func_179152_a(s / 64, s / 64, 1);
        // Draws the whole 64x64 texture, which the scale shrinks to s by s; for s = 32 the scale
        // is 0.5.
        Gui.func_146110_a(0, 0, 0, 0, 64, 64, 64, 64);
        GlStateManager.func_179121_F();
        GlStateManager.func_179131_c(1, 1, 1, 1);
    }

    private static void load(final String key) {
        if (REQUESTED.containsKey(key)) return;
        REQUESTED.put(key, Boolean.TRUE);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL("https://mc-heads.net/avatar/" + key + "/64").openConnection();
                    c.setConnectTimeout(8000);
                    c.setReadTimeout(8000);
                    c.setRequestProperty("User-Agent", "ReloadClient");
                    final BufferedImage img = ImageIO.read(c.getInputStream());
                    // ImageIO.read gives null when no reader decodes the stream; then nothing is
                    // cached.
                    if (img == null) return;
                    // Texture creation and registration need the GL context, so they run on the
                    // client thread.
                    Minecraft.func_71410_x().func_152344_a(new Runnable() {
                        public void run() {
                            DynamicTexture tex = new DynamicTexture(img);
                            LOADED.put(key, Minecraft.func_71410_x().func_110434_K().func_110578_a("reloadhead", tex));
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }, "Reload head " + key);
        // Daemon, so a pending fetch never keeps the game from exiting.
        t.setDaemon(true);
        t.start();
    }
}

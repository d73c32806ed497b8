package com.zalronia.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ServerData;

import org.lwjgl.opengl.Display;

import stub.GameServer;

/**
 * Boots the game stand-in once per test JVM through the start's own code (a temporary game
 * directory), then drives it: ticks, frames, real X input through xdotool, joining servers.
 */
public final class Game {
    public static Minecraft mc;
    public static File dir;

    private Game() {
    }

    public static synchronized Minecraft boot() throws Exception {
        if (mc == null) {
            dir = Files.createTempDirectory("reload-game").toFile();
            mc = Main.start(dir);
            frame();
        }
        return mc;
    }

    /** n ticks, each with the frame that follows it. */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            mc.func_71407_l();
            frame();
        }
    }

    public static void frame() {
        mc.renderFrame(1.0F);
        Display.update();
    }

    /** Real key presses (xdotool key names, e.g. "Shift_R", "ctrl+v"), read by the next ticks. */
    public static void key(String... keys) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList("xdotool", "mousemove", "--window", window(), "1", "1", "key"));
        cmd.addAll(Arrays.asList(keys));
        run(cmd.toArray(new String[0]));
        settle();
    }

    /** Holds a key down (xdotool keydown) or lets it go (keyup). */
    public static void hold(String key, boolean down) throws Exception {
        run("xdotool", "mousemove", "--window", window(), "1", "1", down ? "keydown" : "keyup", key);
        settle();
    }

    /** A real click at GUI coordinates (1 left, 2 middle, 3 right, 4/5 wheel up/down). */
    public static void click(int guiX, int guiY, int button) throws Exception {
        int scale = new ScaledResolution(mc).func_78325_e();
        run("xdotool", "mousemove", "--window", window(), String.valueOf(guiX * scale + scale / 2),
                String.valueOf(guiY * scale + scale / 2), "click", String.valueOf(button));
        settle();
    }

    /** Moves the real pointer to GUI coordinates (a hover) and draws a frame there. */
    public static void move(int guiX, int guiY) throws Exception {
        int scale = new ScaledResolution(mc).func_78325_e();
        run("xdotool", "mousemove", "--window", window(), String.valueOf(guiX * scale + scale / 2),
                String.valueOf(guiY * scale + scale / 2));
        settle();
    }

    /** Types text as real key presses. */
    public static void type(String text) throws Exception {
        run("xdotool", "mousemove", "--window", window(), "1", "1", "type", text);
        settle();
    }

    /** The game's X window (made anew when the display mode changes). */
    public static String window() throws Exception {
        return run("xdotool", "search", "--name", "^Reload Client").trim().split("\n")[0];
    }

    private static void settle() throws Exception {
        Thread.sleep(60);
        ticks(2);
    }

    /** Joins the game-server stand-in at that address (as a server list entry would). */
    public static GameServer join(String address) {
        mc.connectTo(new ServerData("Test", address, false));
        ticks(2);
        return GameServer.current();
    }

    /** Leaves any world and shows the main menu. */
    public static void leave() {
        GameServer.leave(mc);
        ticks(1);
    }

    /** The text drawn by the FontRenderer in one fresh frame. */
    public static List<String> text() {
        frame();
        return mc.field_71466_p.texts();
    }

    public static String run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String line; (line = r.readLine()) != null; ) out.append(line).append('\n');
        if (p.waitFor() != 0) throw new IllegalStateException(Arrays.toString(cmd) + ": " + out);
        return out.toString();
    }

    /**
     * Runs the start in its own JVM with these -D properties until a line of its output contains
     * {@code until} (or 40 s pass), and returns the output so far.
     */
    public static String start(String until, String... props) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Djava.library.path=/usr/lib/jni"));
        // The web services' names and trust, as the test JVM has them, so no start reaches the real ones.
        for (String p : new String[]{"jdk.net.hosts.file", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword"}) {
            if (System.getProperty(p) != null) cmd.add("-D" + p + "=" + System.getProperty(p));
        }
        for (String p : props) cmd.add("-D" + p);
        cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), Main.class.getName(),
                Files.createTempDirectory("reload-start").toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        long end = System.currentTimeMillis() + 40000;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; System.currentTimeMillis() < end && (line = r.readLine()) != null; ) {
                out.append(line).append('\n');
                if (line.contains(until)) break;
            }
        } finally {
            p.destroyForcibly().waitFor();
        }
        return out.toString();
    }
}

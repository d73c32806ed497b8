package net.minecraft.client.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/** Stand-in for Minecraft 1.8.9's GameSettings: the options and key bindings the mod reads, kept in options.txt. */
public class GameSettings {
    public float field_74341_c = 0.5F;
    public float field_74333_Y;
    public float field_74334_X = 70.0F;
    public int field_151451_c = 8;
    public int field_74320_O;
    public boolean field_74319_N;
    public boolean field_74330_P;
    /** advancedItemTooltips: toggled by F3+H. */
    public boolean field_82882_x;
    public KeyBinding field_74351_w = new KeyBinding("key.forward", Keyboard.KEY_W, "key.categories.movement");
    public KeyBinding field_74370_x = new KeyBinding("key.left", Keyboard.KEY_A, "key.categories.movement");
    public KeyBinding field_74368_y = new KeyBinding("key.back", Keyboard.KEY_S, "key.categories.movement");
    public KeyBinding field_74366_z = new KeyBinding("key.right", Keyboard.KEY_D, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", Keyboard.KEY_SPACE, "key.categories.movement");
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", Keyboard.KEY_LSHIFT, "key.categories.movement");
    public KeyBinding field_151444_V = new KeyBinding("key.sprint", Keyboard.KEY_LCONTROL, "key.categories.movement");
    public KeyBinding field_74312_F = new KeyBinding("key.attack", -100, "key.categories.gameplay");
    public KeyBinding field_74313_G = new KeyBinding("key.use", -99, "key.categories.gameplay");
    public KeyBinding field_74310_D = new KeyBinding("key.chat", Keyboard.KEY_T, "key.categories.multiplayer");
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", Keyboard.KEY_E, "key.categories.inventory");
    public KeyBinding[] field_74324_K = {field_74312_F, field_74313_G, field_74351_w, field_74370_x, field_74368_y,
            field_74366_z, field_74314_A, field_74311_E, field_151444_V, field_74310_D, field_151445_Q};

    private final File optionsFile;

    public GameSettings(Minecraft mc, File gameDir) {
        optionsFile = new File(gameDir, "options.txt");
        Properties p = new Properties();
        if (!optionsFile.isFile()) return;
        try {
            FileInputStream in = new FileInputStream(optionsFile);
            p.load(in);
            in.close();
        } catch (Exception e) {
            return;
        }
        for (KeyBinding k : field_74324_K) {
            String v = p.getProperty("key_" + k.func_151464_g());
            // A value that is not a number throws out of the constructor; Minecraft skips a bad
            // option line and goes on.
            if (v != null) k.func_151462_b(Integer.parseInt(v));
        }
    }

    /** setOptionKeyBinding */
    public void func_151440_a(KeyBinding key, int keyCode) {
        key.func_151462_b(keyCode);
        func_74303_b();
    }

    /** saveOptions: the key bindings (the others live for the session). */
    public void func_74303_b() {
        Properties p = new Properties();
        // Only key bindings are saved, in Java properties form; Minecraft writes every option as
        // name:value lines.
        for (KeyBinding k : field_74324_K) p.setProperty("key_" + k.func_151464_g(), String.valueOf(k.func_151463_i()));
        try {
            FileOutputStream out = new FileOutputStream(optionsFile);
            p.store(out, null);
            out.close();
        } catch (Exception e) {
            // A failed save throws here; Minecraft logs the error and carries on.
            throw new RuntimeException(e);
        }
    }

    /** getKeyDisplayString */
    public static String func_74298_c(int keyCode) {
        if (keyCode < 0) return "Button " + (keyCode + 101);
        if (keyCode > 255) return String.valueOf((char) (keyCode - 256)).toUpperCase();
        String name = Keyboard.getKeyName(keyCode);
        // A key with no LWJGL name shows NONE here; Minecraft returns whatever LWJGL gives.
        return name != null ? name : "NONE";
    }
}

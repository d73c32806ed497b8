package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.8.9's KeyBinding: a key's held state and its queued presses. */
public class KeyBinding implements Comparable<KeyBinding> {
    private static final List<KeyBinding> ALL = new ArrayList<KeyBinding>();

    private final String keyDescription;
    private final int keyCodeDefault;
    private final String keyCategory;
    private int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        this.keyCodeDefault = keyCode;
        this.keyCategory = category;
        ALL.add(this);
    }

    /** onTick: a press of this code counts once for each binding on it. */
    public static void func_74507_a(int keyCode) {
        if (keyCode == 0) return;
        for (KeyBinding k : ALL) if (k.keyCode == keyCode) k.pressTime++;
    }

    /** setKeyBindState */
    public static void func_74510_a(int keyCode, boolean pressed) {
        if (keyCode == 0) return;
        for (KeyBinding k : ALL) if (k.keyCode == keyCode) k.pressed = pressed;
    }

    /** resetKeyBindingArrayAndHash: the bindings are looked up by code each time, so nothing is cached. */
    public static void func_74508_b() {
    }

    /** isKeyDown */
    public boolean func_151470_d() {
        return pressed;
    }

    /** isPressed: takes one queued press. */
    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public String func_151464_g() {
        return keyDescription;
    }

    public int func_151463_i() {
        return keyCode;
    }

    public int func_151469_h() {
        return keyCodeDefault;
    }

    public void func_151462_b(int code) {
        keyCode = code;
    }

    @Override
    public int compareTo(KeyBinding o) {
        int c = keyCategory.compareTo(o.keyCategory);
        return c != 0 ? c : keyDescription.compareTo(o.keyDescription);
    }
}

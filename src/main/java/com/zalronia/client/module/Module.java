package com.zalronia.client.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;

/**
 * The base of every module: identity, category, toggle key, settings and the on/off state.
 *
 * Enabled is the player's own choice; active is enabled and not switched off by the server.
 */
public abstract class Module {

    protected static final Minecraft mc = Minecraft.func_71410_x();

    public final String id;
    public final String name;
    public final String description;
    public final Category category;
    /** The toggle key, kept apart from settings(). Unbound by default. */
    public final Setting.Key key;

    private final List<Setting<?>> settings = new ArrayList<Setting<?>>();
    private boolean enabled;

    protected Module(String id, String name, Category category, String description, boolean on) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.description = description;
        this.enabled = on;
        this.key = new Setting.Key("key", "Toggle key", Keyboard.KEY_NONE);
    }

    protected <S extends Setting<?>> S add(S setting) {
        settings.add(setting);
        return setting;
    }

    public List<Setting<?>> settings() {
        return Collections.unmodifiableList(settings);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Enabled and not switched off by the server. */
    public boolean isActive() {
        ModuleManager manager = ModuleManager.get();
        return enabled && (manager == null || manager.allowed(id));
    }

    public void setEnabled(boolean on) {
        if (on == enabled) return;
        enabled = on;
        if (on) onEnable();
        else onDisable();
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    /** Called once per tick at END while a world is loaded and the module is active. */
    public void onTick() {
    }

    protected void onEnable() {
    }

    protected void onDisable() {
    }

    public enum Category {
        HUD("HUD"),
        PVP("PvP"),
        FACTIONS("Factions"),
        VISUAL("Visual"),
        UTILITY("Utility");

        public final String display;

        Category(String display) {
            this.display = display;
        }
    }
}

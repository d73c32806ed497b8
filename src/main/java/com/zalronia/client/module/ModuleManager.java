/*
 * Registers modules by id and routes Forge client events to them. The tick handler calls onTick on
 * each active module once per client tick. The key handler opens the menu or toggles every module
 * whose bind matches, saving the config after each toggle. The mouse handler records each press
 * and passes it to active listener modules, and the overlay handler renders the active HUD
 * modules. A server-supplied id set blocks key toggling, and the constructor publishes the
 * instance that get() returns.
 */
package com.zalronia.client.module;

import com.zalronia.client.ClientConfig;
import com.zalronia.client.gui.HudEditorScreen;
import com.zalronia.client.gui.ModMenuScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

/**
 * Owns every module, ticks them, toggles them from the bind keys, draws the
 * HUD modules, and delivers clicks to whoever wants them.
 *
 * Feature modules only tick while a world is loaded.
 */
public final class ModuleManager {

    /**
     * Assigned in the constructor, so get() returns null until a ModuleManager exists, and the
     * latest one after that.
     */
    private static ModuleManager instance;

    public static ModuleManager get() {
        return instance;
    }

    /**
     * LinkedHashMap keeps registration order, so listings and event dispatch visit modules in the
     * order they were registered; a second module with the same id replaces the first in the map.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();

    /** Module ids the server disabled for the current session. */
    private final Set<String> disabledByServer = new HashSet<>();

    private final KeyBinding menuKey;

    public ModuleManager() {
        instance = this;
        // Right shift by default; registering it with ClientRegistry lets the game track its
        // presses and list it with the other controls.
        menuKey = new KeyBinding("Reload Client menu", Keyboard.KEY_RSHIFT, "Reload Client");
        ClientRegistry.registerKeyBinding(menuKey);
    }

    /**
     * Returns its argument with its own type, so a caller can register a module and keep it in a
     * typed field in one expression.
     */
    public <M extends Module> M register(M module) {
        modules.put(module.id, module);
        if (module instanceof MouseListener) {
            mouseListeners.add((MouseListener) module);
        }
        return module;
    }

    public List<Module> all() {
        // A fresh copy each call, so callers may change the list without touching the registry.
        return new ArrayList<Module>(modules.values());
    }

    public List<Module> in(Module.Category category) {
        List<Module> out = new ArrayList<Module>();
        for (Module m : modules.values()) if (m.category == category) out.add(m);
        return out;
    }

    public List<HudModule> hud() {
        List<HudModule> out = new ArrayList<HudModule>();
        for (Module m : modules.values()) if (m instanceof HudModule) out.add((HudModule) m);
        return out;
    }

    public Module byId(String id) {
        return modules.get(id);
    }

    // =================================================================
    // ---- server control ----------------------------------------------
    // =================================================================

    public boolean allowed(String id) {
        // Any id not in the set is allowed, so everything is allowed until a server sends a set.
        return !disabledByServer.contains(id);
    }

    public void setDisabledByServer(Set<String> ids) {
        // Replaces rather than merges; an empty set re-allows every module.
        disabledByServer.clear();
        disabledByServer.addAll(ids);
    }

    public Set<String> disabledByServer() {
        // Read-only view of the live set, so it reflects later calls to setDisabledByServer.
        return Collections.unmodifiableSet(disabledByServer);
    }

    // =================================================================
    // ---- mouse listeners -----------------------------------------------
    // =================================================================

    private final List<MouseListener> mouseListeners = new ArrayList<MouseListener>();

    /** Receives every mouse button press while its module is active. */
    public interface MouseListener {
        void onClick(int button);
    }

    // =================================================================
    // ---- events ------------------------------------------------------
    // =================================================================

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        // Forge fires client ticks in START and END phases; handling only END runs each module
        // once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Skips the whole tick while either client field is null, so no module's onTick runs with
        // them unset.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        for (Module m : modules.values()) {
            if (m.isActive()) m.onTick();
        }
    }

    @SubscribeEvent
    public void onKey(InputEvent.KeyInputEvent e) {
        Minecraft mc = Minecraft.func_71410_x();
        // Returns after opening the menu so the same press cannot also toggle a module bound to
        // the menu key; with a screen already open it falls through and the next check stops it.
        if (menuKey.func_151468_f() && mc.field_71462_r == null) {
            mc.func_147108_a(new ModMenuScreen());
            return;
        }

        // Only key-down events with no screen open get past here, so releasing a key does not
        // toggle again and typing in a GUI toggles nothing.
        if (!Keyboard.getEventKeyState() || mc.field_71462_r != null) return;
        int code = Keyboard.getEventKey();
        // Code 0 stops here, so a module whose bind is 0 is never toggled.
        if (code == Keyboard.KEY_NONE) return;

        for (Module m : modules.values()) {
            if (m.key.code() == code && allowed(m.id)) {
                m.toggle();
                ClientConfig.save();
            }
        }
    }

    /** Counts every click and hands it to any module that asked for it. */
    @SubscribeEvent
    public void onMouse(MouseEvent e) {
        // Wheel and motion events carry button -1, and releases have buttonstate false; only real
        // presses pass.
        if (!e.buttonstate || e.button < 0) return;
        // Counted before dispatch, whether or not any listener is active.
        Clicks.record(e.button);
        for (MouseListener l : mouseListeners) {
            // Listeners only enter the list through register(), which takes Modules, so each one
            // casts to Module here.
            if (((Module) l).isActive()) l.onClick(e.button);
        }
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post e) {
        // Post fires once per overlay element; matching ALL draws the HUD once per frame, after
        // the whole overlay.
        if (e.type != RenderGameOverlayEvent.ElementType.ALL) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71474_y.field_74330_P) return;
        // The editor draws its own.
        if (mc.field_71462_r instanceof HudEditorScreen) return;

        // Built fresh each frame so window resizes and GUI-scale changes apply immediately.
        ScaledResolution sr = new ScaledResolution(mc);
        for (HudModule h : hud()) {
            if (h.isActive()) h.render(sr, false);
        }
    }
}

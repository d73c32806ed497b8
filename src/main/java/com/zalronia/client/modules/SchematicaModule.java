package com.zalronia.client.modules;

import com.zalronia.client.gui.SchematicScreen;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.Setting;
import com.github.lunatrius.schematica.proxy.ClientProxy;

import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.lwjgl.input.Keyboard;

/**
 * Schematica - load, place and save schematics.
 *
 * The embedded Schematica engine does the rendering; this module owns the
 * menu, the keybind and turning the renderer on only while the module is
 * active.
 */
public final class SchematicaModule extends Module {

    final Setting.Key menuKey = add(new Setting.Key("menu-key", "Open menu key", Keyboard.KEY_P));

    public SchematicaModule() {
        super("schematica", "Schematica", Category.UTILITY,
                "Load schematics as ghost blocks, see what is missing or wrong, print them "
                        + "and save your own builds. P opens it.",
                true);
        // menuKey() reads whichever instance was constructed last. Calling it before any is
        // constructed dereferences null.
        instance = this;
    }

    private static SchematicaModule instance;

    public static Setting.Key menuKey() { return instance.menuKey; }

    @SubscribeEvent
    public void onTick(TickEvent.ClientTickEvent e) {
        // Synced once per tick at START, so the engine follows a toggle within one tick.
        if (e.phase != TickEvent.Phase.START) return;
        // Keep the engine's active flag in step with this module.
        ClientProxy.active = isActive();
    }

    @SubscribeEvent
    public void onKey(InputEvent.KeyInputEvent e) {
        // Ignored while inactive, with no player, or while any screen is open.
        if (!isActive() || mc.field_71439_g == null || mc.field_71462_r != null) return;

        int code = Keyboard.getEventKey();
        // Only presses, not releases, of the bound key open the menu. Codes of 0 or below never
        // match.
        if (!Keyboard.getEventKeyState() || code <= Keyboard.KEY_NONE || code != menuKey.code()) return;
        // Open on whatever is most worth looking at: nothing loaded means
        // choosing one, otherwise the operations on the placed copy.
        mc.func_147108_a(new SchematicScreen(ClientProxy.schematic == null
                ? SchematicScreen.Tab.LOAD : SchematicScreen.Tab.PLACE));
    }
}

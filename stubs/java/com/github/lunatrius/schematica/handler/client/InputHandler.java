package com.github.lunatrius.schematica.handler.client;

/** Stand-in for Schematica's key handling: its key bindings and what they do in game. */

import com.github.lunatrius.schematica.client.printer.SchematicPrinter;
import com.github.lunatrius.schematica.client.renderer.RenderSchematic;
import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.proxy.ClientProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;

import org.lwjgl.input.Keyboard;

public class InputHandler {
    public static final InputHandler INSTANCE = new InputHandler();

    private static final String CATEGORY = "Schematica";

    public static final KeyBinding KEY_TOGGLE = new KeyBinding("Show or hide the schematic", Keyboard.KEY_MULTIPLY, CATEGORY);
    public static final KeyBinding KEY_PRINTER = new KeyBinding("Start or stop the printer", Keyboard.KEY_DIVIDE, CATEGORY);
    public static final KeyBinding KEY_LAYER_INC = new KeyBinding("Next layer", Keyboard.KEY_ADD, CATEGORY);
    public static final KeyBinding KEY_LAYER_DEC = new KeyBinding("Previous layer", Keyboard.KEY_SUBTRACT, CATEGORY);
    public static final KeyBinding KEY_MOVE_HERE = new KeyBinding("Move the schematic here", Keyboard.KEY_NUMPAD0, CATEGORY);

    /** Every Schematica binding, in the order the key screen lists them. */
    public static final KeyBinding[] KEY_BINDINGS = {KEY_TOGGLE, KEY_PRINTER, KEY_LAYER_INC, KEY_LAYER_DEC, KEY_MOVE_HERE};

    /**
     * In game with no screen open and the engine active: the bindings above act on the loaded
     * schematic, and (when "arrowKeyMove" is on) the arrow keys move it one block relative to where
     * the player looks, with Shift moving it up (Up) and down (Down).
     */
    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        boolean usable = ClientProxy.active && mc != null && mc.field_71439_g != null && mc.field_71462_r == null;
        // Presses are taken either way, so none is kept for later.
        boolean toggle = KEY_TOGGLE.func_151468_f();
        boolean printer = KEY_PRINTER.func_151468_f();
        boolean up = KEY_LAYER_INC.func_151468_f();
        boolean down = KEY_LAYER_DEC.func_151468_f();
        boolean here = KEY_MOVE_HERE.func_151468_f();
        SchematicWorld world = ClientProxy.schematic;
        if (!usable || world == null) return;

        if (toggle) {
            world.toggleRendering();
            RenderSchematic.INSTANCE.refresh();
        }
        if (printer && SchematicPrinter.INSTANCE.isEnabled()) {
            SchematicPrinter.INSTANCE.setPrinting(!SchematicPrinter.INSTANCE.isPrinting());
        }
        if (up || down) {
            if (world.layerMode == SchematicWorld.LayerMode.ALL) world.layerMode = SchematicWorld.LayerMode.SINGLE_LAYER;
            world.renderingLayer = Math.max(0, Math.min(world.func_72800_K() - 1, world.renderingLayer + (up ? 1 : -1)));
            RenderSchematic.INSTANCE.refresh();
        }
        if (here) {
            ClientProxy.moveSchematicToPlayer(world);
            changed();
        }
        if (Configuration.general.arrowKeyMove.getValue() && Keyboard.getEventKeyState()) {
            arrowKey(Keyboard.getEventKey(), mc.field_71439_g, world);
        }
    }

    private static void arrowKey(int key, EntityPlayer player, SchematicWorld world) {
        if (key != Keyboard.KEY_UP && key != Keyboard.KEY_DOWN && key != Keyboard.KEY_LEFT && key != Keyboard.KEY_RIGHT) {
            return;
        }
        boolean shift = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
        if (shift) {
            if (key == Keyboard.KEY_UP) world.position.field_177960_b++;
            else if (key == Keyboard.KEY_DOWN) world.position.field_177960_b--;
            else return;
            changed();
            return;
        }
        // The way the player faces: 0 south (+z), 1 west (-x), 2 north (-z), 3 east (+x).
        int facing = (int) Math.floor(player.field_70177_z * 4.0 / 360.0 + 0.5) & 3;
        int turn = key == Keyboard.KEY_UP ? 0 : key == Keyboard.KEY_RIGHT ? 1 : key == Keyboard.KEY_DOWN ? 2 : 3;
        int dir = (facing + turn) & 3;
        int[] dx = {0, -1, 0, 1};
        int[] dz = {1, 0, -1, 0};
        world.position.field_177962_a += dx[dir];
        world.position.field_177961_c += dz[dir];
        changed();
    }

    private static void changed() {
        RenderSchematic.INSTANCE.refresh();
        SchematicPrinter.INSTANCE.refresh();
    }
}

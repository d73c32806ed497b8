package net.minecraft.client.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** Stand-in for Minecraft 1.8.9's GuiScreen: size, input dispatch from LWJGL events, clipboard. */
public class GuiScreen extends Gui {
    /** The clipboard when the system one can't be had (a headless run). */
    private static String localClipboard = "";

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;
    private int eventButton = -1;
    private long lastMouseEvent;

    /** setWorldAndResolution */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        func_73866_w_();
    }

    /** initGui */
    public void func_73866_w_() {
    }

    /** drawScreen */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    /** keyTyped: Esc closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(null);
    }

    /** mouseClicked */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException {
    }

    /** mouseReleased */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
    }

    /** mouseClickMove */
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
    }

    /** handleMouseInput: one LWJGL mouse event, in screen coordinates. */
    public void func_146274_d() throws IOException {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = System.currentTimeMillis();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_146286_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_146273_a(x, y, eventButton, System.currentTimeMillis() - lastMouseEvent);
        }
    }

    /** handleKeyboardInput: one LWJGL key event. */
    public void func_146282_l() throws IOException {
        // Unlike the game, which passes every key event on to Minecraft afterwards, this stub does
        // not, so keys such as screenshot and fullscreen do nothing while a screen is open.
        if (Keyboard.getEventKeyState()) func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    /** onGuiClosed */
    public void func_146281_b() {
    }

    /** doesGuiPauseGame */
    public boolean func_73868_f() {
        return true;
    }

    /** isCtrlKeyDown */
    public static boolean func_146271_m() {
        // Only the Control keys count here, while the game checks the Command keys instead on a
        // Mac.
        return Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
    }

    /** isShiftKeyDown */
    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    /** isKeyComboCtrlV */
    public static boolean func_175279_e(int keyID) {
        return keyID == Keyboard.KEY_V && func_146271_m() && !func_146272_n()
                && !Keyboard.isKeyDown(Keyboard.KEY_LMENU) && !Keyboard.isKeyDown(Keyboard.KEY_RMENU);
    }

    /** getClipboardString */
    public static String func_146277_j() {
        try {
            Object data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            return data == null ? "" : (String) data;
        } catch (Exception | Error e) {
            // When the system clipboard fails, this gives the last text set here, whereas the game
            // gives an empty string.
            return localClipboard;
        }
    }

    /** setClipboardString */
    public static void func_146275_d(String text) {
        // An empty or null text still replaces the clipboard here, while the game leaves the
        // clipboard as it is for empty text.
        localClipboard = text == null ? "" : text;
        try {
            StringSelection s = new StringSelection(localClipboard);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, null);
        } catch (Exception | Error e) {
            // headless: the local clipboard holds it
        }
    }
}

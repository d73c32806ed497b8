/*
 * A cut-down client: it opens an LWJGL window and runs a loop that runs scheduled tasks, ticks
 * input and the loaded world at 20 ticks a second, and draws the world, the HUD and the open
 * screen, with the world, player and connection handed in through loadWorld.
 */
package net.minecraft.client;

/** Stand-in for Minecraft 1.8.9's Minecraft: the real LWJGL window, the game loop and what Reload Client reads. */

import com.mojang.authlib.properties.PropertyMap;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiInventory;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Session;
import net.minecraft.util.Timer;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class Minecraft {
    private static final Logger LOG = LogManager.getLogger("Minecraft");
    private static Minecraft theMinecraft;
    private static int debugFPS;

    public final File field_71412_D;
    public GameSettings field_71474_y;
    public FontRenderer field_71466_p;
    public GuiScreen field_71462_r;
    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public PlayerControllerMP field_71442_b;
    public EffectRenderer field_71452_i;
    public GuiIngame field_71456_v;
    public EntityRenderer field_71460_t;
    public MovingObjectPosition field_71476_x;
    public int field_71443_c;
    public int field_71440_d;

    private Timer field_71428_T = new Timer(20f);
    private Session field_71449_j;
    private final PropertyMap field_181038_N = new PropertyMap();
    private TextureManager textureManager;
    private TextureMap blockAtlas;
    private RenderManager renderManager;
    private RenderItem renderItem;
    private SoundHandler soundHandler;
    private IResourceManager resourceManager;
    private ServerData currentServerData;
    private NetHandlerPlayClient netHandler;
    private boolean singleplayer;
    private boolean fullscreen;
    private volatile boolean running = true;
    private final Thread clientThread = Thread.currentThread();
    private final Queue<FutureTask<?>> scheduledTasks = new ConcurrentLinkedQueue<FutureTask<?>>();
    private long lastTickNanos = System.nanoTime();
    private long fpsWindowStart = System.currentTimeMillis();
    private int framesThisSecond;
    private boolean useHeld;

    public Minecraft(File gameDir, Session session, int width, int height) {
        theMinecraft = this;
        this.field_71412_D = gameDir;
        this.field_71449_j = session;
        this.field_71443_c = width;
        this.field_71440_d = height;
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    /** getDebugFPS */
    public static int func_175610_ah() {
        return debugFPS;
    }

    /** startGame: opens the window and builds what the game renders with. */
    public void func_71384_a() throws Exception {
        field_71412_D.mkdirs();
        Display.setDisplayMode(new DisplayMode(field_71443_c, field_71440_d));
        Display.setTitle("Minecraft 1.8.9");
        Display.setResizable(true);
        Display.create();
        field_71474_y = new GameSettings(this, field_71412_D);
        textureManager = new TextureManager();
        blockAtlas = new TextureMap("textures/atlas/blocks.png");
        resourceManager = new SimpleReloadableResourceManager();
        field_71466_p = new FontRenderer();
        renderManager = new RenderManager();
        renderItem = new RenderItem();
        soundHandler = new SoundHandler();
        field_71460_t = new EntityRenderer(this);
        field_71452_i = new EffectRenderer();
        field_71456_v = new GuiIngame(this);
        field_71442_b = new PlayerControllerMP(this);
    }

    /** The game loop, until Quit or the window closes. */
    public void func_99999_d() {
        while (running && !Display.isCloseRequested()) {
            func_71411_J();
        }
        Display.destroy();
    }

    /** runGameLoop: one frame - scheduled tasks, the ticks that are due, the render, the swap. */
    public void func_71411_J() {
        FutureTask<?> task;
        while ((task = scheduledTasks.poll()) != null) runTask(task);
        long now = System.nanoTime();
        int due = (int) Math.min(10, (now - lastTickNanos) / 50000000L);
        lastTickNanos += due * 50000000L;
        if (due == 10) lastTickNanos = now;
        for (int i = 0; i < due; i++) func_71407_l();
        field_71428_T.field_74281_c = (now - lastTickNanos) / 50000000f;
        renderFrame(field_71428_T.field_74281_c);
        Display.update();
        // The frame rate is always capped at 60 here, whereas the game calls sync only when the
        // frame-limit setting is below its maximum, and then with that limit.
        Display.sync(60);
        if (Display.wasResized()) func_71370_a(Display.getWidth(), Display.getHeight());
        framesThisSecond++;
        if (System.currentTimeMillis() - fpsWindowStart >= 1000L) {
            debugFPS = framesThisSecond;
            framesThisSecond = 0;
            fpsWindowStart = System.currentTimeMillis();
        }
    }

    /** runTick: START, keys, mouse, the world's entities, END. */
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        while (Keyboard.next()) {
            int key = Keyboard.getEventKey() == 0 ? Keyboard.getEventCharacter() + 256 : Keyboard.getEventKey();
            boolean down = Keyboard.getEventKeyState();
            KeyBinding.func_74510_a(key, down);
            if (down) KeyBinding.func_74507_a(key);
            if (field_71462_r != null) {
                try {
                    field_71462_r.func_146282_l();
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                if (down && key == Keyboard.KEY_ESCAPE) func_147108_a(new GuiIngameMenu());
                if (down && key == field_71474_y.field_151445_Q.func_151463_i()) func_147108_a(new GuiInventory(field_71439_g));
                if (down && key == Keyboard.KEY_F1) field_71474_y.field_74319_N = !field_71474_y.field_74319_N;
                if (down && key == Keyboard.KEY_F11) func_71352_k();
                if (down && key == Keyboard.KEY_H && Keyboard.isKeyDown(Keyboard.KEY_F3)) {
                    field_71474_y.field_82882_x = !field_71474_y.field_82882_x;
                }
                MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
            }
        }
        while (Mouse.next()) {
            int button = Mouse.getEventButton();
            boolean down = Mouse.getEventButtonState();
            if (button >= 0) {
                KeyBinding.func_74510_a(button - 100, down);
                if (down) KeyBinding.func_74507_a(button - 100);
            }
            if (MinecraftForge.EVENT_BUS.post(new MouseEvent())) continue;
            if (field_71462_r != null) {
                try {
                    field_71462_r.func_146274_d();
                } catch (java.io.IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        if (field_71441_e != null) {
            useItem();
            field_71441_e.func_72835_b();
            field_71441_e.func_72939_s();
            field_71460_t.func_78464_a();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The use button: pressed with a sword, bow or food in hand, the item is in use until it is let go. */
    private void useItem() {
        boolean held = field_71474_y.field_74313_G.func_151470_d() && field_71462_r == null;
        ItemStack stack = field_71439_g.func_70694_bm();
        int duration = stack == null ? 0 : stack.func_77973_b().func_77626_a(stack);
        if (held && !useHeld && !field_71439_g.func_71039_bw() && duration > 0) {
            field_71439_g.func_71008_a(stack, duration);
        } else if (!held && useHeld) {
            field_71439_g.func_71041_bz();
        }
        useHeld = held;
    }

    /** The render pass of one frame. */
    public void renderFrame(float partialTicks) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
        GL11.glViewport(0, 0, field_71443_c, field_71440_d);
        GL11.glClearColor(0f, 0f, 0f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        field_71466_p.newFrame();
        renderItem.newFrame();
        Tessellator.func_178181_a().newFrame();
        net.minecraft.client.gui.Gui.DRAWN.clear();
        ScaledResolution sr = new ScaledResolution(this);
        setupOverlay(sr);
        if (field_71441_e != null && field_71439_g != null) {
            field_71460_t.func_78480_b(partialTicks);
            setupOverlay(sr);
            if (!field_71474_y.field_74319_N || field_71462_r != null) field_71456_v.func_175180_a(partialTicks);
        }
        if (field_71462_r != null) {
            int mx = Mouse.getX() * sr.func_78326_a() / field_71443_c;
            int my = sr.func_78328_b() - Mouse.getY() * sr.func_78328_b() / field_71440_d - 1;
            field_71462_r.func_73863_a(mx, my, partialTicks);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
    }

    /** setupOverlayRendering: depth cleared, lighting off as the world pass leaves it in the game, the GUI projection. */
    private static void setupOverlay(ScaledResolution sr) {
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0.0D, sr.func_78327_c(), sr.func_78324_d(), 0.0D, 1000.0D, 3000.0D);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
    }

    /** displayGuiScreen */
    public void func_147108_a(GuiScreen screen) {
        // Unlike the game, a null screen with a dead player does not open the game-over screen,
        // and the mouse is never grabbed or released when a screen opens or closes.
        if (screen == null && field_71441_e == null) screen = new GuiMainMenu();
        GuiOpenEvent event = new GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.gui;
        if (field_71462_r != null && screen != field_71462_r) field_71462_r.func_146281_b();
        field_71462_r = screen;
        LOG.info("Screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            ScaledResolution sr = new ScaledResolution(this);
            screen.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /** resize */
    private void func_71370_a(int width, int height) {
        field_71443_c = Math.max(1, width);
        field_71440_d = Math.max(1, height);
        if (field_71462_r != null) {
            ScaledResolution sr = new ScaledResolution(this);
            field_71462_r.func_146280_a(this, sr.func_78326_a(), sr.func_78328_b());
        }
    }

    /** isFullScreen */
    public boolean func_71372_G() {
        return fullscreen;
    }

    /** toggleFullscreen */
    public void func_71352_k() {
        try {
            fullscreen = !fullscreen;
            if (fullscreen) {
                Display.setDisplayMode(Display.getDesktopDisplayMode());
                Display.setFullscreen(true);
            } else {
                Display.setFullscreen(false);
                // Leaving fullscreen always gives an 854 by 480 window, whereas the game restores
                // the window size from before fullscreen.
                Display.setDisplayMode(new DisplayMode(854, 480));
            }
            func_71370_a(Display.getDisplayMode().getWidth(), Display.getDisplayMode().getHeight());
            Display.update();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Joins the game-server stand-in at that address (GuiConnecting and FMLClientHandler come here). */
    public void connectTo(ServerData data) {
        stub.GameServer.join(this, data);
    }

    /** Loads a world with its player and connection, or unloads (all null) and shows the main menu. */
    public void loadWorld(WorldClient world, EntityPlayerSP player, NetHandlerPlayClient net, ServerData data) {
        field_71441_e = world;
        field_71439_g = player;
        netHandler = net;
        currentServerData = data;
        singleplayer = world != null && data == null;
        func_147108_a(null);
    }

    /** getSystemTime */
    public static long func_71386_F() {
        // Reads the wall clock, whereas the game derives milliseconds from the LWJGL timer.
        return System.currentTimeMillis();
    }

    /** shutdown */
    public void func_71400_g() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** addScheduledTask: run at once on the client thread, else queued for the next frame. */
    public com.google.common.util.concurrent.ListenableFuture<Object> func_152344_a(Runnable task) {
        // On the client thread the task runs at once and anything it throws is only logged, so the
        // returned future still succeeds where the game returns a failed one. Off that thread the
        // returned future is already done before the queued task runs, whereas the game returns
        // the queued task itself.
        FutureTask<Object> f = new FutureTask<Object>(task, null);
        if (Thread.currentThread() == clientThread) runTask(f);
        else scheduledTasks.add(f);
        return com.google.common.util.concurrent.Futures.immediateFuture(null);
    }

    /** Runs a scheduled task and logs what it threw, as the game does. */
    private static void runTask(FutureTask<?> task) {
        task.run();
        try {
            task.get();
        } catch (Exception e) {
            LOG.fatal("Error executing task", e);
        }
    }

    public Session func_110432_I() {
        return field_71449_j;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    public TextureMap func_147117_R() {
        return blockAtlas;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    public RenderManager func_175598_ae() {
        return renderManager;
    }

    public RenderItem func_175599_af() {
        return renderItem;
    }

    public ServerData func_147104_D() {
        return currentServerData;
    }

    public NetHandlerPlayClient func_147114_u() {
        return netHandler;
    }

    /** isSingleplayer */
    public boolean func_71356_B() {
        // Here this is true for any world loaded without server data, whereas the game asks
        // whether its integrated server is running.
        return singleplayer;
    }
}

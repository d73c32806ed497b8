/*
 * Runs each game-state module inside one joined world and checks both its effect and that
 * switching it off puts the game back. The game boots once, joins the local server and records
 * every module's enabled flag. After each test, restore puts those flags back, removes every
 * entity but the player, and resets health, fire, sprint, armour, the first hotbar slot, item use,
 * rotation and the camera view, then ticks once. Helpers find modules and settings by id, count
 * matching pixels in a rendered frame, and look up played sounds.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;

import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraftforge.client.event.RenderBlockOverlayEvent.OverlayType;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/** M game-state modules: each changes what the game draws, reads or holds, and puts it back when off. */
public class GameStateModulesTest {
    /**
     * Each module's enabled flag right after joining, keyed by id; restore reapplies it, so a test
     * that toggles modules hands the same defaults to the next test.
     */
    private static final Map<String, Boolean> DEFAULTS = new HashMap<String, Boolean>();
    /**
     * Read once after joining; tests read the fov, fog density, overlays, time, rain and hurt tilt
     * this renderer recorded for the last frame.
     */
    private static EntityRenderer renderer;
    private EntityPlayerSP player;

    @BeforeClass
    public static void inGame() throws Exception {
        Game.boot();
        // Joining comes before the defaults are read, so DEFAULTS holds the flags as they stand in
        // a world.
        Game.join("localhost");
        renderer = Game.mc.field_71460_t;
        for (Module m : ModuleManager.get().all()) DEFAULTS.put(m.id, m.isEnabled());
    }

    @AfterClass
    public static void out() {
        // Returns to the main menu once every test in this class has run.
        Game.leave();
    }

    @Before
    public void setUp() {
        // restore spares exactly this entity while removing the rest, so it must be the player of
        // the current world.
        player = Game.mc.field_71439_g;
    }

    @After
    public void restore() throws Exception {
        // setEnabled returns early when the flag is unchanged, so modules a test never touched get
        // no onEnable or onDisable call.
        for (Module m : ModuleManager.get().all()) m.setEnabled(DEFAULTS.get(m.id));
        // The list is copied first so that removing entities does not change the list being
        // iterated.
        for (Entity e : Game.mc.field_71441_e.field_72996_f.toArray(new Entity[0])) {
            if (e != player) Game.mc.field_71441_e.func_72900_e(e);
        }
        // These lines undo what single tests change: low health, fire, sprint, worn armour and the
        // held item.
        player.func_70606_j(20F);
        player.setBurning(false);
        player.func_70031_b(false);
        player.field_71071_by.field_70460_b = new ItemStack[4];
        player.field_71071_by.field_70462_a[0] = null;
        player.func_71041_bz();
        // Yaw and pitch back to 0; the freelook, compass-like and radar checks assume a known
        // facing.
        player.field_70177_z = player.field_70125_A = 0F;
        // View 0 is the one freelook must return to when Alt is released.
        Game.mc.field_71474_y.field_74320_O = 0;
        // One tick lets the modules see the restored state before the next test starts.
        Game.ticks(1);
    }

    static Module module(String id) {
        return ModuleManager.get().byId(id);
    }

    static Setting<?> setting(String module, String id) {
        // An unknown setting id throws, so a misspelt id fails the test instead of yielding null.
        for (Setting<?> s : module(module).settings()) if (s.id.equals(id)) return s;
        throw new IllegalArgumentException(id);
    }

    /** Pixels of one fresh frame (before the swap) whose RGB matches. */
    static int pixels(IntPredicate rgb) {
        // Renders without swapping so glReadPixels reads this frame's back buffer; Display.update
        // at the end then swaps.
        Game.mc.renderFrame(1F);
        int w = Display.getWidth(), h = Display.getHeight(), n = 0;
        // Four bytes per pixel, for RGBA.
        ByteBuffer b = BufferUtils.createByteBuffer(w * h * 4);
        GL11.glReadPixels(0, 0, w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
        for (int i = 0; i < w * h; i++) {
            // Packs red, green and blue into 0xRRGGBB; bytes 0x55, 0xFF, 0xFF give 0x55FFFF. The
            // next get skips alpha.
            int c = (b.get() & 0xFF) << 16 | (b.get() & 0xFF) << 8 | (b.get() & 0xFF);
            b.get();
            if (rgb.test(c)) n++;
        }
        Display.update();
        return n;
    }

    static boolean played(String sound) {
        // Only the resource path is compared, so "note.bd" matches without its domain prefix.
        for (ISound s : Game.mc.func_147118_V().played) if (s.func_147650_b().func_110623_a().equals(sound)) return true;
        return false;
    }

    @Test
    public void zoomHeldLowersFovAndSensitivityScrollZoomsFurtherReleaseRestores() throws Exception {
        // Kept so the release can be checked against the exact original value.
        float sensitivity = Game.mc.field_71474_y.field_74341_c;
        Game.hold("c", true);
        Game.ticks(30);
        // After 30 ticks with the key held, fov settles at a quarter of 70, 17.5, and sensitivity
        // is halved.
        assertEquals(70F / 4F, renderer.fov, 0.1F);
        assertEquals(sensitivity / 2F, Game.mc.field_71474_y.field_74341_c, 0.01F);
        // Button 4 is a wheel-up notch; it divides the zoomed fov by 1.15, so 17.5 / 1.15 ≈ 15.2.
        Game.click(100, 100, 4);
        Game.ticks(30);
        assertEquals(70F / 4F / 1.15F, renderer.fov, 0.1F);
        Game.hold("c", false);
        Game.ticks(30);
        assertEquals(70F, renderer.fov, 0.001F);
        // Delta 0: sensitivity must come back exactly, not approximately.
        assertEquals(sensitivity, Game.mc.field_71474_y.field_74341_c, 0F);
    }

    @Test
    public void fullbrightRaisesGammaAndRestoresIt() {
        // Setting a low gamma first shows that switching off restores the earlier value, here 0.3,
        // rather than some fixed default.
        Game.mc.field_71474_y.field_74333_Y = 0.3F;
        module("fullbright").setEnabled(true);
        Game.ticks(1);
        assertEquals(100F, Game.mc.field_71474_y.field_74333_Y, 0F);
        module("fullbright").setEnabled(false);
        Game.ticks(1);
        assertEquals(0.3F, Game.mc.field_71474_y.field_74333_Y, 0F);
    }

    @Test
    public void crosshairReplacesTheVanillaOne() {
        Game.frame();
        assertTrue(Game.mc.field_71456_v.vanillaDrawn.contains(ElementType.CROSSHAIRS));
        // Baseline count of exact 0x55FFFF pixels with the module off; enabling must add more than
        // 20 and stop the vanilla crosshair being drawn.
        int off = pixels(c -> c == 0x55FFFF);
        module("crosshair").setEnabled(true);
        assertTrue(pixels(c -> c == 0x55FFFF) > off + 20);
        assertFalse(Game.mc.field_71456_v.vanillaDrawn.contains(ElementType.CROSSHAIRS));
    }

    @Test
    public void cleanViewHidesFireAndPumpkinOverlays() {
        // Burning plus a pumpkin in armour slot 3 would call for the fire overlay and the helmet
        // overlay; the module is on by default here, so neither is drawn until it is disabled.
        player.setBurning(true);
        player.field_71071_by.field_70460_b[3] = new ItemStack(Blocks.field_150423_aK);
        Game.frame();
        assertTrue(renderer.overlays.isEmpty());
        assertFalse(Game.mc.field_71456_v.vanillaDrawn.contains(ElementType.HELMET));
        module("cleanview").setEnabled(false);
        Game.frame();
        assertTrue(renderer.overlays.contains(OverlayType.FIRE));
        assertTrue(Game.mc.field_71456_v.vanillaDrawn.contains(ElementType.HELMET));
    }

    @Test
    public void timeChangerDrawsYourTimeOfDayAndClearWeatherNoRain() {
        // Night time 18000 and full rain; with both modules on, the renderer draws time 6000 and
        // rain 0.
        Game.mc.field_71441_e.func_72877_b(18000);
        Game.mc.field_71441_e.func_72894_k(1F);
        module("timechanger").setEnabled(true);
        module("clearweather").setEnabled(true);
        Game.ticks(3);
        assertEquals(6000, renderer.worldTime);
        assertEquals(0F, renderer.rain, 0F);
        module("timechanger").setEnabled(false);
        module("clearweather").setEnabled(false);
        // Set again after disabling, so the check reads the world's own values rather than
        // anything the modules left behind.
        Game.mc.field_71441_e.func_72877_b(18000);
        Game.mc.field_71441_e.func_72894_k(1F);
        Game.frame();
        assertEquals(18000, renderer.worldTime);
        assertEquals(1F, renderer.rain, 0F);
    }

    @Test
    public void freelookTurnsTheCameraNotThePlayer() throws Exception {
        // The game window must have the X focus for relative mouse motion to turn the view.
        focus("xdotool search --name '^Reload Client'");
        try {
            Game.ticks(2);
            player.field_70177_z = 0F;
            Game.hold("Alt_L", true);
            // Moves the real pointer 60 pixels to the right while Alt is held.
            Game.run("xdotool", "mousemove_relative", "--", "60", "0");
            Game.ticks(3);
            // Freelook switches to view 1 and turns the render yaw by more than 1 degree, while
            // the player's own yaw stays 0.
            assertEquals(1, Game.mc.field_71474_y.field_74320_O);
            assertNotEquals(0F, Game.mc.func_175598_ae().field_78735_i, 1F);
            assertEquals(0F, player.field_70177_z, 0F);
            Game.hold("Alt_L", false);
            // Checked with no tick in between: releasing Alt restores first person at once.
            assertEquals(0, Game.mc.field_71474_y.field_74320_O);
            float yaw = player.field_70177_z;
            Game.run("xdotool", "mousemove_relative", "--", "60", "0");
            Game.ticks(3);
            // Without Alt, the same motion now turns the player.
            assertNotEquals(yaw, player.field_70177_z, 1F);
        } finally {
            // A maxdepth 0 search with an empty name matches the root window, which takes the
            // focus back from the game.
            focus("xdotool search --maxdepth 0 --name ''");
        }
    }

    /** Gives the X focus to the first window found (the mouse turns the player only in a focused window). */
    private static void focus(String search) throws Exception {
        Game.run("sh", "-c", "xdotool windowfocus --sync $(" + search + " | head -1)");
        Game.ticks(1);
    }

    @Test
    public void staticFovKeepsTheSprintFovSteady() {
        // Sprinting multiplies fov by 1.15, 70 × 1.15 = 80.5; with staticfov on it stays 70.
        player.func_70031_b(true);
        Game.frame();
        assertEquals(70F * 1.15F, renderer.fov, 0.01F);
        module("staticfov").setEnabled(true);
        Game.frame();
        assertEquals(70F, renderer.fov, 0.01F);
    }

    @Test
    public void clearFluidsThinsWaterAndLavaFog() {
        // The block at eye height; filling it puts the camera inside the fluid.
        BlockPos eyes = new BlockPos(player.func_174824_e(1F));
        try {
            Game.mc.field_71441_e.func_175656_a(eyes, Blocks.field_150355_j.func_176223_P());
            Game.frame();
            // Water fog density is 0.1 with the module off, 0.015 with it on; lava with it on
            // gives 0.08.
            assertEquals(0.1F, renderer.fogDensity, 0F);
            module("clearfluids").setEnabled(true);
            Game.frame();
            assertEquals(0.015F, renderer.fogDensity, 0F);
            Game.mc.field_71441_e.func_175656_a(eyes, Blocks.field_150353_l.func_176223_P());
            Game.frame();
            assertEquals(0.08F, renderer.fogDensity, 0F);
        } finally {
            // Runs even when an assertion fails, so later tests do not start with the camera in a
            // fluid.
            Game.mc.field_71441_e.func_175698_g(eyes);
        }
    }

    @Test
    public void fpsBoostDrawsStackedTntOnceAndPutsWeightsBack() {
        // Two primed TNT 0.1 block apart on each axis; fpsboost is on by default, so after a tick
        // the first keeps render weight 1.0 and the second is set to 0.
        EntityTNTPrimed a = new EntityTNTPrimed(Game.mc.field_71441_e, 3.2, 64, 3.2, null);
        EntityTNTPrimed b = new EntityTNTPrimed(Game.mc.field_71441_e, 3.3, 64, 3.3, null);
        Game.mc.field_71441_e.func_72838_d(a);
        Game.mc.field_71441_e.func_72838_d(b);
        Game.ticks(1);
        assertEquals(1.0, a.field_70155_l, 0);
        assertEquals(0.0, b.field_70155_l, 0);
        // Switching the module off must give the hidden TNT its weight of 1.0 back.
        module("fpsboost").setEnabled(false);
        Game.ticks(1);
        assertEquals(1.0, b.field_70155_l, 0);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void toggleSprintSprintsMovingForwardAndTogglesSneak() throws Exception {
        ((Setting<Boolean>) setting("togglesprint", "sneak")).set(true);
        try {
            // Holding W alone is enough to sprint while the module is on.
            Game.hold("w", true);
            assertTrue(player.func_70051_ag());
            Game.hold("w", false);
            assertFalse(player.func_70051_ag());
            tap("Shift_L");
            assertTrue(player.func_70093_af());
            tap("Shift_L");
            assertFalse(player.func_70093_af());
            // A third tap leaves sneak on, so the next check shows that disabling the module
            // releases it.
            tap("Shift_L");
            module("togglesprint").setEnabled(false);
            Game.ticks(2);
            assertFalse(player.func_70093_af());
            Game.hold("w", true);
            // With the module off, W only walks.
            assertFalse(player.func_70051_ag());
        } finally {
            Game.hold("w", false);
            setting("togglesprint", "sneak").reset();
        }
    }

    /**
     * Press and release each settle two ticks; the extra tick lets the toggle take effect.
     */
    private static void tap(String key) throws Exception {
        Game.hold(key, true);
        Game.hold(key, false);
        Game.ticks(1);
    }

    @Test
    public void noHurtCamStopsTheShake() {
        // One point of damage starts the camera tilt; after enabling nohurtcam the tilt is 0 while
        // the player field checked below still reads 10, so only the drawn tilt changes.
        player.func_70097_a(DamageSource.field_76377_j, 1F);
        Game.frame();
        assertNotEquals(0F, renderer.hurtTilt, 0.01F);
        module("nohurtcam").setEnabled(true);
        Game.frame();
        assertEquals(0F, renderer.hurtTilt, 0F);
        assertEquals(10, player.field_70737_aN);
    }

    @Test
    public void oldAnimationsKeepTheSwingWhileUsingAnItem() throws Exception {
        ItemStack sword = new ItemStack(Items.field_151048_u);
        player.field_71071_by.field_70461_c = 0;
        player.field_71071_by.field_70462_a[0] = sword;
        // The sword in hotbar slot 0 is put in use for 72000 ticks, so the player counts as using
        // an item in every checked tick.
        player.func_71008_a(sword, 72000);
        // OldItemRenderer.install must already have replaced the game's first-person item
        // renderer.
        assertEquals("OldItemRenderer", renderer.itemRenderer().getClass().getSimpleName());
        // Holds the real left button so the arm keeps swinging during the checks; the finally
        // block lets it go.
        Game.run("xdotool", "mousedown", "1");
        try {
            assertTrue(maxSwing() > 0F);
            module("oldanimations").setEnabled(false);
            // With the module off, the game's own renderer draws the item in use, and no tick
            // records a swing.
            assertEquals(0F, maxSwing(), 0F);
        } finally {
            Game.run("xdotool", "mouseup", "1");
        }
    }

    /**
     * Eight single-tick samples, keeping the largest, so one tick caught at a zero point of the
     * swing cannot decide the result.
     */
    private static float maxSwing() throws Exception {
        float max = 0F;
        for (int i = 0; i < 8; i++) {
            Game.ticks(1);
            max = Math.max(max, Game.mc.field_71460_t.itemRenderer().lastSwing);
        }
        return max;
    }

    @Test
    public void hitParticlesAddCritsAndSharpnessOnEveryHit() {
        EntityOtherPlayerMP enemy = new EntityOtherPlayerMP(Game.mc.field_71441_e, "Enemy");
        // An enemy 2.5 blocks along z from the world's origin column, at height 64.
        enemy.func_70080_a(0.5, 64, 2.5, 0F, 0F);
        Game.mc.field_71441_e.func_72838_d(enemy);
        List<?> emitted = Game.mc.field_71452_i.emitted;
        // Cleared so only bursts from the attacks below are counted.
        emitted.clear();
        Game.mc.field_71442_b.func_78764_a(player, enemy);
        // With the module off a plain attack emits no particles here.
        assertTrue(emitted.isEmpty());
        module("hitparticles").setEnabled(true);
        Game.mc.field_71442_b.func_78764_a(player, enemy);
        int crit = 0, magic = 0;
        for (net.minecraft.client.particle.EffectRenderer.Burst b : Game.mc.field_71452_i.emitted) {
            if (b.entity == enemy && b.type == EnumParticleTypes.CRIT) crit++;
            if (b.entity == enemy && b.type == EnumParticleTypes.CRIT_MAGIC) magic++;
        }
        // One attack with hitparticles on gives two crit bursts and two magic-crit bursts on the
        // enemy.
        assertEquals(2, crit);
        assertEquals(2, magic);
    }

    @Test
    public void lowHealthPulsesRedEdgesWithAHeartbeat() {
        // Pure red shades: green and blue are zero and red is not, e.g. 0x800000 matches but
        // 0x800001 and 0x000000 do not.
        IntPredicate red = c -> c > 0xFFFF && (c & 0xFFFF) == 0;
        Game.mc.func_147118_V().played.clear();
        // Red pixel count at full health, before any heartbeat.
        int calm = pixels(red);
        // At 3 health one tick plays note.bd and adds more than 50000 red pixels.
        player.func_70606_j(3F);
        Game.ticks(1);
        assertTrue(played("note.bd"));
        assertTrue(pixels(red) > calm + 50000);
        player.func_70606_j(20F);
        Game.mc.func_147118_V().played.clear();
        Game.ticks(2);
        assertFalse(played("note.bd"));
        // Back at 20 health no heartbeat plays and the count returns within 500 of the baseline.
        assertEquals(calm, pixels(red), 500);
    }

    @Test
    public void armorWarningNoticesAPieceAboutToBreakOnce() {
        Game.mc.func_147118_V().played.clear();
        ItemStack chest = new ItemStack(Items.field_151163_ad);
        // Damage set to the maximum minus 10, so the piece is 10 uses from breaking.
        chest.func_77964_b(chest.func_77958_k() - 10);
        player.field_71071_by.field_70460_b[2] = chest;
        // Notices appear to be capped at 6: the one new notice gives min(6, before + 1), and 20
        // more ticks must add no second one for the same piece.
        int before = ServerState.NOTICES.size();
        Game.ticks(10);
        assertEquals("Armor breaking", ServerState.NOTICES.get(ServerState.NOTICES.size() - 1).title);
        assertTrue(played("random.anvil_land"));
        int after = ServerState.NOTICES.size();
        Game.ticks(20);
        assertEquals(Math.min(6, before + 1), after);
        assertEquals(after, ServerState.NOTICES.size());
    }

    @Test
    public void borderlessMakesF11ADesktopSizedBorderlessWindow() throws Exception {
        // The desktop width is what the borderless window must take.
        int desktop = Display.getDesktopDisplayMode().getWidth();
        try {
            f11();
            assertTrue(Game.mc.func_71372_G());
            assertFalse(Display.isFullscreen());
            assertEquals(desktop, Display.getWidth());
            assertEquals(desktop, Game.mc.field_71443_c);
            // The module sets LWJGL's undecorated property to true for borderless and back to
            // false when leaving.
            assertEquals("true", System.getProperty("org.lwjgl.opengl.Window.undecorated"));
            f11();
            assertFalse(Game.mc.func_71372_G());
            // 854 is the windowed width after the second F11.
            assertEquals(854, Display.getWidth());
            assertEquals("false", System.getProperty("org.lwjgl.opengl.Window.undecorated"));
        } finally {
            // Leaves fullscreen if a failed assertion left the game in it, so other tests see a
            // normal window.
            if (Game.mc.func_71372_G()) f11();
        }
    }

    private static void f11() throws Exception {
        // Sent as a real key press through xdotool; Game.key ticks twice afterwards.
        Game.key("F11");
    }
}

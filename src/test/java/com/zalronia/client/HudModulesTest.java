/*
 * Checks each HUD module by drawing real frames and reading what the font renderer, item renderer
 * and Gui recorded. The game boots once and saves each HUD module's enabled flag, position and
 * scale. Before each test, notices are cleared, the local server is joined, played sounds are
 * cleared and every HUD module is switched off, so a test turns on only what it checks. After each
 * test the saved values and every setting's default come back and the world is left. Helpers read
 * the value drawn after a label, a drawn string's record, played sounds and drawn item stacks, and
 * spawn or hit other players.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.scoreboard.IScoreObjectiveCriteria;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraftforge.client.GuiIngameForge;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import stub.GameServer;

/** M "HUD text" and "HUD panels": each HUD module draws what it reads, in game. */
public class HudModulesTest {
    /**
     * Per HUD module, in order: enabled, x, y and scale as they were at boot; restore casts them
     * back by index.
     */
    private static final Map<HudModule, Object[]> SAVED = new HashMap<HudModule, Object[]>();
    /**
     * The server joined for this test; tests send it messages and spawn players in its world.
     */
    private GameServer server;
    private EntityPlayerSP player;

    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        for (HudModule h : ModuleManager.get().hud()) SAVED.put(h, new Object[]{h.isEnabled(), h.x, h.y, h.scale});
    }

    @Before
    public void join() {
        ServerState.NOTICES.clear();
        server = Game.join("localhost");
        // The player is taken from the server after each join, since every test joins anew.
        player = server.player;
        Game.mc.func_147118_V().played.clear();
        // Everything starts off, so text from modules a test did not enable cannot sit between a
        // label and its value.
        for (HudModule h : ModuleManager.get().hud()) h.setEnabled(false);
    }

    @After
    public void restore() {
        // F3 is switched off first in case the F3 test stopped before closing it.
        Game.mc.field_71474_y.field_74330_P = false;
        for (Map.Entry<HudModule, Object[]> e : SAVED.entrySet()) {
            HudModule h = e.getKey();
            h.setEnabled((Boolean) e.getValue()[0]);
            h.x = (Float) e.getValue()[1];
            h.y = (Float) e.getValue()[2];
            h.scale = (Float) e.getValue()[3];
            // Settings are reset after the module's flag, so values changed by set do not carry
            // into the next test.
            for (Setting<?> s : h.settings()) s.reset();
        }
        // Each test ends outside the world; the next one joins again in join.
        Game.leave();
        ServerState.NOTICES.clear();
    }

    private static HudModule on(String id) {
        HudModule h = (HudModule) ModuleManager.get().byId(id);
        h.setEnabled(true);
        return h;
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(String module, String id, T value) {
        for (Setting<?> s : ModuleManager.get().byId(module).settings()) {
            if (s.id.equals(id)) ((Setting<T>) s).set(value);
        }
    }

    /** The value a text HUD drew after its label in a fresh frame. */
    private static String value(String label) {
        // Labels and values are drawn as separate strings, so the value is the next entry in the
        // frame's list, e.g. "[FPS] " then "60".
        List<String> text = Game.text();
        // Only the first occurrence of the label is used.
        int i = text.indexOf(label);
        assertTrue(label + " not in " + text, i >= 0);
        return text.get(i + 1);
    }

    private static FontRenderer.Drawn drawn(String text) {
        // The first record whose text matches exactly; on failure every text drawn is listed.
        for (FontRenderer.Drawn d : Game.mc.field_71466_p.drawn) if (d.text.equals(text)) return d;
        throw new AssertionError(text + " not in " + Game.mc.field_71466_p.texts());
    }

    private static List<String> sounds() {
        List<String> out = new ArrayList<String>();
        // Uses the full resource location, e.g. "minecraft:random.orb".
        for (ISound s : Game.mc.func_147118_V().played) out.add(s.func_147650_b().toString());
        return out;
    }

    /** Item stacks RenderItem drew in the last frame, as "item@x,y". */
    private static List<String> items() {
        List<String> out = new ArrayList<String>();
        // Item and coordinates joined in one string so whole lists compare with assertEquals; item
        // builds the same form for the expected side.
        for (RenderItem.Drawn d : Game.mc.func_175599_af().drawn) out.add(d.stack.func_77973_b() + "@" + d.x + "," + d.y);
        return out;
    }

    private static String item(ItemStack s, int x, int y) {
        return s.func_77973_b() + "@" + x + "," + y;
    }

    private EntityOtherPlayerMP other(String name, double x, double z) {
        // Spawned in the server's world at height 64 with yaw and pitch 0.
        EntityOtherPlayerMP p = new EntityOtherPlayerMP(server.world, name);
        p.func_70080_a(x, 64, z, 0f, 0f);
        server.world.func_72838_d(p);
        return p;
    }

    private void attack(EntityOtherPlayerMP target) {
        // One tick after the hit lets the HUD modules see it.
        Game.mc.field_71442_b.func_78764_a(player, target);
        Game.ticks(1);
    }

    @Test
    public void fpsShowsTheFramesOfTheLastSecond() {
        on("fps");
        // Frames are run flat out for 2.2 s, so the frame counter covers at least one full second.
        long end = System.currentTimeMillis() + 2200;
        while (System.currentTimeMillis() < end) Game.mc.func_71411_J();
        int fps = Minecraft.func_175610_ah();
        // Any count from 10 to 61 is accepted; the HUD must show exactly the game's own number.
        assertTrue("fps " + fps, fps >= 10 && fps <= 61);
        assertEquals(String.valueOf(fps), value("[FPS] "));
    }

    @Test
    public void cpsAndKeystrokesShowClicksAndHeldKeys() throws Exception {
        on("cps");
        on("keystrokes");
        // Waits a second so earlier presses fall out of the one-second window Clicks.cps counts.
        Thread.sleep(1000);
        // Two left clicks and one right click; xdotool button 3 is the right button.
        Game.click(200, 120, 1);
        Game.click(200, 120, 1);
        Game.click(200, 120, 3);
        Game.hold("w", true);
        try {
            // Left count first, then right: "2 | 1".
            assertEquals("2 | 1", value("[CPS] "));
            assertTrue(Game.mc.field_71466_p.texts().containsAll(Arrays.asList("LMB 2", "RMB 1")));
            // The held W is drawn in black text, unpressed keys such as A in white.
            assertEquals(0xFF000000, drawn("W").color);
            assertEquals(0xFFFFFFFF, drawn("A").color);
            boolean lit = false;
            // W's lit backing is the rectangle from (24, 0) to (46, 22) in translucent white
            // 0xA0FFFFFF.
            for (int[] r : Gui.DRAWN) lit |= Arrays.equals(r, new int[]{24, 0, 46, 22, 0xA0FFFFFF});
            assertTrue(lit);
        } finally {
            Game.hold("w", false);
        }
    }

    @Test
    public void pingShowsThePlayerListResponseTime() {
        on("ping");
        // Sets this player's player-list response time to 87, which the HUD shows as "87ms".
        Game.mc.func_147114_u().func_175102_a(player.func_110124_au()).func_178838_a(87);
        assertEquals("87ms", value("[Ping] "));
        Game.mc.func_147114_u().removePlayerInfo(player.func_110124_au());
        // Without a player-list entry the ping line is not drawn at all, not even its label.
        assertFalse(Game.text().contains("[Ping] "));
    }

    @Test
    public void coordsShowTheBlockAndFacing() {
        on("coords");
        // x 10.5 and z -4.5 floor to 10 and -5; yaw 0 is drawn as facing S.
        player.func_70080_a(10.5, 64, -4.5, 0f, 0f);
        assertEquals("10, 64, -5 (S)", value("[XYZ] "));
        // Yaw -45 is drawn as SE.
        player.field_70177_z = -45f;
        assertEquals("10, 64, -5 (SE)", value("[XYZ] "));
        set("coords", "facing", false);
        assertEquals("10, 64, -5", value("[XYZ] "));
    }

    @Test
    public void clockMemoryAndServerShowTheMachineAndTheAddress() {
        on("clock");
        on("memory");
        on("server");
        // The time is formatted before and after the draw, so a minute changing between them still
        // passes.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        String time = value("[Time] ");
        assertTrue(time, Arrays.asList(before, new SimpleDateFormat("HH:mm").format(new Date())).contains(time));
        set("clock", "format", 1);
        // Format 1 draws hours and minutes followed by a word.
        assertTrue(value("[Time] ").matches("\\d{1,2}:\\d\\d \\S+"));
        Matcher m = Pattern.compile("(\\d+)% \\((\\d+)/(\\d+) MB\\)").matcher(value("[Mem] "));
        assertTrue(m.matches());
        // The third number is the JVM's maximum heap in MiB; the first is used over max as a
        // rounded percentage, e.g. 256 of 1024 gives 25.
        assertEquals(Runtime.getRuntime().maxMemory() / 1048576L, Long.parseLong(m.group(3)));
        assertEquals(Math.round(Long.parseLong(m.group(2)) * 100f / Long.parseLong(m.group(3))), Integer.parseInt(m.group(1)));
        // The address line shows the host the test joined.
        assertEquals("localhost", value("[IP] "));
    }

    @Test
    public void speedShowsBlocksPerSecond() throws Exception {
        on("speed");
        Game.ticks(1);
        long start = System.currentTimeMillis();
        // Thirty steps of 0.25 block, each after 50 ms, move the player 7.5 blocks.
        for (int i = 0; i < 30; i++) {
            player.func_70080_a(player.field_70165_t + 0.25, 64, 0.5, 0f, 0f);
            Thread.sleep(50);
            Game.ticks(1);
        }
        // A comma decimal separator is accepted as well as a point.
        double bps = Double.parseDouble(value("[Speed] ").replace(" b/s", "").replace(',', '.'));
        // 7500 / elapsed ms is blocks per second: about 5 if the ticks took no time, less as they
        // take longer; 0.8 b/s of slack is allowed.
        assertEquals(7500.0 / (System.currentTimeMillis() - start), bps, 0.8);
    }

    @Test
    public void comboCountsHitsInARow() {
        on("combo");
        EntityOtherPlayerMP target = other("Dummy", 2.5, 0.5);
        assertEquals("0", value("[Combo] "));
        attack(target);
        attack(target);
        assertEquals("2", value("[Combo] "));
        // Damage dealt by the target to the player ends the combo, so the count drops back to 0.
        player.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(target), 1f);
        Game.ticks(1);
        assertEquals("0", value("[Combo] "));
    }

    @Test
    public void reachAndTargetHudShowTheLastHit() {
        on("reach");
        on("targethud");
        // Before any hit the reach line shows "-".
        assertEquals("-", value("[Reach] "));
        EntityOtherPlayerMP target = other("Raider", 3.5, 0.5);
        ItemStack helmet = new ItemStack(Items.field_151161_ac);
        target.field_71071_by.field_70460_b[3] = helmet;
        attack(target);
        // Reach is drawn with two decimals.
        assertEquals("2.70", value("[Reach] "));
        List<String> text = Game.mc.field_71466_p.texts();
        // The target panel shows the name, health and a "Winning" line.
        assertTrue(text.toString(), text.containsAll(Arrays.asList("Raider", "19 HP", "Winning")));
        // Only the target's helmet is drawn as an item, at the panel's origin.
        assertEquals(Arrays.asList(item(helmet, 0, 0)), items());
        set("targethud", "winning", false);
        // With the winning line off, a distance of "3.0m" is among the drawn texts.
        assertTrue(Game.text().contains("3.0m"));
    }

    @Test
    public void sessionStatsCountKillsAndDeaths() {
        on("sessionstats");
        EntityOtherPlayerMP target = other("Victim", 2.5, 0.5);
        attack(target);
        // Health 0 after the player's hit counts a kill; the player's own health 0 then counts a
        // death.
        target.func_70606_j(0f);
        Game.ticks(1);
        player.func_70606_j(0f);
        Game.ticks(2);
        List<String> text = Game.text();
        // One kill and one death give K/D 1.00; one hit made the best combo 1.
        assertTrue(text.toString(), text.containsAll(Arrays.asList("\u00a7bKills \u00a7f1  \u00a7bDeaths \u00a7f1",
                "\u00a7bK/D \u00a7f1.00", "\u00a7bBest combo \u00a7f1")));
    }

    @Test
    public void territoryShowsTheLandFromTheServer() {
        on("territory");
        // Nothing is drawn until the server sends a territory message.
        assertFalse(Game.text().contains("[Land] "));
        server.send("{\"t\":\"territory\",\"name\":\"Wolves\",\"color\":\"c\",\"raidable\":true}");
        // The colour code from the message prefixes both the name and the raidable suffix.
        assertEquals("\u00a7cWolves \u00a7c(raidable)", value("[Land] "));
    }

    @Test
    public void compassCentresTheFacing() {
        on("compass");
        player.field_70177_z = 180f;
        Game.frame();
        // Yaw 180 faces north, so N sits at the compass centre, x 87, with "180°" also drawn; yaw
        // 90 does the same for W.
        assertEquals(87f, drawn("N").x, 0.01f);
        drawn("180\u00b0");
        player.field_70177_z = 90f;
        Game.frame();
        assertEquals(87f, drawn("W").x, 0.01f);
        drawn("90\u00b0");
    }

    @Test
    public void armorHudShowsArmourAndHeldItemWithDurability() {
        on("armorhud");
        ItemStack sword = new ItemStack(Items.field_151048_u);
        // Sword damage 1200 of 1561 leaves 361, drawn red; helmet damage 100 of 363 leaves 263,
        // drawn green.
        sword.func_77964_b(1200);
        ItemStack helmet = new ItemStack(Items.field_151161_ac);
        helmet.func_77964_b(100);
        player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = sword;
        player.field_71071_by.field_70460_b[3] = helmet;
        Game.frame();
        // The held item comes first at x 0 and the helmet next at x 32.
        assertEquals(Arrays.asList(item(sword, 0, 0), item(helmet, 32, 0)), items());
        assertEquals(0xFFFF5555, drawn(String.valueOf(1561 - 1200)).color);
        assertEquals(0xFF55FF55, drawn(String.valueOf(363 - 100)).color);
        set("armorhud", "durability", 1);
        Game.frame();
        // Percentage mode: round(263 × 100 / 363) = round(72.45) = 72, drawn as "72%".
        drawn(Math.round((363 - 100) * 100f / 363) + "%");
    }

    @Test
    public void potionHudShowsEffectLevelAndTime() {
        on("potionhud");
        // 1900 ticks is 95 s, shown as "1:35" with level II; the other effect at level 0 shows no
        // numeral.
        player.func_70690_d(new PotionEffect(1, 1900, 1));
        player.func_70690_d(new PotionEffect(5, 185, 0));
        List<String> text = Game.text();
        assertTrue(text.toString(), text.containsAll(Arrays.asList("potion.moveSpeed II", "1:35", "potion.damageBoost")));
        // 185 ticks would be 9.25 s, yet "0:09" must not appear among the drawn texts.
        assertFalse(text.contains("0:09"));
    }

    @Test
    public void factionHudShowsTheFactionFromTheServer() {
        on("factionhud");
        server.send("{\"t\":\"faction\",\"name\":\"Reload\",\"role\":\"Leader\",\"online\":4,\"members\":9,"
                + "\"power\":86,\"maxPower\":90,\"land\":41,\"raidable\":true}");
        List<String> text = Game.text();
        // Each field of the message becomes its own line: online over members, power over max
        // power, land, and a bold red RAIDABLE line.
        assertTrue(text.toString(), text.containsAll(Arrays.asList("\u00a7b\u00a7lReload", "\u00a77Leader",
                "\u00a77Online \u00a7f4\u00a77/9", "\u00a77Land \u00a7f41", "\u00a77Power \u00a7f86\u00a77/90",
                "\u00a7c\u00a7lRAIDABLE")));
        // A faction message with no fields shows "No faction".
        server.send("{\"t\":\"faction\"}");
        assertTrue(Game.text().contains("\u00a77No faction"));
    }

    @Test
    public void cooldownsShowEachRunningCooldown() {
        on("cooldowns");
        server.send("{\"t\":\"cooldown\",\"id\":\"pearl\",\"label\":\"Ender Pearl\",\"ms\":10000}");
        List<String> text = Game.text();
        int i = text.indexOf("Ender Pearl");
        // The remaining time is 10.0s or 9.x s, depending on how long passed before the frame; an
        // ender pearl icon is drawn at 0, 0.
        assertTrue(text.toString(), i >= 0 && text.get(i + 1).matches("(9\\.\\d|10\\.0)s"));
        assertTrue(items().contains(item(new ItemStack(Items.field_151079_bi), 0, 0)));
        // A cooldown message with ms 0 removes that id's line.
        server.send("{\"t\":\"cooldown\",\"id\":\"pearl\",\"ms\":0}");
        assertFalse(Game.text().contains("Ender Pearl"));
    }

    @Test
    public void itemCounterCountsPotsApplesAndPearls() {
        on("itemcounter");
        ItemStack[] inv = player.field_71071_by.field_70462_a;
        inv[0] = new ItemStack(Items.field_151079_bi, 16);
        inv[1] = new ItemStack(Items.field_151079_bi, 16);
        // Golden apples with damage 1 and damage 0 are counted apart: 3 and 2.
        inv[2] = new ItemStack(Items.field_151153_ao, 3, 1);
        inv[3] = new ItemStack(Items.field_151153_ao, 2);
        // Only the 5 potions with damage value 16421 are counted; the 7 with 8229 are not drawn.
        inv[4] = new ItemStack(Items.field_151068_bn, 5, 16421);
        inv[5] = new ItemStack(Items.field_151068_bn, 7, 8229);
        Game.frame();
        List<String> counts = new ArrayList<String>();
        for (FontRenderer.Drawn d : Game.mc.field_71466_p.drawn) if (d.y == 4 && d.text.matches("\\d+")) counts.add(d.text + "@" + d.x);
        // Counts drawn at y 4, 40 pixels apart from x 18: potions 5, plain apples 2, damage-1
        // apples 3, and pearls 16 + 16 = 32, with one icon each.
        assertEquals(Arrays.asList("5@18.0", "2@58.0", "3@98.0", "32@138.0"), counts);
        assertEquals(4, Game.mc.func_175599_af().drawn.size());
    }

    @Test
    public void notificationsShowTheNoticeCardWithASound() {
        on("notifications");
        Game.ticks(1);
        server.send("{\"t\":\"notify\",\"title\":\"KOTH started\",\"text\":\"Hold castle\",\"color\":\"ffaa00\"}");
        Game.ticks(1);
        // The title is drawn in the colour sent, ffaa00, and exactly one orb sound plays.
        assertEquals(0xFFAA00, drawn("KOTH started").color & 0xFFFFFF);
        drawn("Hold castle");
        assertEquals(Arrays.asList("minecraft:random.orb"), sounds());
    }

    @Test
    public void enemyRadarListsEnemiesNearestFirstAndAlerts() {
        on("enemyradar");
        on("notifications");
        // Two enemies and one ally; only players whose relation is enemy are listed.
        server.send("{\"t\":\"players\",\"players\":[{\"name\":\"Sneaky\",\"faction\":\"Wolves\",\"relation\":\"enemy\"},"
                + "{\"name\":\"Lurker\",\"relation\":\"enemy\"},{\"name\":\"Pal\",\"relation\":\"ally\"}]}");
        player.field_70177_z = 0f;
        other("Sneaky", 0.5, 10.5);
        other("Lurker", 6.5, 0.5);
        other("Pal", 2.5, 2.5);
        Game.ticks(1);
        List<String> text = Game.text();
        int i = text.indexOf("\u00a7c\u00a7lENEMIES \u00a772");
        // Lurker, 6 m away along +x, comes before Sneaky at 10 m along +z. Facing yaw 0 (+z),
        // Sneaky is straight ahead, ↑, and Lurker is to the left, ←; the header counts 2.
        assertEquals(text.toString(), Arrays.asList("\u00a7fLurker", "\u00a776m \u00a7c\u2190", "\u00a7fSneaky \u00a7cWolves",
                "\u00a7710m \u00a7c\u2191"), text.subList(i + 1, i + 5));
        // With notifications on, the nearest-alert card names Sneaky with faction and distance,
        // and a pling sound plays.
        assertTrue(text.contains("Enemy nearby"));
        assertTrue(text.contains("Sneaky (Wolves) \u00b7 10m away"));
        assertTrue(sounds().toString(), sounds().contains("minecraft:note.pling"));
    }

    @Test
    public void minimapDrawsClaimColoursAndCoordinates() {
        HudModule map = on("minimap");
        set("minimap", "zoom", 0);
        // A 3 × 3 grid around chunk 0, 0, read row by row: -1 is unclaimed, other values index
        // factions. Index 3, left of centre, is 1, Reload in green; index 5, right of centre, is
        // 0, Wolves in red.
        server.send("{\"t\":\"claims\",\"world\":\"world\",\"cx\":0,\"cz\":0,\"r\":1,\"factions\":"
                + "[{\"tag\":\"Wolves\",\"color\":\"c\"},{\"tag\":\"Reload\",\"color\":\"a\"}],\"grid\":[-1,-1,-1,1,-1,0,-1,-1,-1]}");
        Game.ticks(1);
        // Rendered without swapping so pixel reads this frame; Display.update swaps afterwards.
        Game.mc.renderFrame(1f);
        assertTrue(Game.mc.field_71466_p.texts().contains("0, 64, 0"));
        ScaledResolution sr = new ScaledResolution(Game.mc);
        // 71.9 GUI pixels in from the map's left edge lands in the right-hand chunk, 38.1 in the
        // left-hand one.
        int[] red = pixel(sr, map.screenX(sr) + 71.9f, map.screenY(sr) + 55);
        int[] green = pixel(sr, map.screenX(sr) + 38.1f, map.screenY(sr) + 55);
        org.lwjgl.opengl.Display.update();
        assertTrue(Arrays.toString(red), red[0] > 230 && red[1] < 120 && red[2] < 120);
        assertTrue(Arrays.toString(green), green[1] > 230 && green[0] < 120 && green[2] < 120);
    }

    /** The RGB of the back buffer at a GUI point. */
    private static int[] pixel(ScaledResolution sr, float guiX, float guiY) {
        ByteBuffer b = BufferUtils.createByteBuffer(4);
        GL11.glReadBuffer(GL11.GL_BACK);
        // GL rows count up from the bottom, so the GUI y is scaled and flipped: height - 1 - y ×
        // scale.
        GL11.glReadPixels((int) (guiX * sr.func_78325_e()), Game.mc.field_71440_d - 1 - (int) (guiY * sr.func_78325_e()),
                1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, b);
        return new int[]{b.get(0) & 255, b.get(1) & 255, b.get(2) & 255};
    }

    @Test
    public void scoreboardDrawsTheSidebarInsteadOfTheGame() {
        on("scoreboard");
        Scoreboard sb = server.world.func_96441_U();
        ScoreObjective o = sb.func_96535_a("side", IScoreObjectiveCriteria.field_96641_b);
        o.func_96681_a("\u00a7eFACTIONS");
        sb.func_96530_a(1, o);
        sb.func_96529_a("Alpha", o).func_96647_c(3);
        sb.func_96529_a("Beta", o).func_96647_c(1);
        // Entries whose names start with # are left out; the rest are sorted by score, Alpha 3
        // before Beta 1.
        sb.func_96529_a("#hidden", o).func_96647_c(2);
        List<String> text = Game.text();
        int title = text.indexOf("\u00a7eFACTIONS");
        assertEquals(Arrays.asList("\u00a7eFACTIONS", "Alpha", "Beta"), text.subList(title, title + 3));
        // While the module is on, Forge's own objective rendering is off and the vanilla sidebar
        // is not drawn.
        assertFalse(GuiIngameForge.renderObjective);
        assertFalse(Game.mc.field_71456_v.sidebarDrawn);
        set("scoreboard", "numbers", true);
        // The numbers setting draws each score in red after its entry.
        assertTrue(Game.text().containsAll(Arrays.asList("\u00a7c3", "\u00a7c1")));
        ModuleManager.get().byId("scoreboard").setEnabled(false);
        // Disabling switches Forge's sidebar back on at once; the next frame draws it.
        assertTrue(GuiIngameForge.renderObjective);
        Game.frame();
        assertTrue(Game.mc.field_71456_v.sidebarDrawn);
    }

    @Test
    public void nothingIsDrawnWhileF3IsOpen() {
        on("fps");
        on("armorhud");
        player.field_71071_by.field_70460_b[3] = new ItemStack(Items.field_151161_ac);
        Game.mc.field_71474_y.field_74330_P = true;
        // With F3 open neither text nor items are drawn; closing it brings the FPS line back.
        assertFalse(Game.text().contains("[FPS] "));
        assertTrue(Game.mc.func_175599_af().drawn.isEmpty());
        Game.mc.field_71474_y.field_74330_P = false;
        assertTrue(Game.text().contains("[FPS] "));
    }

    @Test
    public void eachModuleIsDrawnAtItsPlaceAndScale() {
        HudModule fps = on("fps");
        fps.x = 0.5f;
        fps.y = 0.25f;
        fps.scale = 2f;
        HudModule coords = on("coords");
        coords.x = 1f;
        coords.y = 1f;
        // The probe replaces the game's font renderer for exactly one frame; the finally block
        // puts the original back.
        Probe probe = new Probe();
        FontRenderer font = Game.mc.field_71466_p;
        Game.mc.field_71466_p = probe;
        try {
            Game.frame();
        } finally {
            Game.mc.field_71466_p = font;
        }
        ScaledResolution sr = new ScaledResolution(Game.mc);
        // FPS at x 0.5, y 0.25 is translated to the rounded half width and quarter height, at
        // scale 2.
        assertArrayEquals(new float[]{Math.round(sr.func_78326_a() * 0.5f), Math.round(sr.func_78328_b() * 0.25f), 2f},
                probe.at.get("[FPS] "));
        int w = probe.func_78256_a("[XYZ] 0, 64, 0 (S)");
        // Coords at x 1, y 1 align right and bottom with a 1-pixel margin: width - text width - 1,
        // height - 8 - 1.
        assertArrayEquals(new float[]{sr.func_78326_a() - w - 1, sr.func_78328_b() - 8 - 1, 1f}, probe.at.get("[XYZ] "));
    }

    private static void assertArrayEquals(float[] expected, float[] actual) {
        // A missing entry fails here with a readable message instead of a null pointer in the
        // array comparison.
        assertTrue(Arrays.toString(actual), actual != null);
        org.junit.Assert.assertArrayEquals(Arrays.toString(actual), expected, actual, 0.01f);
    }

    /** A font renderer that also notes where each string lands on screen (translation and scale). */
    private static final class Probe extends FontRenderer {
        /**
         * Label text mapped to its screen x, screen y and scale.
         */
        final Map<String, float[]> at = new HashMap<String, float[]>();

        @Override
        public int func_175065_a(String text, float x, float y, int color, boolean shadow) {
            FloatBuffer m = BufferUtils.createFloatBuffer(16);
            GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, m);
            // Modelview entries 12 and 13 hold the translation and 0 and 5 the x and y scale, so a
            // translation of 100 with x 2 at scale 2 puts the string at 104.
            at.put(text, new float[]{m.get(12) + x * m.get(0), m.get(13) + y * m.get(5), m.get(0)});
            return super.func_175065_a(text, x, y, color, shadow);
        }
    }
}

package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.lunatrius.schematica.Schematica;
import com.github.lunatrius.schematica.config.Configuration;
import com.zalronia.client.gui.FactionMapScreen;
import com.zalronia.client.gui.HudEditorScreen;
import com.zalronia.client.gui.ModMenuScreen;
import com.zalronia.client.gui.SchematicScreen;
import com.zalronia.client.gui.Ui;
import com.zalronia.client.module.HudModule;
import com.zalronia.client.module.Module;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.module.Setting;
import com.zalronia.client.modules.PvpTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.init.Items;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;

import stub.GameServer;

/**
 * Slips in the claims map, Armor HUD, Compact Chat, Notifications, key names and combo; a config
 * value that is not a number, the locked Enabled row, notices after a disconnect, Borderless
 * switched off by the server, Save loaded schematic failing, the glint of a tinted item.
 */
public class SlipsTest {
    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
    }

    @After
    public void leave() {
        Game.mc.func_147108_a(null);
        Game.leave();
        ServerState.NOTICES.clear();
    }

    static Module on(String id) {
        Module m = ModuleManager.get().byId(id);
        m.setEnabled(true);
        return m;
    }

    static Setting<?> setting(Module m, String id) {
        for (Setting<?> s : m.settings()) if (s.id.equals(id)) return s;
        throw new IllegalArgumentException(id);
    }

    @Test
    public void claimsGridShorterThanItsSquareDrawsOnTheFactionMap() throws Exception {
        GameServer server = Game.join("localhost:25565");
        on("factionmap");
        server.send("{\"t\":\"claims\",\"world\":\"world\",\"cx\":0,\"cz\":0,\"r\":1,"
                + "\"factions\":[{\"tag\":\"Ash\",\"color\":\"c\"}],\"grid\":[0,0,0,0]}");
        Game.key("m");
        assertTrue(String.valueOf(Game.mc.field_71462_r), Game.mc.field_71462_r instanceof FactionMapScreen);
        assertTrue(Game.text().contains("\u00a7c\u00a7lAsh"));
    }

    @Test
    public void armorHudSampleRunsHelmetFirstInTheEditorFromTheMenu() {
        Game.leave();
        on("armorhud");
        Game.mc.func_147108_a(new HudEditorScreen(null));
        Game.frame();
        List<String> armour = new ArrayList<String>();
        for (RenderItem.Drawn d : Game.mc.func_175599_af().drawn) {
            if (d.stack.func_77973_b() instanceof ItemArmor) armour.add(d.stack.func_77977_a());
        }
        assertEquals("[item.diamond_helmet, item.diamond_chestplate, item.diamond_leggings, item.diamond_boots]",
                armour.toString());
    }

    @Test
    public void compactChatStacksRepeatsWhoseTimestampsDiffer() throws Exception {
        Game.join("localhost:25565");
        on("compactchat");
        Module stamps = on("timestamps");
        Setting.Choice format = (Setting.Choice) setting(stamps, "format");
        format.set(2);
        try {
            Game.mc.field_71439_g.func_71165_d("slip three");
            Thread.sleep(1100);
            Game.mc.field_71439_g.func_71165_d("slip three");
        } finally {
            format.reset();
            stamps.setEnabled(false);
        }
        List<String> lines = new ArrayList<String>();
        for (String l : Game.mc.field_71456_v.func_146158_b().texts()) if (l.contains("slip three")) lines.add(l);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).contains("(x2)"));
    }

    @Test
    public void notificationSoundPlaysForEveryNoticePastTheSixKept() {
        GameServer server = Game.join("localhost:25565");
        Module notifications = on("notifications");
        ((Setting.Bool) setting(notifications, "sound")).set(true);
        Game.ticks(1);
        List<ISound> played = Game.mc.func_147118_V().played;
        int before = played.size();
        for (int i = 0; i < 7; i++) {
            server.send("{\"t\":\"notify\",\"title\":\"KOTH\",\"text\":\"Notice " + i + "\"}");
            Game.ticks(1);
        }
        int orbs = 0;
        for (ISound s : new ArrayList<ISound>(played.subList(before, played.size()))) {
            if (s.func_147650_b().func_110623_a().equals("random.orb")) orbs++;
        }
        assertEquals(7, orbs);
    }

    @Test
    public void keyRowsNameTheArrowAndReturnKeys() throws Exception {
        Module zoom = ModuleManager.get().byId("zoom");
        int old = zoom.key.code();
        Game.mc.func_147108_a(new ModMenuScreen().openSettings("zoom"));
        Field f = Ui.MEDIUM.getClass().getDeclaredField("cache");
        f.setAccessible(true);
        try {
            for (int code : new int[] {Keyboard.KEY_LEFT, Keyboard.KEY_RIGHT, Keyboard.KEY_RETURN}) {
                zoom.key.set(code);
                Game.frame();
                List<String> drawn = new ArrayList<String>();
                for (Object key : ((Map<?, ?>) f.get(Ui.MEDIUM)).keySet()) {
                    drawn.add(((String) key).substring(0, ((String) key).indexOf('\u0000')));
                }
                String name = code == Keyboard.KEY_LEFT ? "Left" : code == Keyboard.KEY_RIGHT ? "Right" : "Return";
                assertTrue(drawn.toString(), drawn.contains(name));
            }
        } finally {
            zoom.key.set(old);
        }
    }

    /** The value drawn after the Combo HUD's label. */
    static String combo() {
        List<String> text = Game.text();
        for (int i = 0; i < text.size() - 1; i++) {
            if (text.get(i).equals("Combo: ") || text.get(i).equals("[Combo] ")) return text.get(i + 1);
        }
        return null;
    }

    @Test
    public void comboCountsLandedHitsAndResetsWhenHit() {
        GameServer server = Game.join("localhost:25565");
        on("combo");
        EntityOtherPlayerMP other = new EntityOtherPlayerMP(server.world, "Other");
        other.func_70080_a(0.5, 64, 2.5, 180f, 0f);
        server.world.func_72838_d(other);
        for (int hit = 1; hit <= 2; hit++) {
            Game.mc.field_71442_b.func_78764_a(Game.mc.field_71439_g, other);
            Game.ticks(1);
            assertEquals(String.valueOf(hit), combo());
            Game.ticks(10);
        }
        Game.mc.field_71439_g.func_70097_a(DamageSource.func_76365_a(other), 1.0F);
        Game.ticks(1);
        assertEquals("0", combo());
        assertEquals(0, PvpTracker.combo);
    }

    @Test
    public void configValueThatIsNotANumberIsSkippedAndTheRestApplied() throws Exception {
        HudModule fps = (HudModule) ModuleManager.get().byId("fps");
        Module crosshair = ModuleManager.get().byId("crosshair");
        Files.write(new File(Game.dir, "reloadclient/config.json").toPath(), ("{\"modules\":{\"fps\":{\"key\":\"J\","
                + "\"settings\":{\"background\":true}},\"crosshair\":{\"enabled\":true,\"settings\":"
                + "{\"color\":\"red\",\"size\":\"big\",\"gap\":6}}}}").getBytes("UTF-8"));
        try {
            ClientConfig.load();
            assertTrue(fps.background.on());
            assertTrue(crosshair.isEnabled());
            assertEquals("[Cross, 5.0, 6.0, 1.0, " + 0xFF55FFFF + "]", values(crosshair).subList(0, 5).toString());
        } finally {
            fps.background.reset();
            crosshair.setEnabled(false);
            for (Setting<?> s : crosshair.settings()) s.reset();
            ClientConfig.save();
        }
    }

    static List<Object> values(Module m) {
        List<Object> out = new ArrayList<Object>();
        for (Setting<?> s : m.settings()) out.add(s instanceof Setting.Choice ? ((Setting.Choice) s).selected() : s.get());
        return out;
    }

    @Test
    public void enabledRowRefusesAModuleTheServerSwitchedOff() throws Exception {
        GameServer server = Game.join("localhost:25565");
        Module fps = on("fps");
        server.send("{\"t\":\"welcome\",\"server\":\"ZalroNia\",\"disabled\":[\"fps\"]}");
        Game.mc.func_147108_a(new ModMenuScreen().openSettings("fps"));
        Game.frame();
        float u = Game.mc.field_71462_r.field_146295_m / 540f, vw = Game.mc.field_71462_r.field_146294_l / u;
        float right = (vw - Math.min(680, vw - 32)) / 2 + 176 + 18 + 468 - 14;
        Game.click((int) ((right - 100) * u), (int) ((153 + 18) * u), 1);
        assertTrue(fps.isEnabled());
    }

    @Test
    public void noticesOfTheOldServerAreGoneAfterADisconnect() {
        on("notifications");
        Game.join("localhost:25565").send("{\"t\":\"notify\",\"title\":\"KOTH\",\"text\":\"From server A\"}");
        assertTrue(Game.text().toString().contains("From server A"));
        Game.leave();
        Game.join("other.example:25565");
        assertFalse(Game.text().toString().contains("From server A"));
    }

    @Test
    public void borderlessSwitchedOffByTheServerLeavesF11ToTheGame() throws Exception {
        Game.join("localhost:25565").send("{\"t\":\"welcome\",\"server\":\"ZalroNia\",\"disabled\":[\"borderless\"]}");
        assertTrue(ModuleManager.get().byId("borderless").isEnabled());
        try {
            Game.key("F11");
            assertTrue(Game.mc.func_71372_G());
            assertTrue(Display.isFullscreen());
        } finally {
            if (Game.mc.func_71372_G()) Game.key("F11");
        }
    }

    @Test
    public void saveLoadedSchematicShowsAFailedSave() throws Exception {
        Game.join("localhost:25565");
        File dir = Configuration.general.getSchematicDirectory().toFile();
        new File(dir, "blocked.schematic").mkdirs();
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().putShort("Width", (short) 1).putShort("Height", (short) 1)
                .putShort("Length", (short) 1).putByteArray("Blocks", new byte[] {1}).putByteArray("Data", new byte[1])
                .build(), new File(dir, "slip.schematic").toPath(), BinaryTagIO.Compression.GZIP);
        assertTrue(Schematica.proxy.loadSchematic(null, dir, "slip.schematic"));
        try {
            Game.mc.func_147108_a(new SchematicScreen(SchematicScreen.Tab.SAVE));
            Thread.sleep(250);
            Game.frame();
            float u = Game.mc.field_71462_r.field_146295_m / 540f, vw = Game.mc.field_71462_r.field_146294_l / u;
            float x0 = (vw - Math.min(760, vw - 32)) / 2;
            Game.click((int) ((x0 + 760 - 32 - 120) * u), (int) ((65 + 70 + 17 + 120) * u), 1);
            Game.type("blocked");
            Game.click((int) ((x0 + 194 + 548 - 237) * u), (int) ((65 + 410 - 30) * u), 1);
            Field status = SchematicScreen.class.getDeclaredField("status");
            status.setAccessible(true);
            assertEquals("Could not save blocked.schematic.", status.get(Game.mc.field_71462_r));
        } finally {
            Schematica.proxy.unloadSchematic();
            new File(dir, "blocked.schematic").delete();
            new File(dir, "slip.schematic").delete();
        }
    }

    @Test
    public void glintOfATintedItemIsDrawnInTheGlintColour() {
        ItemStack sword = SkinsTest.stack(Items.field_151048_u, "", 0xFF3366CC);
        sword.addEnchantment(0, 1);
        SkinsTest.hold(sword);
        Set<Integer> colours = new HashSet<Integer>();
        for (Tessellator.Draw d : Tessellator.func_178181_a().drawn) {
            if (d.texture.func_110623_a().equals("textures/misc/enchanted_item_glint.png")) colours.add(d.vertices.get(0).color);
        }
        colours.remove(0xFF8040CC); // the game's own glint, where the game draws one
        assertEquals("[" + 0xFF3366CC + "]", colours.toString());
    }
}

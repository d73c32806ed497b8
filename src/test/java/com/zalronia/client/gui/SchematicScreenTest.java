/*
 * Exercises each tab of SchematicScreen with real clicks, keys and ticks, then checks the
 * Schematica state, the world blocks and the files each action leaves behind. boot() writes
 * castle.schematic once. join() enters a world before each test, and tidy() afterwards closes the
 * screen, stops the printer, unloads the schematic and leaves, so the tests do not depend on each
 * other's order. Positions are given in a layout 540 units tall: u() scales them to pixels, x0(),
 * cx() and right() place the panel's columns, and pill() and stepper() find controls whose place
 * depends on label widths.
 */
package com.zalronia.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.lunatrius.schematica.Schematica;
import com.github.lunatrius.schematica.client.printer.SchematicPrinter;
import com.github.lunatrius.schematica.client.util.BlockList;
import com.github.lunatrius.schematica.client.world.SchematicWorld;
import com.github.lunatrius.schematica.config.Configuration;
import com.github.lunatrius.schematica.config.ConfigurationManager;
import com.github.lunatrius.schematica.handler.client.InputHandler;
import com.github.lunatrius.schematica.proxy.ClientProxy;
import com.github.lunatrius.schematica.util.ItemStackSortType;
import com.zalronia.client.Game;
import com.zalronia.client.module.ModuleManager;
import com.zalronia.client.modules.SchematicaModule;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/** G6: each tab of the schematic screen through real clicks and keys, in game on the stand-in engine. */
public class SchematicScreenTest {
    /**
     * Y0 is the panel's top, and BOTTOM is the line of its bottom button bar: 65 + 410 - 30 = 445.
     */
    private static final float Y0 = 65, BOTTOM = Y0 + 410 - 30;
    private static File dir;

    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
        dir = Configuration.general.getSchematicDirectory().toFile();
        dir.mkdirs();
        // 3 wide, 2 high, 2 long: stone floor, two dirt on top at z 0.
        write(new File(dir, "castle.schematic"), 3, 2, 2, 1, 1, 1, 1, 1, 1, 3, 3, 0, 0, 0, 0);
    }

    @Before
    public void join() {
        Game.join("localhost");
    }

    @After
    public void tidy() {
        Game.mc.func_147108_a(null);
        SchematicPrinter.INSTANCE.setPrinting(false);
        Schematica.proxy.unloadSchematic();
        Game.leave();
    }

    /**
     * ids is laid out as w*h*l entries, so the castle needs 3*2*2 = 12. Each entry is cast to a
     * byte, so values above 127 wrap around, and the Data array gets the same length as Blocks.
     */
    static void write(File file, int w, int h, int l, int... ids) throws Exception {
        byte[] blocks = new byte[ids.length];
        for (int i = 0; i < ids.length; i++) blocks[i] = (byte) ids[i];
        file.getParentFile().mkdirs();
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().putShort("Width", (short) w).putShort("Height", (short) h)
                .putShort("Length", (short) l).putByteArray("Blocks", blocks).putByteArray("Data", new byte[ids.length])
                .build(), file.toPath(), BinaryTagIO.Compression.GZIP);
    }

    static void loadCastle() {
        assertTrue(Schematica.proxy.loadSchematic(null, dir, "castle.schematic"));
        ClientProxy.moveSchematicToPlayer(ClientProxy.schematic);
    }

    static void open(SchematicScreen.Tab tab) throws Exception {
        Game.mc.func_147108_a(new SchematicScreen(tab));
        Thread.sleep(250);
        Game.frame();
    }

    static float u() {
        // This is the scale from virtual units to pixels. At 1080 px high u is 2, so the virtual
        // point (100, 50) is clicked at pixel (200, 100).
        return Game.mc.field_71462_r.field_146295_m / 540f;
    }

    static float x0() {
        float vw = Game.mc.field_71462_r.field_146294_l / u();
        // The panel is 760 units wide, or the view width less 32 when that is smaller, and it is
        // centred. With a 960-unit view x0 is 100; with a 700-unit view the width is 668 and x0 is
        // 16.
        return (vw - Math.min(760, vw - 32)) / 2;
    }

    static float cx() {
        return x0() + 194;
    }

    static float right() {
        return x0() + 760 - 32;
    }

    /** A click at the screen's virtual coordinates (button 1 left, 3 right). */
    static void at(float x, float y, int button) throws Exception {
        Game.click((int) (x * u()), (int) (y * u()), button);
    }

    static void at(float x, float y) throws Exception {
        at(x, y, 1);
    }

    static void tab(SchematicScreen.Tab tab) throws Exception {
        // Tab buttons are stacked 32 units apart from Y0 + 84, so the tab with ordinal 2 is
        // clicked at y 65 + 84 + 64 = 213.
        at(x0() + 88, Y0 + 84 + 32 * tab.ordinal());
    }

    /** The centre of pill i of a segment group ending at right. */
    static float pill(float right, int i, String... options) {
        // Each pill is its label width plus 18, and the group is laid out leftwards from right,
        // with the centre taken (w - 2) / 2 into pill i. For pills 40 and 60 wide, pill 1's centre
        // is 40 + 29 = 69 into the group, which gives right - 100 + 69 = right - 31.
        float px = Game.mc.field_71440_d / 540f, total = 0, x = 0;
        for (int j = 0; j < options.length; j++) {
            float w = Ui.MEDIUM.width(options[j], 8.5f, px) + 18;
            if (j == i) x = total + (w - 2) / 2;
            total += w;
        }
        return right - total + x;
    }

    /** The centre of a stepper's "-" (part 0), field (1) or "+" (2). */
    static float stepper(float x, String name, int part) {
        // A labelled stepper begins 6 units after its name's text, or at x when there is no name.
        // The three parts then sit 8, 42 and 76 units in, 34 apart.
        float left = name == null ? x : x + Ui.MEDIUM.width(name, 9, Game.mc.field_71440_d / 540f) + 6;
        return left + new float[]{8, 42, 76}[part];
    }

    /** Empties a field with a right click, types into it and commits with Enter. */
    static void enter(float x, float y, String text) throws Exception {
        // The right click empties the field first, so the typed text replaces the old value
        // instead of being added to it.
        at(x, y, 3);
        Game.type(text);
        Game.key("Return");
    }

    static Object state(String name) throws Exception {
        Field f = SchematicScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(Game.mc.field_71462_r);
    }

    static String config(String key) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(ConfigurationManager.getFile())) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    static Block block(int x, int y, int z) {
        return BlockList.blockOf(Game.mc.field_71441_e.func_180495_p(new BlockPos(x, y, z)));
    }

    static void put(int x, int y, int z, Block block) {
        Game.mc.field_71441_e.func_175656_a(new BlockPos(x, y, z), block.func_176223_P());
    }

    static Block at(SchematicWorld world, int x, int y, int z) {
        IBlockState state = world.getBlockState(x, y, z);
        return state == null ? null : state.func_177230_c();
    }

    /** LOAD: into a folder and Back, a search, a bad file refused, Load loads next to the player. */
    @Test
    public void loadBrowsesSearchesAndLoads() throws Exception {
        write(new File(dir, "old/tower.schematic"), 1, 3, 1, 4, 4, 4);
        Files.write(new File(dir, "broken.schematic").toPath(), new byte[]{1, 2, 3});
        open(SchematicScreen.Tab.LOAD);
        // top is the first row of the file list, and load is the Load button in the bottom bar.
        // Clicking the first row and then the row 36 below it ends with tower selected from the
        // old folder, as the name check after Load shows.
        float top = Y0 + 72 + 16, load = cx() + 548 - 65;
        at(cx() + 50, top);
        at(cx() + 50, top + 36);
        at(load, BOTTOM);
        assertEquals("tower", ClientProxy.schematicName);
        assertEquals(3, ClientProxy.schematic.func_72800_K());
        // A successful load also switches the screen to the PLACE tab.
        assertEquals(SchematicScreen.Tab.PLACE, state("tab"));
        tab(SchematicScreen.Tab.LOAD);
        at(cx() + 50, top);
        // Typing bro filters the list so the first row is broken.schematic. Its three bytes lack
        // the gzip header, so the load fails with a status message and tower stays loaded.
        Game.type("bro");
        at(cx() + 50, top);
        at(load, BOTTOM);
        assertTrue((String) state("status"), ((String) state("status")).startsWith("Could not read broken"));
        assertEquals("tower", ClientProxy.schematicName);
        // A right click on the search field clears it, and CAS still matches castle, so the search
        // ignores case.
        at(cx() + 548 - 115, Y0 + 30, 3);
        Game.type("CAS");
        at(cx() + 50, top);
        at(load, BOTTOM);
        assertEquals("castle", ClientProxy.schematicName);
        assertEquals(3, ClientProxy.schematic.getWidth());
        assertEquals(new BlockPos(-1, 64, 1), ClientProxy.schematic.position);
    }

    /** PLACE: steppers and a typed Y, to crosshair, next to me, rotate, flip, layers, show, unload. */
    @Test
    public void placementMovesTurnsLayersAndUnloads() throws Exception {
        loadCastle();
        open(SchematicScreen.Tab.PLACE);
        SchematicWorld world = ClientProxy.schematic;
        // sx is the X stepper, with Y and Z following at 108-unit steps; each later control row is
        // 40 units lower.
        float r = right(), sx = r - 318, row = Y0 + 70 + 17;
        at(stepper(sx, "X", 2), row);
        enter(stepper(sx + 108, "Y", 1), row, "70");
        at(stepper(sx + 216, "Z", 0), row);
        // Starting from the loaded position (-1, 64, 1), X + gives 0, the typed Y gives 70 and Z -
        // gives 0.
        assertEquals(new BlockPos(0, 70, 0), world.position);
        Game.mc.field_71439_g.field_70125_A = 90;
        Game.frame();
        at(r - 164, row + 40);
        assertEquals(new BlockPos(0, 64, 0), world.position);
        Game.mc.field_71439_g.field_70177_z = 90;
        at(r - 53, row + 40);
        assertEquals(new BlockPos(-3, 64, -1), world.position);
        at(pill(r - 86, 0, "Around Y", "Around X", "Around Z"), row + 80);
        at(r - 38, row + 80);
        // Rotating around Y swaps the 3 by 2 footprint to 2 by 3. Afterwards (0, 1, 0) is empty
        // and (1, 1, 1) holds field_150346_d.
        assertEquals(2, world.getWidth());
        assertEquals(3, world.getLength());
        assertEquals(Blocks.field_150346_d, at(world, 1, 1, 1));
        assertNull(at(world, 0, 1, 0));
        // A pill only selects the axis; the button 38 units in from r applies it, which here swaps
        // the two layers at x 1, z 1.
        at(pill(r - 86, 0, "Up-down", "East-west", "North-south"), row + 120);
        at(r - 38, row + 120);
        assertEquals(Blocks.field_150346_d, at(world, 1, 0, 1));
        assertEquals(Blocks.field_150348_b, at(world, 1, 1, 1));
        at(pill(r - 104, 1, "All", "One layer", "Up to layer"), row + 160);
        at(stepper(r - 94, null, 2), row + 160);
        at(stepper(r - 94, null, 2), row + 160);
        assertEquals(SchematicWorld.LayerMode.SINGLE_LAYER, world.layerMode);
        assertEquals(1, world.renderingLayer);
        at(r - 14, row + 200);
        assertFalse(world.isRendering);
        at(cx() + 548 - 55, BOTTOM);
        assertNull(ClientProxy.schematic);
        assertEquals(SchematicScreen.Tab.LOAD, state("tab"));
    }

    /** MATERIALS: counts against world and inventory, sort saved, refresh, export to dumps/. */
    @Test
    @SuppressWarnings("unchecked")
    public void materialsListSortsRefreshesAndExports() throws Exception {
        // Sorting is fixed to SIZE_DESC so the largest need comes first. It is restored and saved
        // at the end so the properties file ends at that value.
        Configuration.general.sortType.setValue(ItemStackSortType.SIZE_DESC);
        loadCastle();
        // The field_150348_b block goes at the schematic origin (-1, 64, 1) and 5 of
        // field_150346_d go into the inventory, so the rows read placed 1 and inventory 5.
        put(-1, 64, 1, Blocks.field_150348_b);
        Game.mc.field_71439_g.field_71071_by.field_70462_a[0] = new ItemStack(Blocks.field_150346_d, 5);
        open(SchematicScreen.Tab.PLACE);
        tab(SchematicScreen.Tab.MATERIALS);
        List<BlockList.WrappedItemStack> list = (List<BlockList.WrappedItemStack>) state("materials");
        assertEquals(Blocks.field_150348_b, Block.func_149634_a(list.get(0).itemStack.func_77973_b()));
        assertEquals(6, list.get(0).total);
        assertEquals(1, list.get(0).placed);
        assertEquals(5, list.get(1).inventory);
        // The sort button at cx + 75 switches the sort to NAME_ASC and saves it at once, which
        // moves field_150346_d to the top.
        at(cx() + 75, BOTTOM);
        assertEquals(Blocks.field_150346_d, Block.func_149634_a(list.get(0).itemStack.func_77973_b()));
        assertEquals("NAME_ASC", config("general.sortType"));
        put(0, 64, 1, Blocks.field_150348_b);
        at(cx() + 200, BOTTOM);
        // A block placed while the screen is open is counted only after the refresh button.
        // Refresh also builds a new list, so the field has to be read again.
        list = (List<BlockList.WrappedItemStack>) state("materials");
        assertEquals(2, list.get(1).placed);
        at(cx() + 548 - 60, BOTTOM);
        String dump = new String(Files.readAllBytes(new File(Game.dir, "dumps/castle-materials.txt").toPath()), "UTF-8");
        // The dump starts with the schematic name and a blank line, and the field_150348_b line
        // reports 6 needed and 2 placed.
        assertTrue(dump, dump.startsWith("castle\n\n") && dump.contains("needed      6  placed      2"));
        Configuration.general.sortType.setValue(ItemStackSortType.SIZE_DESC);
        ConfigurationManager.save();
    }

    /** PRINTER: the switch starts printing from the hotbar, a setting is saved, the switch stops it. */
    @Test
    public void printerPlacesFromTheHotbarUntilStopped() throws Exception {
        loadCastle();
        ItemStack[] hotbar = Game.mc.field_71439_g.field_71071_by.field_70462_a;
        hotbar[2] = new ItemStack(Blocks.field_150348_b, 10);
        open(SchematicScreen.Tab.PRINTER);
        float r = right(), rows = Y0 + 126 + 17;
        at(r - 14, Y0 + 93);
        assertTrue(SchematicPrinter.INSTANCE.isPrinting());
        // Turning printing on places one block at once, taking 1 of the 10 in slot 2. After 12
        // more ticks 6 have gone, and (-1, 65, 1) is still field_150350_a.
        assertEquals(1, 10 - hotbar[2].field_77994_a);
        Game.ticks(12);
        assertEquals(4, hotbar[2].field_77994_a);
        assertEquals(Blocks.field_150348_b, block(1, 64, 2));
        assertEquals(Blocks.field_150350_a, block(-1, 65, 1));
        at(r - 14, rows + 40);
        assertTrue(Configuration.printer.placeInstantly.getValue());
        assertEquals("true", config("printer.placeInstantly"));
        hotbar[5] = new ItemStack(Blocks.field_150346_d, 3);
        Game.ticks(1);
        // With placeInstantly on, a single tick uses 2 of the 3 in slot 5 and leaves field_70461_c
        // at 5.
        assertEquals(1, hotbar[5].field_77994_a);
        assertEquals(5, Game.mc.field_71439_g.field_71071_by.field_70461_c);
        at(r - 14, rows + 40);
        // placeInstantly is switched back off before the main switch stops printing. A cell then
        // set to field_150350_a stays unchanged over 3 ticks.
        at(r - 14, Y0 + 93);
        assertFalse(SchematicPrinter.INSTANCE.isPrinting());
        put(-1, 65, 1, Blocks.field_150350_a);
        Game.ticks(3);
        assertEquals(Blocks.field_150350_a, block(-1, 65, 1));
    }

    /** SAVE: corners by crosshair and typed, selection box, name, format, save both ways, load back. */
    /** From the title screen, with no world: MATERIALS and a corner's Crosshair do not throw. */
    @Test
    public void materialsAndCrosshairWithoutAWorld() throws Exception {
        Game.leave();
        // Leaving the world and nulling field_71476_x sets up the worldless case. Recording starts
        // again so the notice drawn on MATERIALS can be checked.
        Game.mc.field_71476_x = null;
        Screens.record();
        loadCastle();
        open(SchematicScreen.Tab.MATERIALS);
        assertTrue(Screens.drawn().contains("Join a world to count the blocks."));
        tab(SchematicScreen.Tab.SAVE);
        BlockPos a = ClientProxy.pointA;
        at(right() - 36, Y0 + 70 + 17);
        assertEquals(a, ClientProxy.pointA);
    }

    @Test
    public void saveSelectionAndLoadedThenLoadItBack() throws Exception {
        // These three blocks lie inside the box from (0, 64, 0) to (2, 65, 1) that the corners
        // select below.
        put(0, 64, 0, Blocks.field_150348_b);
        put(1, 64, 0, Blocks.field_150346_d);
        put(2, 65, 1, Blocks.field_150344_f);
        new File(dir, "hut.schematic").delete();
        Game.mc.field_71439_g.field_70125_A = 90;
        loadCastle();
        open(SchematicScreen.Tab.SAVE);
        float r = right(), sx = r - 406, row = Y0 + 70 + 17, bar = cx() + 548;
        at(r - 36, row);
        assertEquals(new BlockPos(0, 64, 0), ClientProxy.pointA);
        // The second corner row is 40 units below the first, and its typed X, Y and Z make
        // pointMax (2, 65, 1).
        enter(stepper(sx, "X", 1), row + 40, "2");
        enter(stepper(sx + 108, "Y", 1), row + 40, "65");
        enter(stepper(sx + 216, "Z", 1), row + 40, "1");
        assertEquals(new BlockPos(2, 65, 1), ClientProxy.pointMax);
        at(r - 14, row + 80);
        assertFalse(ClientProxy.isRenderingGuide);
        at(r - 120, row + 120);
        Game.type("hut");
        at(pill(r, 0, "Schematic (.schematic)"), row + 160);
        at(bar - 75, BOTTOM);
        // With the switch at row + 80 off, Save selection writes no file; once the switch is back
        // on, the same button creates hut.schematic.
        assertFalse(new File(dir, "hut.schematic").exists());
        at(r - 14, row + 80);
        at(bar - 75, BOTTOM);
        assertTrue(new File(dir, "hut.schematic").isFile());
        at(r - 120, row + 120, 3);
        Game.type("castle2");
        // bar - 237 saves the loaded castle as castle2, and loading it back checks that (1, 1, 0)
        // holds field_150346_d.
        at(bar - 237, BOTTOM);
        assertTrue(Schematica.proxy.loadSchematic(null, dir, "castle2.schematic"));
        assertEquals(Blocks.field_150346_d, at(ClientProxy.schematic, 1, 1, 0));
        tab(SchematicScreen.Tab.LOAD);
        Game.type("hut");
        at(cx() + 50, Y0 + 88);
        at(bar - 65, BOTTOM);
        SchematicWorld hut = ClientProxy.schematic;
        assertEquals("hut", ClientProxy.schematicName);
        // The corners span 3 by 2 by 2, and each placed block is found at its offset from (0, 64,
        // 0); for example, (2, 65, 1) ends up at (2, 1, 1).
        assertEquals("3x2x2", hut.getWidth() + "x" + hut.func_72800_K() + "x" + hut.getLength());
        assertEquals(Blocks.field_150348_b, at(hut, 0, 0, 0));
        assertEquals(Blocks.field_150346_d, at(hut, 1, 0, 0));
        assertEquals(Blocks.field_150344_f, at(hut, 2, 1, 1));
        ClientProxy.isRenderingGuide = false;
    }

    /** KEYS: a click then a key rebinds, a right click unbinds, Reset all puts the defaults back. */
    @Test
    public void keysRebindUnbindAndReset() throws Exception {
        open(SchematicScreen.Tab.KEYS);
        float row = Y0 + 70 + 17;
        // Rows below the first are 40 units apart: row + 40 holds KEY_TOGGLE, row + 80
        // KEY_PRINTER, and the first row holds the module's menu key.
        at(cx() + 100, row + 40);
        Game.key("k");
        assertEquals(Keyboard.KEY_K, InputHandler.KEY_TOGGLE.func_151463_i());
        String options = new String(Files.readAllBytes(new File(Game.dir, "options.txt").toPath()), "UTF-8");
        assertTrue(options, options.contains("=" + Keyboard.KEY_K));
        at(cx() + 100, row + 80, 3);
        assertEquals(Keyboard.KEY_NONE, InputHandler.KEY_PRINTER.func_151463_i());
        at(cx() + 100, row);
        Game.key("o");
        assertEquals(Keyboard.KEY_O, SchematicaModule.menuKey().code());
        at(cx() + 548 - 65, BOTTOM);
        assertEquals(Keyboard.KEY_MULTIPLY, InputHandler.KEY_TOGGLE.func_151463_i());
        assertEquals(Keyboard.KEY_DIVIDE, InputHandler.KEY_PRINTER.func_151463_i());
        assertEquals(Keyboard.KEY_P, SchematicaModule.menuKey().code());
    }

    /** SETTINGS: a switch and a slider save at once; closing with Esc saves the rest. */
    @Test
    public void settingsAreSavedAndClosingSavesTheConfig() throws Exception {
        open(SchematicScreen.Tab.SETTINGS);
        float row = Y0 + 70 + 17, r = right();
        at(r - 14, row);
        assertEquals("true", config("rendering.alphaEnabled"));
        // The pointer is moved onto the slider before the press; r - 75 is near its middle, which
        // gives an alpha of about 0.5.
        Game.move((int) ((r - 75) * u()), (int) ((row + 40) * u()));
        at(r - 75, row + 40);
        assertEquals(0.5, Configuration.rendering.alpha.getValue(), 0.02);
        assertEquals(Configuration.rendering.alpha.getValue().toString(), config("rendering.alpha"));
        Configuration.rendering.renderDistance.setValue(12);
        // renderDistance is set directly rather than through the screen. Its value of 12 reaching
        // the file therefore shows that Escape saves the whole configuration while closing.
        Game.key("Escape");
        assertNull(Game.mc.field_71462_r);
        assertEquals("12", config("rendering.renderDistance"));
        Configuration.rendering.enableAlpha.setValue(false);
        Configuration.rendering.alpha.setValue(1.0);
        Configuration.rendering.renderDistance.setValue(8);
        ConfigurationManager.save();
    }

    /** P opens the screen in game (Load, or Placement once loaded); the engine follows the module. */
    @Test
    public void pOpensTheScreenAndTheEngineFollowsTheModule() throws Exception {
        Game.key("p");
        assertEquals(SchematicScreen.Tab.LOAD, state("tab"));
        Game.mc.func_147108_a(null);
        loadCastle();
        Game.key("p");
        assertEquals(SchematicScreen.Tab.PLACE, state("tab"));
        Game.mc.func_147108_a(null);
        SchematicaModule module = (SchematicaModule) ModuleManager.get().byId("schematica");
        Game.mc.field_71439_g.field_71071_by.field_70462_a[0] = new ItemStack(Blocks.field_150348_b, 10);
        SchematicPrinter.INSTANCE.setPrinting(true);
        // With the module disabled, printing left on places nothing over 3 ticks,
        // ClientProxy.active turns false, and P opens no screen. After the module is enabled
        // again, one tick places a block.
        module.setEnabled(false);
        Game.ticks(3);
        assertFalse(ClientProxy.active);
        assertEquals(10, Game.mc.field_71439_g.field_71071_by.field_70462_a[0].field_77994_a);
        Game.key("p");
        assertNull(Game.mc.field_71462_r);
        module.setEnabled(true);
        Game.ticks(1);
        assertTrue(ClientProxy.active);
        assertEquals(9, Game.mc.field_71439_g.field_71071_by.field_70462_a[0].field_77994_a);
    }
}

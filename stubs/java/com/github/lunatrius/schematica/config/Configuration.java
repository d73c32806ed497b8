package com.github.lunatrius.schematica.config;

/** Stand-in for Schematica's configuration: every property by category, and the groups the mod reads. */

import com.github.lunatrius.schematica.config.property.BooleanProperty;
import com.github.lunatrius.schematica.config.property.DoubleProperty;
import com.github.lunatrius.schematica.config.property.EnumProperty;
import com.github.lunatrius.schematica.config.property.IntegerProperty;
import com.github.lunatrius.schematica.config.property.Property;
import com.github.lunatrius.schematica.config.property.SwapSlotsProperty;
import com.github.lunatrius.schematica.util.ItemStackSortType;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;

public final class Configuration {
    /** Every property, by category, in the order the screen lists them. */
    public static final Map<Category, List<Property<?>>> properties = new EnumMap<Category, List<Property<?>>>(Category.class);

    static {
        for (Category category : Category.values()) {
            properties.put(category, new ArrayList<Property<?>>());
        }
    }

    public static final Rendering rendering = new Rendering();
    public static final General general = new General();
    public static final Printer printer = new Printer();
    public static final Debug debug = new Debug();

    private Configuration() {
    }

    static <P extends Property<?>> P add(P property) {
        properties.get(property.getCategory()).add(property);
        return property;
    }

    /** The game directory: Minecraft's, or the working directory before there is one. */
    public static File gameDirectory() {
        Minecraft mc = Minecraft.func_71410_x();
        return mc != null && mc.field_71412_D != null ? mc.field_71412_D : new File(".");
    }

    /** How the schematic is drawn (kept and saved; the stand-in's renderer draws nothing). */
    public static final class Rendering {
        public final BooleanProperty enableAlpha = add(new BooleanProperty(Category.RENDERING, "alphaEnabled",
                "Transparent blocks", false));
        public final DoubleProperty alpha = add(new DoubleProperty(Category.RENDERING, "alpha",
                "Transparency", 1.0, 0.0, 1.0, 2));
        public final BooleanProperty highlight = add(new BooleanProperty(Category.RENDERING, "highlight",
                "Highlight wrong and missing blocks", true));
        public final BooleanProperty highlightAir = add(new BooleanProperty(Category.RENDERING, "highlightAir",
                "Highlight blocks that should be air", true));
        public final DoubleProperty blockDelta = add(new DoubleProperty(Category.RENDERING, "blockDelta",
                "Block shrink", 0.005, 0.0, 0.2, 3));
        public final IntegerProperty renderDistance = add(new IntegerProperty(Category.RENDERING, "renderDistance",
                "Render distance", 8, 2, 16, " chunks"));
    }

    /** Files, keys and lists. */
    public static final class General {
        public final BooleanProperty arrowKeyMove = add(new BooleanProperty(Category.GENERAL, "arrowKeyMove",
                "Move the schematic with the arrow keys", true));
        public final EnumProperty<ItemStackSortType> sortType = add(new EnumProperty<ItemStackSortType>(Category.GENERAL,
                "sortType", "Material list order", ItemStackSortType.SIZE_DESC));
        /** Empty for the game directory's "schematics" folder; saved as general.schematicDirectory. */
        public String schematicDirectory = "";

        /** Where schematics are listed, loaded and saved. */
        public Path getSchematicDirectory() {
            String dir = this.schematicDirectory == null ? "" : this.schematicDirectory.trim();
            File file = dir.isEmpty() ? new File(gameDirectory(), "schematics") : new File(dir);
            return file.toPath();
        }
    }

    /** What the printer does each tick. */
    public static final class Printer {
        public final IntegerProperty placeDelay = add(new IntegerProperty(Category.PRINTER, "placeDelay",
                "Delay between placements", 1, 0, 20, " ticks"));
        public final BooleanProperty placeInstantly = add(new BooleanProperty(Category.PRINTER, "placeInstantly",
                "Place every block in reach at once", false));
        public final IntegerProperty placeDistance = add(new IntegerProperty(Category.PRINTER, "placeDistance",
                "Reach", 5, 1, 5, " blocks"));
        public final BooleanProperty placeAdjacent = add(new BooleanProperty(Category.PRINTER, "placeAdjacent",
                "Only place against other blocks", false));
        public final BooleanProperty destroyBlocks = add(new BooleanProperty(Category.PRINTER, "destroyBlocks",
                "Break wrong blocks", false));
        public final SwapSlotsProperty swapSlots = add(new SwapSlotsProperty(Category.PRINTER, "swapSlots",
                "Hotbar slots to use", new boolean[]{true, true, true, true, true, true, true, true, true}));
    }

    /** Logging. */
    public static final class Debug {
        public final BooleanProperty debugMode = add(new BooleanProperty(Category.DEBUG, "debugMode",
                "Log what the engine does", false));
    }
}

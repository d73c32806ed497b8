package com.zalronia.client;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumChatFormatting;

/**
 * The item-skin system: {@code skins.txt} rows of {@code SKIN=model-path}
 * map skin ids to model paths. The rendering itself lives in
 * {@link SkinModels}; this answers which skin an item wears, its tint, its
 * set colour and whether it is mutated.
 *
 * <p>Skin ids are read from {@code cosmicData:itemSkinType}, a comma-separated
 * list, falling back to {@code itemSkinType} at the root of the tag.
 */
public final class Skins {

    /**
     * Keys are uppercased skin ids. Insertion order keeps models() in file order; a repeated id
     * keeps its first position but takes the later path.
     */
    private static final Map<String, String> MODELS = new LinkedHashMap<String, String>();

    private Skins() {
    }

    static void load() {
        // Cleared first so a reload drops rows removed from the file.
        MODELS.clear();
        InputStream in = Skins.class.getResourceAsStream("/assets/reloadclient/skins.txt");
        if (in == null) {
            ReloadClient.LOG.warn("skins.txt missing; no item skins will render");
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                int eq = line.indexOf('=');
                // Skips blank lines, "#" comments and rows with no "=" or nothing before it, so
                // "=x" is ignored.
                if (line.isEmpty() || line.startsWith("#") || eq <= 0) {
                    continue;
                }
                // "abc = item/abc" maps ABC to "item/abc".
                MODELS.put(line.substring(0, eq).trim().toUpperCase(Locale.ROOT), line.substring(eq + 1).trim());
            }
            reader.close();
        } catch (Exception e) {
            ReloadClient.LOG.error("Failed to read skins.txt", e);
        }
        ReloadClient.LOG.info("Loaded " + MODELS.size() + " item skins");
    }

    /** Every skin model path, for texture stitching and baking. */
    static Collection<String> models() {
        return MODELS.values();
    }

    /** The first installed skin an item wears, resolved to its model path,
     *  or null when it wears none. */
    static String modelFor(final ItemStack stack) {
        List<String> ids = skinIds(stack);
        // Only the first installed id renders; later ones are ignored here.
        return ids.isEmpty() ? null : MODELS.get(ids.get(0));
    }

    /** Every installed skin id the item carries, uppercased, in list order. */
    static List<String> skinIds(final ItemStack stack) {
        List<String> ids = new ArrayList<String>(2);
        if (stack == null || !stack.func_77942_o()) {
            return ids;
        }
        NBTTagCompound nbt = stack.func_77978_p();
        String raw = nbt.func_74775_l("cosmicData").func_74779_i("itemSkinType");
        if (raw.isEmpty()) {
            raw = nbt.func_74779_i("itemSkinType");
        }
        // An empty string splits to one empty id, which is never a key because load skips rows
        // with nothing before "=".
        for (String type : raw.split(",")) {
            type = type.trim().toUpperCase(Locale.ROOT);
            if (MODELS.containsKey(type)) {
                ids.add(type);
            }
        }
        return ids;
    }

    /** The model path for one skin id, or null when not installed. */
    static String model(final String id) {
        return MODELS.get(id);
    }

    /** Armour set colours, keyed by the uppercase lore name and the lowercase
     *  {@code armorSet} name. */
    private static final Map<String, Integer> SET_COLORS = new HashMap<String, Integer>();

    /** The tint that marks an item as mutated, also used as its colour. */
    static final int MUTATED = 0xFF63CA00;

    static {
        // The three arrays are parallel by index, and colors.length drives the loop, so all three
        // must stay the same length. The lore name QUEENS pairs with the set name queen.
        int[] colors = {0xFFFF5555, 0xFF55FFFF, 0xFF55FF55, 0xFFAA0000, 0xFFAA00AA, 0xFFFFFF55, 0xFFFFAA00,
                0xFF55FFFF, 0xFF00AAAA, 0xFF00AA00, 0xFF00AAAA, 0xFFFF55FF, 0xFF0000AA};
        String[] loreNames = {"PHANTOM", "YETI", "RANGER", "SUPREME", "TRAVELER", "DRAGON", "ENGINEER", "KOTH",
                "EXPERIENCE", "QUEENS", "ANCIENT", "RELOAD", "OMNI"};
        String[] setNames = {"phantom", "yeti", "ranger", "supreme", "traveler", "dragon", "engineer", "koth",
                "experience", "queen", "ancient", "reload", "omni"};
        for (int i = 0; i < colors.length; i++) {
            SET_COLORS.put(loreNames[i], colors[i]);
            if (setNames[i] != null) {
                SET_COLORS.put(setNames[i], colors[i]);
            }
        }
        // HYPERION has no entry in the arrays above and is added directly in both cases.
        SET_COLORS.put("HYPERION", 0xFFFF55FF);
        SET_COLORS.put("hyperion", 0xFFFF55FF);
    }

    /** The stored tint from {@code cosmicData:tintColor}, written either as a
     *  number or as a decimal string; 0 when absent or unparseable. */
    static int tint(final ItemStack stack) {
        if (stack == null || !stack.func_77942_o()) {
            return 0;
        }
        NBTTagCompound data = stack.func_77978_p().func_74775_l("cosmicData");
        // The numeric form is read first; the string form is tried only when it is absent.
        if (data.func_150297_b("tintColor", 99)) {
            return data.func_74762_e("tintColor");
        }
        try {
            // Parsed as a long and then narrowed, so "4284729856" wraps to -10237440, the mutated
            // colour. A non-decimal string gives 0.
            return data.func_150297_b("tintColor", 8)
                    ? (int) Long.parseLong(data.func_74779_i("tintColor").trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A mutated item: tinted with the mutated colour and wearing an
     *  installed skin. */
    static boolean mutated(final ItemStack stack) {
        // Both are required: the mutated tint alone does not make an item mutated.
        return tint(stack) == MUTATED && !skinIds(stack).isEmpty();
    }

    /** The glint colour to draw: the mutated colour for mutated items,
     *  otherwise {@link #glintColor} for items with the enchant effect, else 0. */
    static int skinGlint(final ItemStack stack) {
        if (mutated(stack)) {
            return MUTATED;
        }
        return stack.func_77962_s() ? glintColor(stack) : 0;
    }

    /** The set colour an armour piece earns, 0 = no set colour.
     *
     *  @return the set's colour, or 0 when the item earns no set colour */
    static int setColor(final ItemStack stack) {
        if (stack == null || !stack.func_77942_o()) {
            return 0;
        }
        return setColor(stack, stack.func_77978_p().func_74775_l("cosmicData"));
    }

    /**
     * The glint colour: the set colour when there is one, else the tint.
     *
     * @return the colour, or 0 when neither the set nor the tint is present
     */
    static int glintColor(final ItemStack stack) {
        int set = setColor(stack);
        return set != 0 ? set : tint(stack);
    }

    /**
     * The set colour of an armour piece: the first word of the last
     * "SET BONUS" lore line without a "~" whose first word is a known set,
     * else the {@code armorSet} name in {@code cosmicData}.
     */
    private static int setColor(final ItemStack stack, final NBTTagCompound data) {
        // Only armour earns a set colour.
        if (!(stack.func_77973_b() instanceof ItemArmor)) {
            return 0;
        }
        NBTTagList lore = stack.func_77978_p().func_74775_l("display").func_150295_c("Lore", 8);
        // Scans from the last lore line back, so later lines win. A line whose first word is not a
        // known set does not end the scan.
        for (int i = lore.func_74745_c() - 1; i >= 0; i--) {
            String line = lore.func_150307_f(i);
            if (line.contains("SET BONUS") && !line.contains("~")) {
                String name = EnumChatFormatting.func_110646_a(line)
                        .trim()
                        .split(" ")[0]
                        .toUpperCase(Locale.ROOT);
                Integer color = SET_COLORS.get(name);
                if (color != null) {
                    return color.intValue();
                }
            }
        }
        // No matching lore line: fall back to the armorSet name.
        Integer color = SET_COLORS.get(data.func_74779_i("armorSet").toLowerCase(Locale.ROOT));
        return color == null ? 0 : color.intValue();
    }

    /** A copy of the stack with its skin list narrowed to a single id,
     *  stored in {@code cosmicData} and removed from the root tag. */
    static ItemStack withOnly(final ItemStack stack, final String id) {
        ItemStack copy = stack.func_77946_l();
        NBTTagCompound nbt = copy.func_77978_p();
        NBTTagCompound cosmic = nbt.func_74775_l("cosmicData");
        cosmic.func_74778_a("itemSkinType", id);
        nbt.func_74782_a("cosmicData", cosmic);
        // With a non-empty id, skinIds never reads the root tag; removing it also keeps an empty
        // id from falling back to the old list.
        nbt.func_82580_o("itemSkinType");
        return copy;
    }
}

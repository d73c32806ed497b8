/*
 * Registers each id in the table below as a plain Block that keeps only a material, a registry
 * name and 16 bare metadata states, so what the game puts in Block subclasses (hardness, light,
 * named properties, drops) is absent here.
 */
package net.minecraft.block;

/** Stand-in for Minecraft 1.8.9's Block: vanilla's block ids and names, a material and 16 metadata states. */

import java.util.Locale;

import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.Item;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class Block {
    public static final RegistryNamespaced<ResourceLocation, Block> field_149771_c =
            new RegistryNamespaced<ResourceLocation, Block>();

    /** id, name and material code of each 1.8.9 block (a air, r rock, g grass, d ground, w wood, W water,
     *  L lava, s sand, l leaves, p plants, c cloth, G glass, t tnt, i ice, n snow, N snow block, y clay,
     *  u gourd, o portal, m metal, f fire, x circuits). */
    private static final String[] TABLE = {
        "0 air a", "1 stone r", "2 grass g", "3 dirt d", "4 cobblestone r", "5 planks w", "6 sapling p",
        "7 bedrock r", "8 flowing_water W", "9 water W", "10 flowing_lava L", "11 lava L", "12 sand s",
        "13 gravel s", "14 gold_ore r", "15 iron_ore r", "16 coal_ore r", "17 log w", "18 leaves l",
        "19 sponge y", "20 glass G", "21 lapis_ore r", "22 lapis_block m", "23 dispenser r", "24 sandstone r",
        "25 noteblock w", "26 bed c", "27 golden_rail x", "28 detector_rail x", "29 sticky_piston r", "30 web p",
        "31 tallgrass p", "32 deadbush p", "33 piston r", "34 piston_head r", "35 wool c", "36 piston_extension r",
        "37 yellow_flower p", "38 red_flower p", "39 brown_mushroom p", "40 red_mushroom p", "41 gold_block m",
        "42 iron_block m", "43 double_stone_slab r", "44 stone_slab r", "45 brick_block r", "46 tnt t",
        "47 bookshelf w", "48 mossy_cobblestone r", "49 obsidian r", "50 torch x", "51 fire f",
        "52 mob_spawner r", "53 oak_stairs w", "54 chest w", "55 redstone_wire x", "56 diamond_ore r",
        "57 diamond_block m", "58 crafting_table w", "59 wheat p", "60 farmland d", "61 furnace r",
        "62 lit_furnace r", "63 standing_sign w", "64 wooden_door w", "65 ladder x", "66 rail x",
        "67 stone_stairs r", "68 wall_sign w", "69 lever x", "70 stone_pressure_plate r", "71 iron_door m",
        "72 wooden_pressure_plate w", "73 redstone_ore r", "74 lit_redstone_ore r", "75 unlit_redstone_torch x",
        "76 redstone_torch x", "77 stone_button x", "78 snow_layer n", "79 ice i", "80 snow N", "81 cactus p",
        "82 clay y", "83 reeds p", "84 jukebox w", "85 fence w", "86 pumpkin u", "87 netherrack r",
        "88 soul_sand s", "89 glowstone G", "90 portal o", "91 lit_pumpkin u", "92 cake c",
        "93 unpowered_repeater x", "94 powered_repeater x", "95 stained_glass G", "96 trapdoor w",
        "97 monster_egg y", "98 stonebrick r", "99 brown_mushroom_block w", "100 red_mushroom_block w",
        "101 iron_bars m", "102 glass_pane G", "103 melon_block u", "104 pumpkin_stem p", "105 melon_stem p",
        "106 vine p", "107 fence_gate w", "108 brick_stairs r", "109 stone_brick_stairs r", "110 mycelium g",
        "111 waterlily p", "112 nether_brick r", "113 nether_brick_fence r", "114 nether_brick_stairs r",
        "115 nether_wart p", "116 enchanting_table r", "117 brewing_stand m", "118 cauldron m",
        "119 end_portal o", "120 end_portal_frame r", "121 end_stone r", "122 dragon_egg r",
        "123 redstone_lamp G", "124 lit_redstone_lamp G", "125 double_wooden_slab w", "126 wooden_slab w",
        "127 cocoa p", "128 sandstone_stairs r", "129 emerald_ore r", "130 ender_chest r", "131 tripwire_hook x",
        "132 tripwire x", "133 emerald_block m", "134 spruce_stairs w", "135 birch_stairs w",
        "136 jungle_stairs w", "137 command_block m", "138 beacon G", "139 cobblestone_wall r",
        "140 flower_pot x", "141 carrots p", "142 potatoes p", "143 wooden_button x", "144 skull x",
        "145 anvil m", "146 trapped_chest w", "147 light_weighted_pressure_plate m",
        "148 heavy_weighted_pressure_plate m", "149 unpowered_comparator x", "150 powered_comparator x",
        "151 daylight_detector w", "152 redstone_block m", "153 quartz_ore r", "154 hopper m",
        "155 quartz_block r", "156 quartz_stairs r", "157 activator_rail x", "158 dropper r",
        "159 stained_hardened_clay r", "160 stained_glass_pane G", "161 leaves2 l", "162 log2 w",
        "163 acacia_stairs w", "164 dark_oak_stairs w", "165 slime y", "166 barrier r", "167 iron_trapdoor m",
        "168 prismarine r", "169 sea_lantern G", "170 hay_block g", "171 carpet c", "172 hardened_clay r",
        "173 coal_block r", "174 packed_ice i", "175 double_plant p", "176 standing_banner w",
        "177 wall_banner w", "178 daylight_detector_inverted w", "179 red_sandstone r",
        "180 red_sandstone_stairs r", "181 double_stone_slab2 r", "182 stone_slab2 r",
        "183 spruce_fence_gate w", "184 birch_fence_gate w", "185 jungle_fence_gate w",
        "186 dark_oak_fence_gate w", "187 acacia_fence_gate w", "188 spruce_fence w", "189 birch_fence w",
        "190 jungle_fence w", "191 dark_oak_fence w", "192 acacia_fence w", "193 spruce_door w",
        "194 birch_door w", "195 jungle_door w", "196 acacia_door w", "197 dark_oak_door w"
    };

    static {
        for (String row : TABLE) {
            String[] f = row.split(" ");
            Block b = new Block(material(f[2].charAt(0)));
            b.name = f[1];
            // The unlocalized name is derived from the registry name ("gold_ore" gives "goldOre"),
            // whereas the game sets one per block that need not match it ("oreGold" for gold ore).
            b.field_149770_b = camel(f[1]);
            field_149771_c.func_177775_a(Integer.parseInt(f[0]), new ResourceLocation(f[1]), b);
        }
    }

    protected final Material field_149764_J;
    protected String field_149770_b = "";
    private String name = "";
    private final State[] states = new State[16];
    protected double field_149759_B;
    protected double field_149760_C;
    protected double field_149754_D;
    protected double field_149755_E = 1.0D;
    protected double field_149756_F = 1.0D;
    protected double field_149757_G = 1.0D;

    public Block(Material material) {
        this.field_149764_J = material;
        for (int i = 0; i < 16; i++) {
            states[i] = new State(this, i);
        }
    }

    private static Material material(char c) {
        switch (c) {
            case 'a': return Material.field_151579_a;
            case 'r': return Material.field_151576_e;
            case 'g': return Material.field_151577_b;
            case 'd': return Material.field_151578_c;
            case 'w': return Material.field_151575_d;
            case 'W': return Material.field_151586_h;
            case 'L': return Material.field_151587_i;
            case 's': return Material.field_151595_p;
            case 'l': return Material.field_151584_j;
            case 'p': return Material.field_151585_k;
            case 'c': return Material.field_151580_n;
            case 'G': return Material.field_151592_s;
            case 't': return Material.field_151590_u;
            case 'i': return Material.field_151588_w;
            case 'n': return Material.field_151597_y;
            case 'N': return Material.field_151596_z;
            case 'y': return Material.field_151571_B;
            case 'u': return Material.field_151572_C;
            case 'o': return Material.field_151567_E;
            case 'm': return Material.field_151573_f;
            case 'f': return Material.field_151581_o;
            default: return Material.field_151594_q;
        }
    }

    private static String camel(String name) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                b.append(up ? Character.toUpperCase(c) : c);
                up = false;
            }
        }
        return b.toString();
    }

    public static int func_149682_b(Block block) {
        return field_149771_c.func_148757_b(block);
    }

    public static Block func_149729_e(int id) {
        Block b = field_149771_c.func_148754_a(id);
        return b == null ? field_149771_c.func_148754_a(0) : b;
    }

    /** A block by "minecraft:name", "name" or numeric id; null when unknown. */
    public static Block func_149684_b(String name) {
        ResourceLocation key = new ResourceLocation(name);
        if (field_149771_c.func_148741_d(key)) {
            return field_149771_c.func_82594_a(key);
        }
        try {
            return field_149771_c.func_148754_a(Integer.parseInt(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Block func_149634_a(Item item) {
        return item instanceof net.minecraft.item.ItemBlock ? ((net.minecraft.item.ItemBlock) item).func_179223_d() : null;
    }

    public IBlockState func_176223_P() {
        return states[0];
    }

    /**
     * Here each metadata value from 0 to 15 has its own state, whereas the game's base Block
     * returns the default state for any metadata and subclasses map metadata to named properties.
     */
    public IBlockState func_176203_a(int meta) {
        return states[meta & 15];
    }

    /**
     * Reads back the stored metadata, whereas the game's base Block gives 0 for a state without
     * properties and subclasses compute it from property values.
     */
    public int func_176201_c(IBlockState state) {
        return state instanceof State ? ((State) state).meta : 0;
    }

    public Material func_149688_o() {
        return field_149764_J;
    }

    /**
     * The state is ignored and the material's colour is always returned; in the game some blocks,
     * such as wool, pick a colour by state.
     */
    public MapColor func_180659_g(IBlockState state) {
        return field_149764_J.func_151565_r();
    }

    public String func_149739_a() {
        return "tile." + field_149770_b;
    }

    /** An English name made from the block's registry name ("diamond_block" gives "Diamond Block"). */
    public String func_149732_F() {
        // Builds the name from the registry name instead of translating the unlocalized name
        // through the game's language files, so it need not match the name the game shows.
        return englishName(name);
    }

    /** An English name made from a registry name, for blocks and items alike. */
    public static String englishName(String name) {
        StringBuilder b = new StringBuilder();
        for (String word : name.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return b.toString();
    }

    public void func_180654_a(IBlockAccess world, BlockPos pos) {
    }

    public AxisAlignedBB func_180646_a(World world, BlockPos pos) {
        return new AxisAlignedBB(pos.func_177958_n() + field_149759_B, pos.func_177956_o() + field_149760_C,
                pos.func_177952_p() + field_149754_D, pos.func_177958_n() + field_149755_E,
                pos.func_177956_o() + field_149756_F, pos.func_177952_p() + field_149757_G);
    }

    @Override
    public String toString() {
        return "Block{" + field_149771_c.func_177774_c(this) + "}";
    }

    /** One of a block's 16 metadata states. */
    private static final class State implements IBlockState {
        private final Block block;
        private final int meta;

        State(Block block, int meta) {
            this.block = block;
            this.meta = meta;
        }

        @Override
        public Block func_177230_c() {
            return block;
        }

        @Override
        public String toString() {
            ResourceLocation key = field_149771_c.func_177774_c(block);
            return (key == null ? "?" : key.toString()) + (meta == 0 ? "" : "[meta=" + meta + "]");
        }
    }
}

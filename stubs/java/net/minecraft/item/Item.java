/*
 * The registry is filled in a static initializer from the name table below, unlike the game, which
 * registers its items in an explicit bootstrap call, so here the block registry must already be
 * filled when Item first loads.
 */
package net.minecraft.item;

/** Stand-in for Minecraft 1.8.9's Item: vanilla's item ids and names, stack size, durability and colour. */

import net.minecraft.block.Block;
import net.minecraft.util.RegistryNamespaced;
import net.minecraft.util.ResourceLocation;

public class Item {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e =
            new RegistryNamespaced<ResourceLocation, Item>();

    /** id, name, stack size and durability of each 1.8.9 item that is not a block; a fifth column names
     *  the kind: A armour (material, slot), B bow, P potion. */
    private static final String[] TABLE = {
        "256 iron_shovel 1 250", "257 iron_pickaxe 1 250", "258 iron_axe 1 250", "259 flint_and_steel 1 64",
        "260 apple 64 0", "261 bow 1 384 B", "262 arrow 64 0", "263 coal 64 0", "264 diamond 64 0",
        "265 iron_ingot 64 0", "266 gold_ingot 64 0", "267 iron_sword 1 250", "268 wooden_sword 1 59",
        "269 wooden_shovel 1 59", "270 wooden_pickaxe 1 59", "271 wooden_axe 1 59", "272 stone_sword 1 131",
        "273 stone_shovel 1 131", "274 stone_pickaxe 1 131", "275 stone_axe 1 131", "276 diamond_sword 1 1561",
        "277 diamond_shovel 1 1561", "278 diamond_pickaxe 1 1561", "279 diamond_axe 1 1561", "280 stick 64 0",
        "281 bowl 64 0", "282 mushroom_stew 1 0", "283 golden_sword 1 32", "284 golden_shovel 1 32",
        "285 golden_pickaxe 1 32", "286 golden_axe 1 32", "287 string 64 0", "288 feather 64 0",
        "289 gunpowder 64 0", "290 wooden_hoe 1 59", "291 stone_hoe 1 131", "292 iron_hoe 1 250",
        "293 diamond_hoe 1 1561", "294 golden_hoe 1 32", "295 wheat_seeds 64 0", "296 wheat 64 0",
        "297 bread 64 0",
        "298 leather_helmet 1 0 A LEATHER 0", "299 leather_chestplate 1 0 A LEATHER 1",
        "300 leather_leggings 1 0 A LEATHER 2", "301 leather_boots 1 0 A LEATHER 3",
        "302 chainmail_helmet 1 0 A CHAIN 0", "303 chainmail_chestplate 1 0 A CHAIN 1",
        "304 chainmail_leggings 1 0 A CHAIN 2", "305 chainmail_boots 1 0 A CHAIN 3",
        "306 iron_helmet 1 0 A IRON 0", "307 iron_chestplate 1 0 A IRON 1",
        "308 iron_leggings 1 0 A IRON 2", "309 iron_boots 1 0 A IRON 3",
        "310 diamond_helmet 1 0 A DIAMOND 0", "311 diamond_chestplate 1 0 A DIAMOND 1",
        "312 diamond_leggings 1 0 A DIAMOND 2", "313 diamond_boots 1 0 A DIAMOND 3",
        "314 golden_helmet 1 0 A GOLD 0", "315 golden_chestplate 1 0 A GOLD 1",
        "316 golden_leggings 1 0 A GOLD 2", "317 golden_boots 1 0 A GOLD 3",
        "318 flint 64 0", "319 porkchop 64 0", "320 cooked_porkchop 64 0", "321 painting 64 0",
        "322 golden_apple 64 0", "323 sign 16 0", "324 wooden_door 64 0", "325 bucket 16 0",
        "326 water_bucket 1 0", "327 lava_bucket 1 0", "328 minecart 1 0", "329 saddle 1 0",
        "330 iron_door 64 0", "331 redstone 64 0", "332 snowball 16 0", "333 boat 1 0", "334 leather 64 0",
        "335 milk_bucket 1 0", "336 brick 64 0", "337 clay_ball 64 0", "338 reeds 64 0", "339 paper 64 0",
        "340 book 64 0", "341 slime_ball 64 0", "342 chest_minecart 1 0", "343 furnace_minecart 1 0",
        "344 egg 16 0", "345 compass 64 0", "346 fishing_rod 1 64", "347 clock 64 0",
        "348 glowstone_dust 64 0", "349 fish 64 0", "350 cooked_fish 64 0", "351 dye 64 0", "352 bone 64 0",
        "353 sugar 64 0", "354 cake 1 0", "355 bed 1 0", "356 repeater 64 0", "357 cookie 64 0",
        "358 filled_map 64 0", "359 shears 1 238", "360 melon 64 0", "361 pumpkin_seeds 64 0",
        "362 melon_seeds 64 0", "363 beef 64 0", "364 cooked_beef 64 0", "365 chicken 64 0",
        "366 cooked_chicken 64 0", "367 rotten_flesh 64 0", "368 ender_pearl 16 0", "369 blaze_rod 64 0",
        "370 ghast_tear 64 0", "371 gold_nugget 64 0", "372 nether_wart 64 0", "373 potion 1 0 P",
        "374 glass_bottle 64 0", "375 spider_eye 64 0", "376 fermented_spider_eye 64 0",
        "377 blaze_powder 64 0", "378 magma_cream 64 0", "379 brewing_stand 64 0", "380 cauldron 64 0",
        "381 ender_eye 64 0", "382 speckled_melon 64 0", "383 spawn_egg 64 0", "384 experience_bottle 64 0",
        "385 fire_charge 64 0", "386 writable_book 1 0", "387 written_book 16 0", "388 emerald 64 0",
        "389 item_frame 64 0", "390 flower_pot 64 0", "391 carrot 64 0", "392 potato 64 0",
        "393 baked_potato 64 0", "394 poisonous_potato 64 0", "395 map 64 0", "396 golden_carrot 64 0",
        "397 skull 64 0", "398 carrot_on_a_stick 1 25", "399 nether_star 64 0", "400 pumpkin_pie 64 0",
        "401 fireworks 64 0", "402 firework_charge 64 0", "403 enchanted_book 1 0", "404 comparator 64 0",
        "405 netherbrick 64 0", "406 quartz 64 0", "407 tnt_minecart 1 0", "408 hopper_minecart 1 0",
        "409 prismarine_shard 64 0", "410 prismarine_crystals 64 0", "411 rabbit 64 0",
        "412 cooked_rabbit 64 0", "413 rabbit_stew 1 0", "414 rabbit_foot 64 0", "415 rabbit_hide 64 0",
        "416 armor_stand 16 0", "417 iron_horse_armor 1 0", "418 golden_horse_armor 1 0",
        "419 diamond_horse_armor 1 0", "420 lead 64 0", "421 name_tag 64 0",
        "422 command_block_minecart 1 0", "423 mutton 64 0", "424 cooked_mutton 64 0", "425 banner 16 0",
        "427 spruce_door 64 0", "428 birch_door 64 0", "429 jungle_door 64 0", "430 acacia_door 64 0",
        "431 dark_oak_door 64 0", "2256 record_13 1 0", "2257 record_cat 1 0", "2258 record_blocks 1 0",
        "2259 record_chirp 1 0", "2260 record_far 1 0", "2261 record_mall 1 0", "2262 record_mellohi 1 0",
        "2263 record_stal 1 0", "2264 record_strad 1 0", "2265 record_ward 1 0", "2266 record_11 1 0",
        "2267 record_wait 1 0"
    };

    /** The items that are eaten or drunk. */
    private static final String FOOD = " apple mushroom_stew bread porkchop cooked_porkchop golden_apple fish cooked_fish"
            + " cookie melon beef cooked_beef chicken cooked_chicken rotten_flesh spider_eye carrot potato baked_potato"
            + " poisonous_potato golden_carrot pumpkin_pie rabbit cooked_rabbit rabbit_stew mutton cooked_mutton milk_bucket ";

    static {
        // Each block with an id above zero gets a plain ItemBlock here, while the game leaves some
        // blocks without an item and uses its own item classes for others.
        for (Block block : Block.field_149771_c) {
            int id = Block.func_149682_b(block);
            if (id > 0) {
                Item item = new ItemBlock(block);
                item.name = Block.field_149771_c.func_177774_c(block).func_110623_a();
                item.field_77774_bZ = block.func_149739_a();
                field_150901_e.func_177775_a(id, Block.field_149771_c.func_177774_c(block), item);
            }
        }
        for (String row : TABLE) {
            String[] f = row.split(" ");
            Item item;
            String kind = f.length > 4 ? f[4] : "";
            if (kind.equals("A")) {
                // Every armour piece gets render index 0 here, whereas the game gives each
                // material its own index.
                item = new ItemArmor(ItemArmor.ArmorMaterial.valueOf(f[5]), 0, Integer.parseInt(f[6]));
            } else if (kind.equals("B")) {
                item = new ItemBow();
            } else if (kind.equals("P")) {
                item = new ItemPotion();
            } else {
                // Every row that is not armour, bow or potion becomes a plain Item, unlike the
                // game, which uses its own classes for swords, tools, food and the like.
                item = new Item();
                item.field_77777_bU = Integer.parseInt(f[2]);
                item.func_77656_e(Integer.parseInt(f[3]));
            }
            item.name = f[1];
            // The unlocalized name is built from the registry name, whereas the game sets its own
            // (such as "item.swordDiamond").
            item.field_77774_bZ = "item." + f[1];
            field_150901_e.func_177775_a(Integer.parseInt(f[0]), new ResourceLocation(f[1]), item);
        }
    }

    protected int field_77777_bU = 64;
    private int maxDamage;
    protected boolean field_77787_bX;
    private String field_77774_bZ = "";
    private String name = "";

    public static int func_150891_b(Item item) {
        return item == null ? 0 : field_150901_e.func_148757_b(item);
    }

    public static Item func_150899_d(int id) {
        return field_150901_e.func_148754_a(id);
    }

    public static Item func_150898_a(Block block) {
        return block == null ? null : field_150901_e.func_148754_a(Block.func_149682_b(block));
    }

    /** An item by "minecraft:name", "name" or numeric id; null when unknown. */
    public static Item func_111206_d(String name) {
        ResourceLocation key = new ResourceLocation(name);
        if (field_150901_e.func_148741_d(key)) {
            return field_150901_e.func_82594_a(key);
        }
        try {
            return func_150899_d(Integer.parseInt(name));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** getMaxItemUseDuration: a sword blocks and a bow draws for 72000 ticks, food and drink take 32, the rest 0. */
    public int func_77626_a(ItemStack stack) {
        if (this instanceof ItemBow || name.endsWith("_sword")) return 72000;
        return this instanceof ItemPotion || FOOD.contains(" " + name + " ") ? 32 : 0;
    }

    public int func_77639_j() {
        return field_77777_bU;
    }

    public Item func_77656_e(int damage) {
        this.maxDamage = damage;
        return this;
    }

    public int func_77612_l() {
        return maxDamage;
    }

    public boolean func_77614_k() {
        return field_77787_bX;
    }

    public Item func_77627_a(boolean subtypes) {
        this.field_77787_bX = subtypes;
        return this;
    }

    public String func_77667_c(ItemStack stack) {
        return field_77774_bZ;
    }

    /** An English name made from the registry name ("diamond_sword" gives "Diamond Sword"). */
    public String func_77653_i(ItemStack stack) {
        // The name is made without the game's language files, so it can differ from the name the
        // game shows.
        return Block.englishName(name);
    }

    /** Enchanted stacks glint; so does the enchanted golden apple (metadata 1). */
    public boolean func_77636_d(ItemStack stack) {
        return stack.func_77948_v() || ("golden_apple".equals(name) && stack.func_77960_j() > 0);
    }

    public int func_82790_a(ItemStack stack, int renderPass) {
        return 16777215;
    }

    @Override
    public String toString() {
        return "Item{" + field_150901_e.func_177774_c(this) + "}";
    }
}

/*
 * Tests item skins on a booted client joined to a stub server. Helpers build stacks carrying
 * cosmicData NBT, put them in the hand and run a tick, then read what the recording RenderItem and
 * Tessellator kept from the last frame. The tests check the model and baked colours chosen per
 * view, the glint colour of an armour set, armour lifted during other Pre handlers and put back
 * afterwards, and the advanced tooltip lines. The @After undoes every game setting a test changes,
 * so the tests do not depend on their order.
 */
package com.zalronia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalronia.client.module.ModuleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.entity.EntityOtherPlayerMP;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stub.GameServer;

/** K1-K4: item skins from the shipped skins.txt (STARFALL), as the game renders items and players. */
public class SkinsTest {
    /**
     * Sprite name of the STARFALL skin. skinDraws looks it up on the block atlas, and the first
     * test compares it with the sprite name of the drawn model.
     */
    private static final String SKIN = "reloadclient:items/starfall";

    @BeforeClass
    public static void boot() throws Exception {
        Game.boot();
    }

    @After
    public void leave() {
        // Restores what the tests change: the view mode and the flag set by the worn-skins test,
        // the advanced-tooltips flag that F3+H toggles, and the Armor HUD.
        Game.mc.field_71474_y.field_74320_O = 0;
        Game.mc.field_71474_y.field_74330_P = false;
        Game.mc.field_71474_y.field_82882_x = false;
        ModuleManager.get().byId("armorhud").setEnabled(true);
        Game.leave();
    }

    /**
     * Builds {cosmicData:{itemSkinType, tintColor}}; skins may list several ids separated by
     * commas, as in "Starfall, nope".
     */
    static ItemStack stack(Item item, String skins, int tint) {
        ItemStack s = new ItemStack(item);
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagCompound data = new NBTTagCompound();
        data.func_74778_a("itemSkinType", skins);
        // A tint of 0 writes no tintColor key, so zero cannot be stored as a colour.
        if (tint != 0) data.func_74768_a("tintColor", tint);
        tag.func_74782_a("cosmicData", data);
        s.func_77982_d(tag);
        return s;
    }

    /** Joins, holds the stack and renders a tick and a frame in first person (the Armor HUD draws it in the GUI). */
    static EntityPlayerSP hold(ItemStack held) {
        // Every call joins again, so each hold starts from a fresh world.
        Game.join("localhost:25565");
        ModuleManager.get().byId("armorhud").setEnabled(true);
        EntityPlayerSP player = Game.mc.field_71439_g;
        // Slot 0 is also made the selected slot, so the stack is the one held; hold(null) leaves
        // the hand empty.
        player.field_71071_by.field_70462_a[0] = held;
        player.field_71071_by.field_70461_c = 0;
        Game.ticks(1);
        return player;
    }

    /** The models RenderItem drew for this stack in the last frame, by view. */
    static List<IBakedModel> drawn(ItemStack stack, ItemCameraTransforms.TransformType view) {
        List<IBakedModel> out = new ArrayList<IBakedModel>();
        // Matches by identity, so an equal but distinct stack is not found; the list keeps draw
        // order, which makes get(0) the first draw in that view.
        for (RenderItem.Drawn d : Game.mc.func_175599_af().drawn) {
            if (d.stack == stack && d.view == view) out.add(d.model);
        }
        return out;
    }

    /** The vertex colours (ABGR, as baked) of every quad of a model. */
    static Set<Integer> colours(IBakedModel model) {
        List<BakedQuad> quads = new ArrayList<BakedQuad>(model.func_177550_a());
        for (EnumFacing f : EnumFacing.values()) quads.addAll(model.func_177551_a(f));
        Set<Integer> out = new HashSet<Integer>();
        // Each baked vertex takes 7 ints with its colour at offset 3, so the colours of a quad sit
        // at 3, 10, 17 and 24.
        for (BakedQuad q : quads) for (int v = 0; v < 4; v++) out.add(q.func_178209_a()[v * 7 + 3]);
        return out;
    }

    /** The draws of the last frame whose every vertex samples the skin's sprite on the block atlas. */
    static int skinDraws() {
        TextureAtlasSprite s = Game.mc.func_147117_R().func_110572_b(SKIN);
        int n = 0;
        for (Tessellator.Draw d : Tessellator.func_178181_a().drawn) {
            // A draw counts only if it has vertices and is bound to the block atlas; the &= in the
            // loop keeps it false once any vertex's u or v leaves the sprite's bounds.
            boolean in = !d.vertices.isEmpty() && TextureMap.field_110575_b.equals(d.texture);
            for (WorldRenderer.Vertex v : d.vertices) {
                in &= v.u >= s.func_94209_e() && v.u <= s.func_94212_f() && v.v >= s.func_94206_g() && v.v <= s.func_94210_h();
            }
            if (in) n++;
        }
        return n;
    }

    @Test
    public void skinnedStackRendersTheSkinModelTintedInHandAndInInventory() {
        ItemStack plain = new ItemStack(Items.field_151048_u);
        hold(plain);
        // Baseline: the plain sword's first first-person model, held to compare the other stacks
        // against.
        IBakedModel before = drawn(plain, ItemCameraTransforms.TransformType.FIRST_PERSON).get(0);

        // An unknown skin id must fall back to the very same model object in both views.
        ItemStack unknown = stack(Items.field_151048_u, "nope", 0);
        hold(unknown);
        assertSame(before, drawn(unknown, ItemCameraTransforms.TransformType.FIRST_PERSON).get(0));
        assertSame(before, drawn(unknown, ItemCameraTransforms.TransformType.GUI).get(0));

        ItemStack skinned = stack(Items.field_151048_u, "starfall", 0xFF3366CC);
        hold(skinned);
        for (ItemCameraTransforms.TransformType view : new ItemCameraTransforms.TransformType[] {
            ItemCameraTransforms.TransformType.FIRST_PERSON, ItemCameraTransforms.TransformType.GUI}) {
            IBakedModel model = drawn(skinned, view).get(0);
            assertEquals(SKIN, model.func_177554_e().func_94215_i());
            // ARGB 0xFF3366CC is baked as ABGR.
            assertEquals(view.toString(), "[" + 0xFFCC6633 + "]", colours(model).toString());
        }
        // The baseline keeps the vanilla sprite, and its single colour -1 (0xFFFFFFFF) means it is
        // untinted.
        assertEquals("minecraft:items/diamond_sword", before.func_177554_e().func_94215_i());
        assertEquals("[-1]", colours(before).toString());
    }

    @Test
    public void enchantedStackWithASetColourGlintsInThatColour() {
        // No skin id, only an armour set; the enchantment makes the game draw glint layers, and
        // the test counts the ones coloured 0xFFFF5555.
        ItemStack helmet = stack(Items.field_151161_ac, "", 0);
        helmet.func_77978_p().func_74775_l("cosmicData").func_74778_a("armorSet", "phantom");
        helmet.addEnchantment(0, 1);
        hold(helmet);
        int glints = 0;
        for (Tessellator.Draw d : Tessellator.func_178181_a().drawn) {
            if (!d.vertices.isEmpty() && d.vertices.get(0).color == 0xFFFF5555
                    && d.texture.func_110623_a().equals("textures/misc/enchanted_item_glint.png")) glints++;
        }
        // Two glint layers in the hand and two in the Armor HUD.
        assertEquals(4, glints);
    }

    /** Notes each player's armour as the other Pre handlers left it. */
    public static final class Worn {
        /**
         * One entry per Pre event: true when the feet and head slots (0 and 3) are empty. LOWEST
         * priority makes it run after the other handlers, so it sees what they left.
         */
        final List<Boolean> bare = new ArrayList<Boolean>();

        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onPre(RenderPlayerEvent.Pre e) {
            ItemStack[] armor = e.entityPlayer.field_71071_by.field_70460_b;
            bare.add(armor[0] == null && armor[3] == null);
        }
    }

    @Test
    public void wornSkinsAreLiftedDrawnByTheLayerAndPutBack() {
        GameServer server = Game.join("localhost:25565");
        EntityOtherPlayerMP other = new EntityOtherPlayerMP(server.world, "Other");
        // Placed in front of the local player and facing it, so it is rendered in the frame.
        other.func_70080_a(0.5, 64, 3.5, 180f, 0f);
        server.world.func_72838_d(other);
        ItemStack helmet = stack(Items.field_151161_ac, "starfall", 0);
        ItemStack boots = stack(Items.field_151175_af, "starfall", 0);
        // Undyed leather with a set colour is lifted too (its glint is drawn in that colour).
        ItemStack leather = stack(Item.func_111206_d("leather_boots"), "", 0);
        leather.func_77978_p().func_74775_l("cosmicData").func_74778_a("armorSet", "phantom");
        leather.addEnchantment(0, 1);
        other.field_71071_by.field_70460_b[0] = leather;
        other.field_71071_by.field_70460_b[3] = helmet;
        Game.mc.field_71439_g.field_71071_by.field_70460_b[0] = boots;
        // Third-person view, so the local player and its boots are rendered as well.
        Game.mc.field_71474_y.field_74320_O = 1;
        Game.mc.field_71474_y.field_74330_P = true;
        Worn worn = new Worn();
        // Unregistered in finally so the handler cannot record events from later tests.
        MinecraftForge.EVENT_BUS.register(worn);
        try {
            Game.frame();
        } finally {
            MinecraftForge.EVENT_BUS.unregister(worn);
        }
        // Two Pre events, one per player, and both saw the skinned armour lifted.
        assertEquals("[true, true]", worn.bare.toString());
        // The helmet and the left half of the boots (the generated model's quads sit on x = 0.5).
        assertEquals(2, skinDraws());
        // The lifted stacks must come back as the same instances, not as copies.
        assertSame(helmet, other.field_71071_by.field_70460_b[3]);
        assertSame(leather, other.field_71071_by.field_70460_b[0]);
        assertSame(boots, Game.mc.field_71439_g.field_71071_by.field_70460_b[0]);
    }

    @Test
    public void advancedTooltipsListSkinIdsCosmicDataAndTint() throws Exception {
        EntityPlayerSP player = hold(null);
        ItemStack s = stack(Items.field_151048_u, "Starfall, nope", 0xFF3366CC);
        // With advanced tooltips off, no skin line is shown.
        assertFalse(s.func_82840_a(player, Game.mc.field_71474_y.field_82882_x).toString().contains("skin: "));
        // F3+H toggles advanced tooltips; F3 is released afterwards so it stays up for later
        // tests.
        Game.hold("F3", true);
        Game.key("h");
        Game.hold("F3", false);
        assertTrue(Game.mc.field_71474_y.field_82882_x);
        List<String> lines = s.func_82840_a(player, Game.mc.field_71474_y.field_82882_x);
        String data = s.func_77978_p().func_74775_l("cosmicData").toString();
        // A known id is shown green with its spelling as given, an unknown one in red.
        assertTrue(lines.toString(), lines.contains("\u00a78skin: \u00a7aStarfall, \u00a7cnope"));
        assertTrue(lines.toString(), lines.contains("\u00a78" + data));
        assertTrue(lines.toString(), lines.contains("\u00a78tags: cosmicData"));
        // The tint is shown as a signed int and as ARGB hex: 0xFF3366CC is -13408564.
        assertTrue(lines.toString(), lines.contains("\u00a78tint: -13408564 = #FF3366CC"));
    }
}

package com.zalronia.client;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import org.lwjgl.opengl.GL11;

/**
 * Renders skinned armour and armour with a coloured glint on the player.
 *
 * <p>Armour that has a skin model or a coloured glint is <em>lifted off the worn slot</em> for the duration of the
 * player render - {@link Lifter RenderPlayerEvent.Pre/Post} move it to a local copy and clear the slot, so the
 * vanilla armour layer draws nothing for it; this layer then paints the lifted armour itself (vanilla armour model
 * with its own glint colour) and each attached skin. The Post handler restores the worn slot.
 */
public final class SkinArmorLayer implements LayerRenderer<EntityLivingBase> {

    private static final int BOOTS = 0, HELMET = 3;

    /** The armour lifted off the worn slots at RenderPlayerEvent.Pre, keyed by entity id; restored to the slots at Post. */
    private static final Map<Integer, ItemStack[]> LIFTED = new HashMap<Integer, ItemStack[]>();

    private final ModelPlayer model;

    private SkinArmorLayer(ModelPlayer model) {
        this.model = model;
    }

    /** Registers the layer on every player skin renderer and the events that lift the armour. Client only. */
    static void install() {
        for (RenderPlayer renderer : Minecraft.func_71410_x().func_175598_ae().getSkinMap().values()) {
            // Each skin renderer gets its own layer, built around that renderer's player model.
            renderer.func_177094_a(new SkinArmorLayer(renderer.func_177087_b()));
        }
        // A single Lifter serves every renderer, because LIFTED is keyed by entity id.
        MinecraftForge.EVENT_BUS.register(new Lifter());
    }

    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks,
                              float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        ItemStack[] lifted = LIFTED.get(entity.func_145782_y());
        // Entities whose armour was never lifted are left entirely to the vanilla armour layer.
        if (lifted == null) return;  // not bracketed by the lifter
        for (int slot = 0; slot < lifted.length; slot++) {
            if (lifted[slot] == null) continue;
            List<String> ids = Skins.skinIds(lifted[slot]);
            // The chest and leg slots draw the vanilla armour first, and their skins are painted
            // on top of it.
            boolean ownSkin = !ids.isEmpty() && (slot == HELMET || slot == BOOTS);  // skin replaces the vanilla model
            if (!ownSkin && lifted[slot].func_77973_b() instanceof ItemArmor) {
                renderArmor(entity, lifted[slot], slot, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale);
            }
            if (!ids.isEmpty()) {
                if (ids.size() == 1) {
                    render(entity, lifted[slot], slot);
                } else {
                    // With several skin ids, each one is rendered on its own through a copy that
                    // keeps only that id.
                    for (String id : ids) {
                        render(entity, Skins.withOnly(lifted[slot], id), slot);
                    }
                }
            }
        }
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }

    // ======================================================================
    // core render (boots split into one half per leg)
    // ======================================================================

    private void render(EntityLivingBase entity, ItemStack stack, int slot) {
        IBakedModel skin = SkinModels.skinModel(stack);
        if (skin == null) return;
        if (slot == BOOTS) {
            // halves() returns [right, left], so index 0 follows field_178721_j and index 1
            // follows field_178722_k.
            IBakedModel[] halves = halves(skin);
            render(entity, stack, slot, halves[0], model.field_178721_j);
            render(entity, stack, slot, halves[1], model.field_178722_k);
        } else {
            render(entity, stack, slot, skin, null);
        }
    }

    private void render(EntityLivingBase entity, ItemStack stack, int slot, IBakedModel skin, ModelRenderer leg) {
        GlStateManager.func_179094_E();
        if (entity.func_70093_af()) GlStateManager.func_179109_b(0.0F, 0.2F, 0.0F);
        // Reset any colour left on the GL state by earlier rendering.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (leg != null) {
            // a boot half follows its leg, shifted back so the half keeps its authored side
            leg.func_78794_c(0.0625F);
            // The leg offset is in model pixels, and dividing by 16 converts it to block units. An
            // offset of 2 moves the half by -0.125, which cancels the leg's own sideways shift.
            GlStateManager.func_179109_b(-leg.field_78800_c / 16.0F, 0.0F, 0.0F);
        } else if (slot == HELMET) {
            // the helmet follows the head's pose, then is flipped into item-model space like vanilla head items
            model.field_78116_c.func_78794_c(0.0625F);
            GlStateManager.func_179109_b(0.0F, -0.25F, 0.0F);
            GlStateManager.func_179114_b(180.0F, 0.0F, 1.0F, 0.0F);
            // The negative y and z scales mirror the model into item-model space, and 0.625
            // shrinks it.
            GlStateManager.func_179152_a(0.625F, -0.625F, -0.625F);
        } else {
            model.field_78115_e.func_78794_c(0.0625F);
        }
        // The head entry of the skin's transforms is used for every slot.
        wornTransform(skin.func_177552_f().field_178353_d);
        // This moves the model's 0..1 space so that its centre sits on the pivot.
        GlStateManager.func_179109_b(-0.5F, -0.5F, -0.5F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
        GlStateManager.func_179091_B();
        GlStateManager.func_179092_a(GL11.GL_GREATER, 0.1F);
        GlStateManager.func_179147_l();
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlintRenderer.renderModel(skin, 0xFFFFFFFF, stack);
        // the skin's own glint colour, or the vanilla glint colour when the item is enchanted
        int glint = Skins.skinGlint(stack);
        // A skin glint colour is drawn even on unenchanted items. Enchanted items without a skin
        // glint colour get VANILLA_GLINT.
        if (glint != 0 || stack.func_77962_s()) {
            GlintRenderer.renderGlint(skin, glint != 0 ? glint : VANILLA_GLINT);
        }
        GlStateManager.func_179084_k();
        GlStateManager.func_179101_C();
        GlStateManager.func_179121_F();
    }

    /** Applies the model's head transform (translation doubled, then yaw, pitch, roll and scale). */
    private static void wornTransform(ItemTransformVec3f t) {
        // The rotations are applied in the order y, x, z, after the translation and before the
        // scale.
        GlStateManager.func_179109_b(2.0F * t.field_178365_c.x, 2.0F * t.field_178365_c.y, 2.0F * t.field_178365_c.z);
        GlStateManager.func_179114_b(t.field_178364_b.y, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(t.field_178364_b.x, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(t.field_178364_b.z, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179152_a(t.field_178363_d.x, t.field_178363_d.y, t.field_178363_d.z);
    }

    // boot skins: split the skin by its geometry, each quad going to the side its x-centroid lies on
    // (> 0.5 right half, otherwise left half).
    /** {@code [right, left]} halves of a skin, cached weakly by the skin model. The halves hold their model, so they
     *  are held softly, or no entry would ever be released. */
    private static final Map<IBakedModel, SoftReference<IBakedModel[]>> HALVES = new WeakHashMap<IBakedModel, SoftReference<IBakedModel[]>>();
    private static final int VANILLA_GLINT = 0xFF8040CC;

    private static IBakedModel[] halves(IBakedModel skin) {
        // Lookup is by model identity, so each skin model is split only once while its halves are held.
        SoftReference<IBakedModel[]> held = HALVES.get(skin);
        IBakedModel[] halves = held == null ? null : held.get();
        if (halves == null) {
            halves = new IBakedModel[] { new Half(skin, true), new Half(skin, false) };
            HALVES.put(skin, new SoftReference<IBakedModel[]>(halves));
        }
        return halves;
    }

    /** One half of a skin: {@code right} = right half. Delegates everything else to the source model. */
    private static final class Half implements IBakedModel {
        // ints per vertex in the quad data
        private static final int STRIDE = 7;
        private final IBakedModel skin;
        private final List<BakedQuad> general;
        private final Map<EnumFacing, List<BakedQuad>> faces = new EnumMap<EnumFacing, List<BakedQuad>>(EnumFacing.class);

        Half(IBakedModel skin, boolean right) {
            this.skin = skin;
            this.general = side(skin.func_177550_a(), right);
            for (EnumFacing f : EnumFacing.values()) faces.put(f, side(skin.func_177551_a(f), right));
        }

        /** Keep the quads whose x-centroid lies on the {@code right} side of 0.5. */
        private static List<BakedQuad> side(List<BakedQuad> quads, boolean right) {
            List<BakedQuad> out = new ArrayList<BakedQuad>();
            for (BakedQuad quad : quads) {
                int[] data = quad.func_178209_a();
                float x = 0.0F;
                int n = 0;
                // Each vertex takes STRIDE ints, and the first int of each vertex is read as its x
                // float. Trailing ints short of a full stride are ignored.
                for (int v = 0; v + STRIDE <= data.length; v += STRIDE, n++) {
                    x += Float.intBitsToFloat(data[v]);
                }
                // A quad with no complete vertex (n == 0) goes to neither half. A centroid of
                // exactly 0.5 goes to the left half. For example, x values 0.2, 0.2, 0.4, 0.4
                // average to 0.3, so that quad goes left.
                if (n > 0 && (x / n > 0.5F) == right) out.add(quad);
            }
            return out;
        }

        @Override public List<BakedQuad> func_177551_a(EnumFacing face) { return faces.get(face); }
        @Override public List<BakedQuad> func_177550_a() { return general; }
        @Override public boolean func_177555_b() { return skin.func_177555_b(); }
        @Override public boolean func_177556_c() { return skin.func_177556_c(); }
        @Override public boolean func_177553_d() { return false; }
        @Override public TextureAtlasSprite func_177554_e() { return skin.func_177554_e(); }
        @Override public ItemCameraTransforms func_177552_f() { return skin.func_177552_f(); }
    }

    // ======================================================================
    // coloured glint
    // ======================================================================

    /** True when {@code stack} is enchanted, undyed armour that carries a glint colour. */
    static boolean colouredGlint(ItemStack stack) {
        // Dyed armour (leather with a set colour) never counts as a coloured glint, and neither
        // does unenchanted armour or armour with a glint colour of 0.
        if (!(stack.func_77973_b() instanceof ItemArmor) || !stack.func_77962_s()) return false;
        return !((ItemArmor) stack.func_77973_b()).func_82816_b_(stack) && Skins.glintColor(stack) != 0;
    }

    // ======================================================================
    // vanilla armour layer, repaints the lifted item over the player (see class doc).
    // ======================================================================

    private final ModelBiped armorMain = new ModelBiped(1.0F);      // all slots but legs
    private final ModelBiped armorLegs = new ModelBiped(0.5F);      // slot 1 (legs)
    // keyed by the final texture path
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<String, ResourceLocation>();
    private static final ResourceLocation GLINT = new ResourceLocation("textures/misc/enchanted_item_glint.png");

    private void renderArmor(EntityLivingBase entity, ItemStack stack, int slot, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        final boolean legs = slot == 1;
        ModelBiped m = legs ? armorLegs : armorMain;
        m.func_178686_a(model);
        m.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
        m.func_178719_a(false);
        // The two models are shared across slots and calls, so every part's visibility is set each
        // time, and only the parts for this slot stay shown.
        m.field_78116_c.field_78806_j = (slot == HELMET);
        m.field_178720_f.field_78806_j = (slot == HELMET);
        m.field_78115_e.field_78806_j = (slot == 2 || slot == 1);
        m.field_178723_h.field_78806_j = (slot == 2);
        m.field_178724_i.field_78806_j = (slot == 2);
        m.field_178721_j.field_78806_j = (slot == 1 || slot == BOOTS);
        m.field_178722_k.field_78806_j = (slot == 1 || slot == BOOTS);
        ItemArmor item = (ItemArmor) stack.func_77973_b();
        int dye = item.func_82814_b(stack);
        if (dye != -1) {
            // Dyed armour: paint the base layer in the dye colour, then the overlay layer untinted.
            Minecraft.func_71410_x().func_110434_K().func_110577_a(armorTexture(entity, stack, item, legs, null));
            // The dye's colour channels are scaled to 0..1. For example, 0x336699 gives 0.2, 0.4,
            // 0.6.
            GlStateManager.func_179131_c((dye >> 16 & 255) / 255.0F, (dye >> 8 & 255) / 255.0F, (dye & 255) / 255.0F, 1.0F);
            m.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(armorTexture(entity, stack, item, legs, "overlay"));
        } else {
            // Undyed: one bind + one draw.
            Minecraft.func_71410_x().func_110434_K().func_110577_a(armorTexture(entity, stack, item, legs, null));
        }
        // The colour is reset to white so that the overlay pass, or the single undyed pass, is not
        // tinted by the dye.
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        m.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        // Unenchanted armour gets no glint pass, even when it carries a glint colour.
        if (!stack.func_77962_s()) return;
        // Two scrolling glint passes like vanilla's armour glint, tinted by the item's glint colour
        // (vanilla purple when it has none), phased by the entity's age.
        final int c = Skins.glintColor(stack);
        // A glint colour of 0 falls back to 0.5, 0.25, 0.8. Every pass is then scaled by 0.76, so
        // for example 0.8 becomes 0.608.
        final float r = (c == 0) ? 0.5F : (c >> 16 & 255) / 255.0F;
        final float g = (c == 0) ? 0.25F : (c >> 8 & 255) / 255.0F;
        final float b = (c == 0) ? 0.8F : (c & 255) / 255.0F;
        final float time = entity.field_70173_aa + partialTicks;
        Minecraft.func_71410_x().func_110434_K().func_110577_a(GLINT);
        GlStateManager.func_179147_l();
        GlStateManager.func_179143_c(GL11.GL_EQUAL);
        GlStateManager.func_179132_a(false);
        for (int i = 0; i < 2; i++) {
            GlStateManager.func_179140_f();
            GlStateManager.func_179112_b(GL11.GL_SRC_COLOR, GL11.GL_ONE);
            GlStateManager.func_179131_c(r * 0.76F, g * 0.76F, b * 0.76F, 1.0F);
            GlStateManager.func_179128_n(GL11.GL_TEXTURE);
            GlStateManager.func_179096_D();
            GlStateManager.func_179152_a(0.33333334F, 0.33333334F, 0.33333334F);
            // Pass 0 is rotated +30 degrees and pass 1 is rotated -30 degrees.
            GlStateManager.func_179114_b(30.0F - i * 60.0F, 0.0F, 0.0F, 1.0F);
            // Pass 0 scrolls 0.02 per tick and pass 1 scrolls 0.08 per tick, because the rate is
            // (0.001 + i * 0.003) * 20.
            GlStateManager.func_179109_b(0.0F, time * (0.001F + i * 0.003F) * 20.0F, 0.0F);
            GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
            m.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        }
        // This undoes the state set for the glint passes, so later rendering does not inherit the
        // scroll, the blend or the depth settings.
        GlStateManager.func_179128_n(GL11.GL_TEXTURE);
        GlStateManager.func_179096_D();
        GlStateManager.func_179128_n(GL11.GL_MODELVIEW);
        GlStateManager.func_179145_e();
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179143_c(GL11.GL_LEQUAL);
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** The vanilla worn-armour texture, passed through Forge's {@link net.minecraftforge.client.ForgeHooksClient#getArmorTexture}
     *  hook; {@code type} null = base, {@code "overlay"} = the overlay layer. Cached by the final path. */
    private static ResourceLocation armorTexture(EntityLivingBase entity, ItemStack stack, ItemArmor item, boolean legs, String type) {
        // For example, if func_179242_c returns "foo", the leg overlay texture is
        // "minecraft:textures/models/armor/foo_layer_2_overlay.png".
        // A material named "domain:name" takes its texture from that domain.
        String name = item.func_82812_d().func_179242_c();
        String domain = name.contains(":") ? name.substring(0, name.indexOf(':')) : "minecraft";
        String path = String.format("%s:textures/models/armor/%s_layer_%d%s.png",
                domain, name.substring(name.indexOf(':') + 1), legs ? 2 : 1, type == null ? "" : "_" + type);
        // The cache key is the path returned by the Forge hook, so textures that the hook
        // redirects do not share an entry with the default path.
        path = ForgeHooksClient.getArmorTexture(entity, stack, path, legs ? 2 : 1, type);
        ResourceLocation tex = TEXTURES.get(path);
        if (tex == null) {
            tex = new ResourceLocation(path);
            TEXTURES.put(path, tex);
        }
        return tex;
    }

    /** Holds armour with a skin model or a coloured glint off the worn slots while the player renders: lifts it
     *  at Pre, it is painted by {@link #func_177141_a}, then restores it to the empty slots at Post. */
    public static final class Lifter {

        @SubscribeEvent
        public void onRenderPre(RenderPlayerEvent.Pre event) {
            EntityPlayer player = event.entityPlayer;
            final ItemStack[] armor = player.field_71071_by.field_70460_b;
            ItemStack[] lifted = null;
            for (int i = 0; i < armor.length; i++) {
                if (armor[i] != null && (SkinModels.skinModel(armor[i]) != null || colouredGlint(armor[i]))) {
                    // The array is created only when something is lifted. A player with nothing to
                    // lift gets no map entry, and func_177141_a then draws nothing for them.
                    if (lifted == null) lifted = new ItemStack[armor.length];
                    lifted[i] = armor[i];
                    armor[i] = null;
                }
            }
            if (lifted != null) LIFTED.put(player.func_145782_y(), lifted);
        }

        @SubscribeEvent
        public void onRenderPost(RenderPlayerEvent.Post event) {
            EntityPlayer player = event.entityPlayer;
            // The entry is removed here, so it never outlives one Pre/Post pair.
            ItemStack[] lifted = LIFTED.remove(player.func_145782_y());
            if (lifted == null) return;
            ItemStack[] armor = player.field_71071_by.field_70460_b;
            for (int i = 0; i < armor.length; i++) {
                // Only a slot that is still empty gets its stack back. A slot filled during the
                // render keeps its new stack.
                if (lifted[i] != null && armor[i] == null) armor[i] = lifted[i];
            }
        }
    }

}

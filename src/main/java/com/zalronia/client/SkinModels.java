package com.zalronia.client;

import com.google.common.base.Function;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4f;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.block.model.ItemTransformVec3f;
import net.minecraft.client.renderer.block.model.ModelBlock;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.client.model.IColoredBakedQuad;
import net.minecraftforge.client.model.IFlexibleBakedModel;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.IPerspectiveAwareModel;
import net.minecraftforge.client.model.ISmartItemModel;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.util.vector.Vector3f;

/**
 * Baked skin models for items.
 *
 * <p>Every skin model listed in {@code skins.txt} is loaded, its textures
 * stitched and the model baked. The inventory models of the vanilla items in
 * {@link #ITEMS} are wrapped so that, per stack, the item's skin model (if
 * any) is rendered instead, optionally re-tinted and marked with a glint.
 */
public final class SkinModels {

    /** The vanilla items whose inventory models are wrapped for skins. */
    private static final String[] ITEMS = {
        "diamond_helmet", "iron_helmet", "golden_helmet", "chainmail_helmet", "leather_helmet",
        "diamond_chestplate", "iron_chestplate", "golden_chestplate", "chainmail_chestplate", "leather_chestplate",
        "diamond_leggings", "iron_leggings", "golden_leggings", "chainmail_leggings", "leather_leggings",
        "diamond_boots", "iron_boots", "golden_boots", "chainmail_boots", "leather_boots",
        "diamond_sword", "iron_sword", "golden_sword", "stone_sword", "wooden_sword",
        "diamond_axe", "iron_axe", "golden_axe", "stone_axe", "wooden_axe",
        "diamond_pickaxe", "iron_pickaxe", "golden_pickaxe", "stone_pickaxe", "wooden_pickaxe",
        "bow", "fishing_rod", "ender_eye",
        "skull_skeleton", "skull_wither", "skull_zombie", "skull_char", "skull_creeper"
    };

    /**
     * Installed skin models, keyed by the model path from skins.txt. Filled on each model bake; a
     * path whose load or bake failed is absent, so its items render unskinned.
     */
    private static final Map<String, IBakedModel> BAKED = new HashMap<String, IBakedModel>();
    /**
     * Memoised derived models under three key forms: "path#rgb", "plain#<identity hash>#<tint>"
     * and "glint#<identity hash>#<colour>". Cleared with BAKED so no entry outlives the models it
     * wraps.
     */
    private static final Map<String, IBakedModel> TINTED = new HashMap<String, IBakedModel>();

    /** The skin model for an item, or null when it has no skin or it hasn't
     *  been baked. Mutated items tint to the mutated colour; items with a set
     *  colour keep the skin's own colours. */
    static IBakedModel skinModel(final ItemStack stack) {
        String type = Skins.modelFor(stack);
        IBakedModel baked = (type == null) ? null : BAKED.get(type);
        if (baked == null) {
            return null;
        }
        // Mutated wins over everything; a set colour keeps the skin's own colours; otherwise the
        // stored tint applies. A result of 0 means draw the skin as baked.
        int rgb = Skins.mutated(stack) ? Skins.MUTATED
                : (Skins.setColor(stack) != 0 ? 0 : Skins.tint(stack));
        if (rgb == 0) {
            return baked;
        }
        // For the mutated colour 0xFF63CA00, whose int value is -10237440, the key is
        // "<path>#-10237440".
        String key = type + "#" + rgb;
        IBakedModel tinted = TINTED.get(key);
        if (tinted == null) {
            // The tinted copy reports the same camera transforms as the skin model it came from.
            tinted = new VanillaTransforms(new Tinted(baked, rgb), baked.func_177552_f());
            TINTED.put(key, tinted);
        }
        return tinted;
    }

    /**
     * The type is the model path from skins.txt, so "x/y" resolves to reloadclient:item/x/y.
     */
    private static ResourceLocation location(final String type) {
        return new ResourceLocation("reloadclient", "item/" + type);
    }

    @SubscribeEvent
    public void onTextureStitch(final TextureStitchEvent.Pre event) {
        // Textures have to be registered before the atlas is stitched so the bake below can find
        // their sprites. A model that fails to load is logged and skipped without stopping the
        // others.
        for (String type : Skins.models()) {
            try {
                for (ResourceLocation texture : ModelLoaderRegistry.getModel(location(type)).getTextures()) {
                    event.map.func_174942_a(texture);
                }
            } catch (Exception e) {
                ReloadClient.LOG.error("Skin model " + type + " failed to load", e);
            }
        }
    }

    @SubscribeEvent
    public void onModelBake(final ModelBakeEvent event) {
        // Both caches are rebuilt on every bake; tinted and glint entries wrap models from the
        // previous bake.
        BAKED.clear();
        TINTED.clear();

        Function<ResourceLocation, TextureAtlasSprite> textures = new Function<ResourceLocation, TextureAtlasSprite>() {
            public TextureAtlasSprite apply(ResourceLocation location) {
                return Minecraft.func_71410_x().func_147117_R().func_110572_b(location.toString());
            }
        };

        for (String type : Skins.models()) {
            try {
                IModel model = ModelLoaderRegistry.getModel(location(type));
                // Baked in its default state with the same default vertex format that Delegate
                // falls back to.
                IBakedModel baked = model.bake(model.getDefaultState(), DefaultVertexFormats.field_176599_b, textures);
                // Use the display transforms from the skin's model JSON.
                BAKED.put(type, new VanillaTransforms(baked, displayOf(type)));
            } catch (Exception e) {
                // A failed skin stays out of BAKED, so skinModel returns null for it.
                ReloadClient.LOG.error("Skin model " + type + " failed to bake", e);
            }
        }

        // Wrap each listed item's inventory model so skins can apply per stack.
        for (String item : ITEMS) {
            ModelResourceLocation key = new ModelResourceLocation(item, "inventory");
            // Items with no registered inventory model are left as they are.
            IBakedModel original = event.modelRegistry.func_82594_a(key);
            if (original != null) {
                event.modelRegistry.func_82595_a(key, new Skinned(original));
            }
        }

        ReloadClient.LOG.info("Baked " + BAKED.size() + " skin models");
    }

    /** The display transforms from a skin's model JSON, with the GUI
     *  transform reduced to half size. */
    private static ItemCameraTransforms displayOf(final String type) throws IOException {
        // The display section is read from the raw JSON. A missing resource or parse error
        // propagates to onModelBake, which logs it and skips that skin.
        ResourceLocation json = new ResourceLocation("reloadclient", "models/item/" + type + ".json");
        Reader reader = new InputStreamReader(
                Minecraft.func_71410_x().func_110442_L().func_110536_a(json).func_110527_b(),
                StandardCharsets.UTF_8);
        ItemCameraTransforms display;
        try {
            display = ModelBlock.func_178307_a(reader).func_181682_g();
        } finally {
            // Closed even when parsing throws.
            reader.close();
        }
        // Halve the GUI translation and scale, shifting x by 0.125 first.
        ItemTransformVec3f gui = display.field_178354_e;
        // Rotation is kept. A GUI translation of (0.25, 0.5, 0) becomes ((0.25 + 0.125) * 0.5,
        // 0.25, 0) = (0.1875, 0.25, 0), and a scale of (1, 1, 1) becomes (0.5, 0.5, 0.5).
        ItemTransformVec3f halfGui = new ItemTransformVec3f(gui.field_178364_b,
                new Vector3f((gui.field_178365_c.x + 0.125f) * 0.5f, gui.field_178365_c.y * 0.5f, gui.field_178365_c.z * 0.5f),
                new Vector3f(gui.field_178363_d.x * 0.5f, gui.field_178363_d.y * 0.5f, gui.field_178363_d.z * 0.5f));
        // Every transform except the GUI one passes through unchanged.
        return new ItemCameraTransforms(display.field_178355_b, display.field_178356_c, display.field_178353_d, halfGui,
                display.field_181699_o, display.field_181700_p);
    }

    /** A baked model with its camera transforms replaced. */
    private static final class VanillaTransforms implements IBakedModel {
        private final IBakedModel baked;
        private final ItemCameraTransforms transforms;

        VanillaTransforms(final IBakedModel baked, final ItemCameraTransforms transforms) {
            this.baked = baked;
            this.transforms = transforms;
        }

        public List<BakedQuad> func_177551_a(final EnumFacing side) { return baked.func_177551_a(side); }
        public List<BakedQuad> func_177550_a() { return baked.func_177550_a(); }
        public boolean func_177555_b() { return baked.func_177555_b(); }
        public boolean func_177556_c() { return false; }
        public boolean func_177553_d() { return false; }
        public TextureAtlasSprite func_177554_e() { return baked.func_177554_e(); }
        public ItemCameraTransforms func_177552_f() { return transforms; }
    }

    /** A model drawn with the enchantment glint, carrying the glint colour. */
    static final class GlintModel extends Delegate {
        final int color;
        GlintModel(final IBakedModel baked, final int color) {
            super(baked);
            this.color = color;
        }
        IBakedModel inner() { return baked; }
        /**
         * Delegate answers false here; Skinned checks this flag so it never layers a glint on a
         * model that already answers true.
         */
        public boolean func_177553_d() { return true; }
    }

    /** A pass-through baked model over which a derived one is layered. */
    private static class Delegate implements IPerspectiveAwareModel {
        protected final IBakedModel baked;
        Delegate(final IBakedModel baked) { this.baked = baked; }
        public Pair<? extends IFlexibleBakedModel, Matrix4f> handlePerspective(final ItemCameraTransforms.TransformType type) {
            // This wrapper stays the model to draw, so its derived quads are used, while the
            // matrix comes from the wrapped model.
            if (baked instanceof IPerspectiveAwareModel) {
                return Pair.of(this, ((IPerspectiveAwareModel) baked).handlePerspective(type).getRight());
            }
            // Apply the wrapped model's vanilla transform directly.
            baked.func_177552_f().func_181689_a(type);
            // The transform was applied above, so no matrix is returned.
            return Pair.<IFlexibleBakedModel, Matrix4f>of(this, null);
        }
        public VertexFormat getFormat() {
            return baked instanceof IFlexibleBakedModel
                    ? ((IFlexibleBakedModel) baked).getFormat() : DefaultVertexFormats.field_176599_b;
        }
        public List<BakedQuad> func_177551_a(final EnumFacing side) { return baked.func_177551_a(side); }
        public List<BakedQuad> func_177550_a() { return baked.func_177550_a(); }
        public boolean func_177555_b() { return baked.func_177555_b(); }
        public boolean func_177556_c() { return baked.func_177556_c(); }
        public boolean func_177553_d() { return false; }
        public TextureAtlasSprite func_177554_e() { return baked.func_177554_e(); }
        public ItemCameraTransforms func_177552_f() { return baked.func_177552_f(); }
    }

    /** A baked model whose every quad is re-tinted to one colour. */
    private static final class Tinted extends Delegate {
        /**
         * A four-vertex quad holds 28 ints, and the loop writes slots 3, 10, 17 and 24.
         */
        private static final int STRIDE = 7;     // ints per quad vertex
        private static final int COLOR = 3;      // the vertex-colour slot

        private final List<BakedQuad> general;
        private final Map<EnumFacing, List<BakedQuad>> faces =
                new EnumMap<EnumFacing, List<BakedQuad>>(EnumFacing.class);

        Tinted(final IBakedModel baked, final int rgb) {
            super(baked);
            // Colour arrives ARGB; vertices store it ABGR.
            int abgr = (rgb & 0xFF00FF00)
                    | ((rgb >> 16) & 0xFF)
                    | ((rgb & 0xFF) << 16);
            // Quads are tinted once here; the getters below return the stored lists.
            general = tint(baked.func_177550_a(), abgr);
            for (EnumFacing face : EnumFacing.values()) {
                faces.put(face, tint(baked.func_177551_a(face), abgr));
            }
        }

        private static List<BakedQuad> tint(final List<BakedQuad> quads, final int abgr) {
            List<BakedQuad> out = new ArrayList<BakedQuad>(quads.size());
            for (BakedQuad quad : quads) {
                // Writes go to a clone, so the source model's vertex data is never altered.
                int[] data = quad.func_178209_a().clone();
                // A trailing partial vertex, if any, is left untouched.
                for (int v = 0; v + STRIDE <= data.length; v += STRIDE) {
                    data[v + COLOR] = abgr;
                }
                // The source quad's other two values carry over unchanged.
                out.add(new IColoredBakedQuad.ColoredBakedQuad(
                        data, quad.func_178211_c(), quad.func_178210_d()));
            }
            return out;
        }

        /**
         * Faces holds a list for every EnumFacing; a null side yields null.
         */
        public List<BakedQuad> func_177551_a(final EnumFacing side) { return faces.get(side); }
        public List<BakedQuad> func_177550_a() { return general; }
    }

    /**
     * The wrapped form of a registered item model. Per stack it resolves to
     * the skin model, a tinted or glinting variant, or the original model;
     * all other questions are answered by the original model.
     */
    private static final class Skinned implements ISmartItemModel {
        private final IBakedModel original;

        Skinned(final IBakedModel original) {
            this.original = original;
        }

        /**
         * Resolution order: skin model first; otherwise the original model, resolved per stack
         * when it is smart and re-tinted by the stored tint. A glint is then layered over
         * whichever model results.
         */
        public IBakedModel handleItemState(final ItemStack stack) {
            IBakedModel model = SkinModels.skinModel(stack);
            if (model == null) {
                model = (original instanceof ISmartItemModel)
                        ? ((ISmartItemModel) original).handleItemState(stack) : original;
                // A set colour suppresses the stored tint.
                int tint = (Skins.setColor(stack) != 0) ? 0 : Skins.tint(stack);
                // Models drawn by the built-in renderer, GlintModel included, are not re-tinted.
                if (tint != 0 && !model.func_177553_d()) {
                    // Unskinned items still take their stored tint unless a
                    // set colour applies.
                    model = cached("plain#" + System.identityHashCode(model) + "#" + tint, model, tint);
                }
            }
            int glint = Skins.skinGlint(stack);
            // Models that already answer true here, GlintModel included, are returned without
            // another wrapper.
            if (glint != 0 && !model.func_177553_d()) {
                // One glint wrapper per resolved model instance and colour, cached in TINTED and
                // so dropped on the next bake.
                String key = "glint#" + System.identityHashCode(model) + "#" + glint;
                IBakedModel glintModel = TINTED.get(key);
                if (glintModel == null) {
                    glintModel = new GlintModel(model, glint);
                    TINTED.put(key, glintModel);
                }
                return glintModel;
            }
            return model;
        }

        /** A re-tint layered on the resolved model (memoised). */
        private IBakedModel cached(final String key, final IBakedModel model, final int tint) {
            IBakedModel tinted = TINTED.get(key);
            if (tinted == null) {
                tinted = new Tinted(model, tint);
                TINTED.put(key, tinted);
            }
            return tinted;
        }

        /**
         * Requests made without a stack are answered by the original model unchanged.
         */
        public List<BakedQuad> func_177551_a(final EnumFacing side) { return original.func_177551_a(side); }
        public List<BakedQuad> func_177550_a() { return original.func_177550_a(); }
        public boolean func_177555_b() { return original.func_177555_b(); }
        public boolean func_177556_c() { return original.func_177556_c(); }
        public boolean func_177553_d() { return original.func_177553_d(); }
        public TextureAtlasSprite func_177554_e() { return original.func_177554_e(); }
        public ItemCameraTransforms func_177552_f() { return original.func_177552_f(); }
    }
}

package net.minecraft.client.resources.model;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.base.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.IRegistry;
import net.minecraft.util.RegistrySimple;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoaderRegistry;

/**
 * Stand-in for Minecraft 1.8.9's ModelManager: the item model registry and the block atlas. The resource load is
 * split so the host can post Forge's events between the steps: {@link #loadModels} (registers each model's
 * sprites), TextureStitchEvent.Pre, {@link TextureMap#func_110571_b} (stitch), {@link #bakeModels}, ModelBakeEvent.
 */
public class ModelManager {
    /** The item model registry (what ModelBakeEvent carries). */
    public final IRegistry<ModelResourceLocation, IBakedModel> field_174958_a =
            new RegistrySimple<ModelResourceLocation, IBakedModel>();
    private final TextureMap field_174956_b;
    private final IBakedModel field_174955_d = SimpleBakedModel.empty();
    /** Locations to load as item models, with their loaded IModel (null until loaded or when missing). */
    private final Map<ModelResourceLocation, IModel> toLoad = new LinkedHashMap<ModelResourceLocation, IModel>();

    public ModelManager(TextureMap textureMap) {
        this.field_174956_b = textureMap;
    }

    /** getModel: the registered model, or the missing model. */
    public IBakedModel func_174953_a(ModelResourceLocation location) {
        IBakedModel model = location == null ? null : field_174958_a.func_82594_a(location);
        return model == null ? field_174955_d : model;
    }

    /** Asks for an item model to be loaded (domain:name#inventory reads models/item/name.json). */
    public void addItemModel(ModelResourceLocation location) {
        if (!toLoad.containsKey(location)) {
            toLoad.put(location, null);
        }
    }

    /**
     * Step 1: loads each asked-for item model (a missing JSON gives a generated model of
     * domain:items/name) and registers its sprites on the atlas.
     */
    public void loadModels() {
        for (Map.Entry<ModelResourceLocation, IModel> e : toLoad.entrySet()) {
            ResourceLocation json = new ResourceLocation(e.getKey().func_110624_b(), "item/" + e.getKey().func_110623_a());
            IModel model;
            try {
                model = ModelLoaderRegistry.getModel(json);
            } catch (Exception ex) {
                model = ModelLoaderRegistry.generatedItem(
                        new ResourceLocation(e.getKey().func_110624_b(), "items/" + e.getKey().func_110623_a()));
            }
            e.setValue(model);
            for (ResourceLocation texture : model.getTextures()) {
                field_174956_b.func_174942_a(texture);
            }
        }
    }

    /** Step 3 (after the stitch): bakes every loaded item model into the registry. */
    public void bakeModels() {
        Function<ResourceLocation, TextureAtlasSprite> sprites = new Function<ResourceLocation, TextureAtlasSprite>() {
            public TextureAtlasSprite apply(ResourceLocation location) {
                return field_174956_b.func_110572_b(location.toString());
            }
        };
        for (Map.Entry<ModelResourceLocation, IModel> e : toLoad.entrySet()) {
            IModel model = e.getValue();
            if (model != null) {
                field_174958_a.func_82595_a(e.getKey(),
                        model.bake(model.getDefaultState(), DefaultVertexFormats.field_176599_b, sprites));
            }
        }
    }
}

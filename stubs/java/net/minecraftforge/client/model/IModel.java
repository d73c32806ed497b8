package net.minecraftforge.client.model;

import java.util.Collection;

import com.google.common.base.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.ResourceLocation;

/** Stand-in for Forge 1.8.9's IModel: an unbaked model (its dependencies and textures) that bakes into quads. */
public interface IModel {
    Collection<ResourceLocation> getTextures();

    IFlexibleBakedModel bake(IModelState state, VertexFormat format,
                             Function<ResourceLocation, TextureAtlasSprite> bakedTextureGetter);

    IModelState getDefaultState();
}

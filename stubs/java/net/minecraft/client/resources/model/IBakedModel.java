package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

/** Stand-in for Minecraft 1.8.9's IBakedModel: a model's quads and display transforms. */
public interface IBakedModel {
    /** getFaceQuads */
    List<BakedQuad> func_177551_a(EnumFacing facing);

    /** getGeneralQuads */
    List<BakedQuad> func_177550_a();

    /** isAmbientOcclusion */
    boolean func_177555_b();

    /** isGui3d */
    boolean func_177556_c();

    /** isBuiltInRenderer */
    boolean func_177553_d();

    /** getParticleTexture */
    TextureAtlasSprite func_177554_e();

    /** getItemCameraTransforms */
    ItemCameraTransforms func_177552_f();
}

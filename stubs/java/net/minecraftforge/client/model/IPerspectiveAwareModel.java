package net.minecraftforge.client.model;

import javax.vecmath.Matrix4f;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;

import org.apache.commons.lang3.tuple.Pair;

/** Stand-in for Forge 1.8.9's IPerspectiveAwareModel: picks the model and matrix for each view. */
public interface IPerspectiveAwareModel extends IFlexibleBakedModel {
    /** The model to draw and the matrix to multiply by (null when the model applied its own transform). */
    Pair<? extends IFlexibleBakedModel, Matrix4f> handlePerspective(ItemCameraTransforms.TransformType cameraTransformType);
}

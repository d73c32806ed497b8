package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.client.resources.IResourceManager;

/** Stand-in for Minecraft 1.8.9's ITextureObject: a texture the TextureManager can load and bind. */
public interface ITextureObject {
    /** loadTexture */
    void func_110551_a(IResourceManager resourceManager) throws IOException;

    /** getGlTextureId */
    int func_110552_b();
}

package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import net.minecraft.client.resources.IResourceManager;

/** Stand-in for Minecraft 1.8.9's DynamicTexture: an ARGB pixel array uploaded to GL on update. */
public class DynamicTexture extends AbstractTexture {
    private final int[] field_110566_b;
    private final int field_94233_j;
    private final int field_94234_k;

    public DynamicTexture(BufferedImage image) {
        this(image.getWidth(), image.getHeight());
        image.getRGB(0, 0, image.getWidth(), image.getHeight(), field_110566_b, 0, image.getWidth());
        func_110564_a();
    }

    public DynamicTexture(int width, int height) {
        this.field_94233_j = width;
        this.field_94234_k = height;
        this.field_110566_b = new int[width * height];
    }

    public void func_110551_a(IResourceManager resourceManager) {
    }

    /** updateDynamicTexture: uploads the pixel array. */
    public void func_110564_a() {
        upload(field_110566_b, field_94233_j, field_94234_k);
    }

    /** getTextureData: the live ARGB pixels, row by row. */
    public int[] func_110565_c() {
        return field_110566_b;
    }
}

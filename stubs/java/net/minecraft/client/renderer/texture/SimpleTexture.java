package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's SimpleTexture: an image read from the classpath (/assets/domain/path). A
 * texture the stand-in lacks loads as one white pixel.
 */
public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation field_110568_b;
    /** True when the image was found; false for the white placeholder. */
    public boolean found;
    public int width;
    public int height;

    public SimpleTexture(ResourceLocation location) {
        this.field_110568_b = location;
    }

    public void func_110551_a(IResourceManager resourceManager) throws IOException {
        BufferedImage image = null;
        InputStream in = SimpleTexture.class.getResourceAsStream(
                "/assets/" + field_110568_b.func_110624_b() + "/" + field_110568_b.func_110623_a());
        if (in != null) {
            try {
                image = ImageIO.read(in);
            } finally {
                in.close();
            }
        }
        found = image != null;
        if (image == null) {
            width = 1;
            height = 1;
            upload(new int[] {0xFFFFFFFF}, 1, 1);
            return;
        }
        width = image.getWidth();
        height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        upload(pixels, width, height);
    }
}

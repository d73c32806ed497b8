package net.minecraft.client.renderer.texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/** Stand-in for Minecraft 1.8.9's AbstractTexture: owns one GL texture id, made on first use. */
public abstract class AbstractTexture implements ITextureObject {
    protected int field_110553_a = -1;
    protected boolean field_174940_b;

    public int func_110552_b() {
        if (field_110553_a == -1) {
            field_110553_a = GL11.glGenTextures();
        }
        return field_110553_a;
    }

    /** deleteGlTexture */
    public void func_147631_c() {
        if (field_110553_a != -1) {
            GL11.glDeleteTextures(field_110553_a);
            field_110553_a = -1;
        }
    }

    /** Uploads ARGB pixels into this texture with GL11 (nearest filtering, or linear when blurred). */
    protected void upload(int[] argb, int width, int height) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, func_110552_b());
        int filter = field_174940_b ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        // Wrap is always repeat here, while Minecraft's TextureUtil clamps when the texture asks
        // for it.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
        IntBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        buffer.put(argb, 0, width * height);
        buffer.flip();
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
        GL11.glPixelStorei(GL11.GL_UNPACK_ROW_LENGTH, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_ROWS, 0);
        GL11.glPixelStorei(GL11.GL_UNPACK_SKIP_PIXELS, 0);
        // Uploaded whole in one glTexImage2D call without mipmaps, unlike Minecraft, which uploads
        // in slices with glTexSubImage2D.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL12.GL_BGRA,
                GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
    }
}

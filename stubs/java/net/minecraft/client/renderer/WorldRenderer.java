package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.renderer.vertex.VertexFormatElement;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for Minecraft 1.8.9's WorldRenderer: buffers vertices in a Java list and draws them with GL11
 * immediate mode when the Tessellator draws.
 */
public class WorldRenderer {

    /** One buffered vertex. Colour is packed ARGB; white unless set. */
    public static final class Vertex {
        public double x, y, z;
        public float u, v;
        public int color = 0xFFFFFFFF;
        public float nx, ny, nz;
        public int lightSky, lightBlock;
    }

    /** The vertices since begin. */
    public final List<Vertex> vertices = new ArrayList<Vertex>();
    private Vertex current = new Vertex();
    private int mode = -1;
    private VertexFormat format;
    private boolean drawing;
    private double xOffset, yOffset, zOffset;

    public WorldRenderer(int bufferSize) {
    }

    /** begin */
    public void func_181668_a(int glMode, VertexFormat vertexFormat) {
        if (drawing) {
            throw new IllegalStateException("Already building!");
        }
        drawing = true;
        mode = glMode;
        format = vertexFormat;
        vertices.clear();
        current = new Vertex();
    }

    /** pos */
    public WorldRenderer func_181662_b(double x, double y, double z) {
        current.x = x + xOffset;
        current.y = y + yOffset;
        current.z = z + zOffset;
        return this;
    }

    /** tex */
    public WorldRenderer func_181673_a(double u, double v) {
        current.u = (float) u;
        current.v = (float) v;
        return this;
    }

    /** color (0..1 floats) */
    public WorldRenderer func_181666_a(float r, float g, float b, float a) {
        return func_181669_b((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    /** color (0..255 ints) */
    public WorldRenderer func_181669_b(int r, int g, int b, int a) {
        current.color = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        return this;
    }

    /** normal */
    public WorldRenderer func_181663_c(float x, float y, float z) {
        current.nx = x;
        current.ny = y;
        current.nz = z;
        return this;
    }

    /** endVertex */
    public void func_181675_d() {
        vertices.add(current);
        Vertex next = new Vertex();
        next.color = 0xFFFFFFFF;
        current = next;
    }

    /** addVertexData: whole vertices packed in the current format (e.g. a BakedQuad's data). */
    public void func_178981_a(int[] data) {
        int stride = format.func_181719_f();
        if (stride <= 0) {
            return;
        }
        ByteBuffer bytes = ByteBuffer.allocate(data.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asIntBuffer().put(data);
        for (int start = 0; start + stride <= data.length; start += stride) {
            Vertex vertex = new Vertex();
            int offset = start * 4;
            for (VertexFormatElement e : format.func_177343_g()) {
                switch (e.func_177375_c()) {
                    case POSITION:
                        vertex.x = bytes.getFloat(offset) + xOffset;
                        vertex.y = bytes.getFloat(offset + 4) + yOffset;
                        vertex.z = bytes.getFloat(offset + 8) + zOffset;
                        break;
                    case COLOR:
                        vertex.color = abgrToArgb(bytes.getInt(offset));
                        break;
                    case UV:
                        if (e.func_177369_e() == 0) {
                            vertex.u = bytes.getFloat(offset);
                            vertex.v = bytes.getFloat(offset + 4);
                        } else {
                            vertex.lightBlock = bytes.getShort(offset);
                            vertex.lightSky = bytes.getShort(offset + 2);
                        }
                        break;
                    case NORMAL:
                        vertex.nx = bytes.get(offset) / 127.0F;
                        vertex.ny = bytes.get(offset + 1) / 127.0F;
                        vertex.nz = bytes.get(offset + 2) / 127.0F;
                        break;
                    default:
                        break;
                }
                offset += e.func_177368_f();
            }
            vertices.add(vertex);
        }
    }

    /** putNormal: sets the normal of the last four vertices. */
    public void func_178975_e(float x, float y, float z) {
        for (int i = Math.max(0, vertices.size() - 4); i < vertices.size(); i++) {
            Vertex vertex = vertices.get(i);
            vertex.nx = x;
            vertex.ny = y;
            vertex.nz = z;
        }
    }

    /** getVertexCount */
    public int func_178989_h() {
        return vertices.size();
    }

    /** finishDrawing */
    public void func_178977_d() {
        if (!drawing) {
            throw new IllegalStateException("Not building!");
        }
        drawing = false;
    }

    /** reset */
    public void func_178965_a() {
        vertices.clear();
        current = new Vertex();
    }

    /** Draws the buffered vertices with GL11 immediate mode, then clears the buffer. */
    void draw() {
        func_178977_d();
        if (!vertices.isEmpty() && format != null) {
            boolean color = format.func_177346_d();
            boolean tex = format.func_177347_a(0);
            boolean normal = format.func_177350_b();
            if (color) {
                GL11.glPushAttrib(GL11.GL_CURRENT_BIT);
            }
            GL11.glBegin(mode);
            for (Vertex vertex : vertices) {
                if (color) {
                    GL11.glColor4ub((byte) (vertex.color >> 16), (byte) (vertex.color >> 8), (byte) vertex.color,
                            (byte) (vertex.color >>> 24));
                }
                if (tex) {
                    GL11.glTexCoord2f(vertex.u, vertex.v);
                }
                if (normal) {
                    GL11.glNormal3f(vertex.nx, vertex.ny, vertex.nz);
                }
                GL11.glVertex3d(vertex.x, vertex.y, vertex.z);
            }
            GL11.glEnd();
            if (color) {
                GL11.glPopAttrib();
            }
        }
        func_178965_a();
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /** Vertex data stores colour as bytes R, G, B, A (an ABGR int); the buffer keeps ARGB. */
    static int abgrToArgb(int abgr) {
        return (abgr & 0xFF00FF00) | ((abgr >> 16) & 0xFF) | ((abgr & 0xFF) << 16);
    }
}

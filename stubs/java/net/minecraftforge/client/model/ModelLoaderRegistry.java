/*
 * Unlike Forge, which resolves models through loaders added with registerLoader and reads files
 * through the game's resource manager, so resource packs apply, this stub has no loader
 * registration and reads only JSON found on the classpath.
 */
package net.minecraftforge.client.model;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.base.Function;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ModelBlock;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.util.vector.Vector3f;

/**
 * Stand-in for Forge 1.8.9's ModelLoaderRegistry: reads model JSON from the classpath
 * (/assets/domain/models/path.json, parents followed) into an IModel that bakes into ITEM-format quads
 * (7 ints a vertex: x, y, z, colour, u, v, normal). Generated item models get a front and a back quad per layer.
 */
public final class ModelLoaderRegistry {
    private static final Map<ResourceLocation, IModel> CACHE = new HashMap<ResourceLocation, IModel>();
    private static final IModelState DEFAULT_STATE = new IModelState() {
    };

    private ModelLoaderRegistry() {
    }

    /** The model at a location ("domain:item/x" reads /assets/domain/models/item/x.json); cached. */
    public static IModel getModel(ResourceLocation location) throws IOException {
        IModel model = CACHE.get(location);
        if (model == null) {
            model = new VanillaModelWrapper(location, load(location, 0));
            CACHE.put(location, model);
        }
        return model;
    }

    /** A generated item model of one texture (what a missing vanilla item JSON stands for). */
    public static IModel generatedItem(ResourceLocation texture) {
        // Forge's ModelLoaderRegistry has no such method; code written against the real class
        // cannot call it.
        ModelBlock model = ModelBlock.func_178294_a(
                "{\"parent\":\"builtin/generated\",\"textures\":{\"layer0\":\"" + texture + "\"}}");
        return new VanillaModelWrapper(texture, model);
    }

    private static boolean isGenerated(ResourceLocation parent) {
        String path = parent.func_110623_a();
        return path.equals("builtin/generated") || path.endsWith("item/generated") || path.endsWith("item/handheld");
    }

    private static ModelBlock load(ResourceLocation location, int depth) throws IOException {
        InputStream in = ModelLoaderRegistry.class.getResourceAsStream(
                "/assets/" + location.func_110624_b() + "/models/" + location.func_110623_a() + ".json");
        if (in == null) {
            throw new FileNotFoundException(location.toString());
        }
        ModelBlock model;
        try {
            model = ModelBlock.func_178307_a(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        model.field_178317_b = location.toString();
        ResourceLocation parent = model.func_178305_e();
        if (parent != null && depth < 16 && !parent.func_110623_a().startsWith("builtin/")) {
            try {
                model.field_178315_d = load(parent, depth + 1);
            } catch (FileNotFoundException e) {
                // A vanilla parent the stand-in lacks (item/generated, item/handheld...) is left unlinked.
                model.field_178315_d = null;
            }
        }
        return model;
    }

    /** An IModel over a loaded model JSON and its parents. */
    public static final class VanillaModelWrapper implements IModel {
        private final ResourceLocation location;
        private final ModelBlock model;

        VanillaModelWrapper(ResourceLocation location, ModelBlock model) {
            this.location = location;
            this.model = model;
        }

        /** Where the chain of parents ends: "generated", "entity" or null for an elements model. */
        private String builtin() {
            if (model.hasElements()) {
                return null;
            }
            for (ModelBlock m = model; m != null; m = m.field_178315_d) {
                ResourceLocation parent = m.func_178305_e();
                if (parent != null && m.field_178315_d == null) {
                    if (isGenerated(parent)) {
                        return "generated";
                    }
                    if (parent.func_110623_a().equals("builtin/entity")) {
                        return "entity";
                    }
                }
            }
            // No elements and no known parent: treat its layers as a generated item.
            return "generated";
        }

        private List<ModelBlock.Element> elements() {
            if (!"generated".equals(builtin())) {
                return model.func_178298_a();
            }
            List<ModelBlock.Element> layers = new ArrayList<ModelBlock.Element>();
            for (int i = 0; model.func_178300_b("layer" + i); i++) {
                Map<EnumFacing, ModelBlock.Face> faces = new EnumMap<EnumFacing, ModelBlock.Face>(EnumFacing.class);
                faces.put(EnumFacing.SOUTH, new ModelBlock.Face(null, i, "#layer" + i, new float[] {0, 0, 16, 16}, 0));
                faces.put(EnumFacing.NORTH, new ModelBlock.Face(null, i, "#layer" + i, new float[] {16, 0, 0, 16}, 0));
                layers.add(new ModelBlock.Element(new Vector3f(0, 0, 7.5F), new Vector3f(16, 16, 8.5F), faces));
            }
            return layers;
        }

        public Collection<ResourceLocation> getTextures() {
            Set<ResourceLocation> textures = new LinkedHashSet<ResourceLocation>();
            for (ModelBlock.Element element : elements()) {
                for (ModelBlock.Face face : element.faces.values()) {
                    String name = model.func_178308_c(face.texture);
                    if (!"missingno".equals(name)) {
                        textures.add(new ResourceLocation(name));
                    }
                }
            }
            if (model.func_178300_b("particle")) {
                textures.add(new ResourceLocation(model.func_178308_c("particle")));
            }
            return textures;
        }

        public IFlexibleBakedModel bake(IModelState state, VertexFormat format,
                                        Function<ResourceLocation, TextureAtlasSprite> bakedTextureGetter) {
            List<BakedQuad> general = new ArrayList<BakedQuad>();
            Map<EnumFacing, List<BakedQuad>> faces = new EnumMap<EnumFacing, List<BakedQuad>>(EnumFacing.class);
            for (EnumFacing f : EnumFacing.values()) {
                faces.put(f, new ArrayList<BakedQuad>());
            }
            TextureAtlasSprite first = null;
            String kind = builtin();
            if (!"entity".equals(kind)) {
                for (ModelBlock.Element element : elements()) {
                    for (Map.Entry<EnumFacing, ModelBlock.Face> e : element.faces.entrySet()) {
                        ModelBlock.Face face = e.getValue();
                        TextureAtlasSprite sprite = bakedTextureGetter.apply(
                                new ResourceLocation(model.func_178308_c(face.texture)));
                        if (first == null) {
                            first = sprite;
                        }
                        BakedQuad quad = QuadBaker.bake(element, e.getKey(), face, sprite);
                        if (face.cullFace == null) {
                            general.add(quad);
                        } else {
                            faces.get(face.cullFace).add(quad);
                        }
                    }
                }
            }
            TextureAtlasSprite particle = model.func_178300_b("particle")
                    ? bakedTextureGetter.apply(new ResourceLocation(model.func_178308_c("particle"))) : first;
            SimpleBakedModel baked = new SimpleBakedModel(general, faces, model.func_178309_b(), kind == null, particle,
                    model.func_181682_g(), "entity".equals(kind));
            return new IFlexibleBakedModel.Wrapper(baked, format);
        }

        public IModelState getDefaultState() {
            return DEFAULT_STATE;
        }

        @Override
        public String toString() {
            return "VanillaModelWrapper{" + location + "}";
        }
    }

    /** Turns one element face into a BakedQuad. */
    static final class QuadBaker {
        private QuadBaker() {
        }

        static BakedQuad bake(ModelBlock.Element element, EnumFacing side, ModelBlock.Face face, TextureAtlasSprite sprite) {
            float x0 = element.from.x / 16, y0 = element.from.y / 16, z0 = element.from.z / 16;
            float x1 = element.to.x / 16, y1 = element.to.y / 16, z1 = element.to.z / 16;
            // Corners in the order top-left, bottom-left, bottom-right, top-right, seen from outside.
            float[][] pos;
            float[] uv;
            float fx0 = element.from.x, fy0 = element.from.y, fz0 = element.from.z;
            float fx1 = element.to.x, fy1 = element.to.y, fz1 = element.to.z;
            switch (side) {
                case DOWN:
                    pos = new float[][] {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}};
                    uv = new float[] {fx0, 16 - fz1, fx1, 16 - fz0};
                    break;
                case UP:
                    pos = new float[][] {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}};
                    uv = new float[] {fx0, fz0, fx1, fz1};
                    break;
                case NORTH:
                    pos = new float[][] {{x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}, {x0, y1, z0}};
                    uv = new float[] {16 - fx1, 16 - fy1, 16 - fx0, 16 - fy0};
                    break;
                case SOUTH:
                    pos = new float[][] {{x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}};
                    uv = new float[] {fx0, 16 - fy1, fx1, 16 - fy0};
                    break;
                case WEST:
                    pos = new float[][] {{x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}};
                    uv = new float[] {fz0, 16 - fy1, fz1, 16 - fy0};
                    break;
                default:
                    pos = new float[][] {{x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}, {x1, y1, z0}};
                    uv = new float[] {16 - fz1, 16 - fy1, 16 - fz0, 16 - fy0};
                    break;
            }
            if (face.uv != null) {
                uv = face.uv;
            }
            if (element.rotationAngle != 0.0F) {
                rotate(element, pos);
            }
            float[][] corners = {{uv[0], uv[1]}, {uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}};
            int shift = ((face.rotation / 90) % 4 + 4) % 4;
            int normal = normal(pos);
            int[] data = new int[28];
            for (int i = 0; i < 4; i++) {
                float[] c = corners[(i + shift) % 4];
                int o = i * 7;
                data[o] = Float.floatToRawIntBits(pos[i][0]);
                data[o + 1] = Float.floatToRawIntBits(pos[i][1]);
                data[o + 2] = Float.floatToRawIntBits(pos[i][2]);
                data[o + 3] = 0xFFFFFFFF;
                data[o + 4] = Float.floatToRawIntBits(sprite == null ? c[0] / 16 : sprite.func_94214_a(c[0]));
                data[o + 5] = Float.floatToRawIntBits(sprite == null ? c[1] / 16 : sprite.func_94207_b(c[1]));
                data[o + 6] = normal;
            }
            return new BakedQuad(data, face.tintIndex, side);
        }

        private static void rotate(ModelBlock.Element element, float[][] pos) {
            double a = Math.toRadians(element.rotationAngle);
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            float scale = element.rotationRescale ? 1.0F / cos : 1.0F;
            float ox = element.rotationOrigin.x / 16, oy = element.rotationOrigin.y / 16, oz = element.rotationOrigin.z / 16;
            for (float[] p : pos) {
                float x = p[0] - ox, y = p[1] - oy, z = p[2] - oz;
                float nx = x, ny = y, nz = z;
                if (element.rotationAxis == 'x') {
                    ny = y * cos - z * sin;
                    nz = y * sin + z * cos;
                    ny *= scale;
                    nz *= scale;
                } else if (element.rotationAxis == 'y') {
                    nx = x * cos + z * sin;
                    nz = -x * sin + z * cos;
                    nx *= scale;
                    nz *= scale;
                } else {
                    nx = x * cos - y * sin;
                    ny = x * sin + y * cos;
                    nx *= scale;
                    ny *= scale;
                }
                p[0] = nx + ox;
                p[1] = ny + oy;
                p[2] = nz + oz;
            }
        }

        /** The face normal packed as signed bytes x, y, z. */
        private static int normal(float[][] p) {
            float ax = p[1][0] - p[0][0], ay = p[1][1] - p[0][1], az = p[1][2] - p[0][2];
            float bx = p[2][0] - p[1][0], by = p[2][1] - p[1][1], bz = p[2][2] - p[1][2];
            float nx = ay * bz - az * by, ny = az * bx - ax * bz, nz = ax * by - ay * bx;
            float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (len > 0) {
                nx /= len;
                ny /= len;
                nz /= len;
            }
            return (((byte) Math.round(nx * 127)) & 0xFF) | ((((byte) Math.round(ny * 127)) & 0xFF) << 8)
                    | ((((byte) Math.round(nz * 127)) & 0xFF) << 16);
        }
    }
}

package net.minecraft.client.renderer.block.model;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.util.vector.Vector3f;

/**
 * Stand-in for Minecraft 1.8.9's ModelBlock: one block/item model JSON (parent, textures, elements, display,
 * ambientocclusion). The parent is only linked by whoever loads it (ModelLoaderRegistry).
 */
public class ModelBlock {

    /** One cuboid of a model, in 0..16 units. */
    public static final class Element {
        public final Vector3f from;
        public final Vector3f to;
        public final Map<EnumFacing, Face> faces;
        /** Rotation origin (0..16), axis ('x', 'y', 'z'), angle in degrees, rescale; angle 0 means none. */
        public Vector3f rotationOrigin = new Vector3f(8.0F, 8.0F, 8.0F);
        public char rotationAxis = 'y';
        public float rotationAngle;
        public boolean rotationRescale;
        public boolean shade = true;

        public Element(Vector3f from, Vector3f to, Map<EnumFacing, Face> faces) {
            this.from = from;
            this.to = to;
            this.faces = faces;
        }
    }

    /** One face of an element. */
    public static final class Face {
        public final EnumFacing cullFace;
        public final int tintIndex;
        public final String texture;
        /** u0, v0, u1, v1 in 0..16, or null for the element's own extent. */
        public final float[] uv;
        public final int rotation;

        public Face(EnumFacing cullFace, int tintIndex, String texture, float[] uv, int rotation) {
            this.cullFace = cullFace;
            this.tintIndex = tintIndex;
            this.texture = texture;
            this.uv = uv;
            this.rotation = rotation;
        }
    }

    private final ResourceLocation field_178325_k;
    /** The linked parent, or null. */
    public ModelBlock field_178315_d;
    protected final Map<String, String> field_178318_c;
    private final List<Element> field_178323_a;
    private final boolean field_178322_i;
    private final Map<ItemCameraTransforms.TransformType, ItemTransformVec3f> transforms;
    /** The model's own name, when known. */
    public String field_178317_b = "";

    protected ModelBlock(ResourceLocation parent, List<Element> elements, Map<String, String> textures,
                         boolean ambientOcclusion, Map<ItemCameraTransforms.TransformType, ItemTransformVec3f> transforms) {
        this.field_178325_k = parent;
        this.field_178323_a = elements;
        this.field_178318_c = textures;
        this.field_178322_i = ambientOcclusion;
        this.transforms = transforms;
    }

    /** deserialize */
    public static ModelBlock func_178307_a(Reader reader) {
        JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
        ResourceLocation parent = json.has("parent") ? new ResourceLocation(json.get("parent").getAsString()) : null;
        Map<String, String> textures = new HashMap<String, String>();
        if (json.has("textures")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("textures").entrySet()) {
                textures.put(e.getKey(), e.getValue().getAsString());
            }
        }
        List<Element> elements = null;
        if (json.has("elements")) {
            elements = new ArrayList<Element>();
            for (JsonElement e : json.getAsJsonArray("elements")) {
                elements.add(element(e.getAsJsonObject()));
            }
        }
        boolean ao = !json.has("ambientocclusion") || json.get("ambientocclusion").getAsBoolean();
        Map<ItemCameraTransforms.TransformType, ItemTransformVec3f> transforms =
                new EnumMap<ItemCameraTransforms.TransformType, ItemTransformVec3f>(ItemCameraTransforms.TransformType.class);
        if (json.has("display")) {
            JsonObject display = json.getAsJsonObject("display");
            for (ItemCameraTransforms.TransformType type : ItemCameraTransforms.TransformType.values()) {
                String key = type.name().toLowerCase(Locale.ROOT).replace("_", "");
                if (type != ItemCameraTransforms.TransformType.NONE && display.has(key)) {
                    transforms.put(type, transform(display.getAsJsonObject(key)));
                }
            }
        }
        return new ModelBlock(parent, elements, textures, ao, transforms);
    }

    /** deserialize from a string */
    public static ModelBlock func_178294_a(String json) {
        return func_178307_a(new StringReader(json));
    }

    /** getParentLocation */
    public ResourceLocation func_178305_e() {
        return field_178325_k;
    }

    /** getElements: own elements, else the parent's. */
    public List<Element> func_178298_a() {
        if (field_178323_a != null) {
            return field_178323_a;
        }
        return field_178315_d != null ? field_178315_d.func_178298_a() : Collections.<Element>emptyList();
    }

    /** Whether this model or a parent lists elements. */
    public boolean hasElements() {
        return field_178323_a != null || (field_178315_d != null && field_178315_d.hasElements());
    }

    /** isAmbientOcclusion */
    public boolean func_178309_b() {
        return field_178322_i;
    }

    /** isTexturePresent */
    public boolean func_178300_b(String name) {
        return !"missingno".equals(func_178308_c(name));
    }

    /** resolveTextureName: follows "#name" references through this model and its parents; "missingno" if unset. */
    public String func_178308_c(String name) {
        String value = lookup(name.startsWith("#") ? name.substring(1) : name);
        for (int depth = 0; value != null && value.startsWith("#") && depth < 32; depth++) {
            value = lookup(value.substring(1));
        }
        return (value == null || value.startsWith("#")) ? "missingno" : value;
    }

    private String lookup(String key) {
        String value = field_178318_c.get(key);
        if (value == null && field_178315_d != null) {
            value = field_178315_d.lookup(key);
        }
        return value;
    }

    /** Every texture name this model or a parent defines, unresolved. */
    public Map<String, String> textureNames() {
        Map<String, String> all = new HashMap<String, String>();
        if (field_178315_d != null) {
            all.putAll(field_178315_d.textureNames());
        }
        all.putAll(field_178318_c);
        return all;
    }

    /** getAllTransforms: own display entries, else the linked parent's, else the default. */
    public ItemCameraTransforms func_181682_g() {
        return new ItemCameraTransforms(get(ItemCameraTransforms.TransformType.THIRD_PERSON),
                get(ItemCameraTransforms.TransformType.FIRST_PERSON), get(ItemCameraTransforms.TransformType.HEAD),
                get(ItemCameraTransforms.TransformType.GUI), get(ItemCameraTransforms.TransformType.GROUND),
                get(ItemCameraTransforms.TransformType.FIXED));
    }

    private ItemTransformVec3f get(ItemCameraTransforms.TransformType type) {
        ItemTransformVec3f own = transforms.get(type);
        if (own != null) {
            return own;
        }
        return field_178315_d != null ? field_178315_d.get(type) : ItemTransformVec3f.field_178366_a;
    }

    // ---- JSON pieces ----

    private static Element element(JsonObject json) {
        Vector3f from = vec(json.getAsJsonArray("from"));
        Vector3f to = vec(json.getAsJsonArray("to"));
        Map<EnumFacing, Face> faces = new EnumMap<EnumFacing, Face>(EnumFacing.class);
        if (json.has("faces")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("faces").entrySet()) {
                EnumFacing side = facing(e.getKey());
                JsonObject f = e.getValue().getAsJsonObject();
                float[] uv = null;
                if (f.has("uv")) {
                    JsonArray a = f.getAsJsonArray("uv");
                    uv = new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat(), a.get(3).getAsFloat()};
                }
                EnumFacing cull = f.has("cullface") ? facing(f.get("cullface").getAsString()) : null;
                int tint = f.has("tintindex") ? f.get("tintindex").getAsInt() : -1;
                int rotation = f.has("rotation") ? f.get("rotation").getAsInt() : 0;
                faces.put(side, new Face(cull, tint, f.get("texture").getAsString(), uv, rotation));
            }
        }
        Element element = new Element(from, to, faces);
        if (json.has("rotation")) {
            JsonObject r = json.getAsJsonObject("rotation");
            element.rotationOrigin = vec(r.getAsJsonArray("origin"));
            element.rotationAxis = r.get("axis").getAsString().toLowerCase(Locale.ROOT).charAt(0);
            element.rotationAngle = r.get("angle").getAsFloat();
            element.rotationRescale = r.has("rescale") && r.get("rescale").getAsBoolean();
        }
        if (json.has("shade")) {
            element.shade = json.get("shade").getAsBoolean();
        }
        return element;
    }

    private static ItemTransformVec3f transform(JsonObject json) {
        Vector3f rotation = json.has("rotation") ? vec(json.getAsJsonArray("rotation")) : new Vector3f();
        Vector3f translation = json.has("translation") ? vec(json.getAsJsonArray("translation")) : new Vector3f();
        // Translation is written in pixels; it is kept in blocks, limited to +-1.5 as the game does.
        translation.scale(0.0625F);
        translation.set(clamp(translation.x, 1.5F), clamp(translation.y, 1.5F), clamp(translation.z, 1.5F));
        Vector3f scale = json.has("scale") ? vec(json.getAsJsonArray("scale")) : new Vector3f(1.0F, 1.0F, 1.0F);
        scale.set(clamp(scale.x, 4.0F), clamp(scale.y, 4.0F), clamp(scale.z, 4.0F));
        return new ItemTransformVec3f(rotation, translation, scale);
    }

    private static float clamp(float v, float limit) {
        return Math.max(-limit, Math.min(limit, v));
    }

    private static Vector3f vec(JsonArray a) {
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }

    private static EnumFacing facing(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if ("BOTTOM".equals(n)) {
            n = "DOWN";
        }
        return EnumFacing.valueOf(n);
    }
}

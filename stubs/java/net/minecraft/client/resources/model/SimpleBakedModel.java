package net.minecraft.client.resources.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;

/** Stand-in for Minecraft 1.8.9's SimpleBakedModel: fixed quad lists and transforms. */
public class SimpleBakedModel implements IBakedModel {
    protected final List<BakedQuad> field_177563_a;
    protected final Map<EnumFacing, List<BakedQuad>> field_177561_b;
    protected final boolean field_177562_c;
    protected final boolean field_177559_d;
    protected final TextureAtlasSprite field_177560_e;
    protected final ItemCameraTransforms field_177558_f;
    /** True for a model drawn by the tile-entity item renderer (the game's BuiltInModel). */
    protected final boolean builtIn;

    public SimpleBakedModel(List<BakedQuad> generalQuads, Map<EnumFacing, List<BakedQuad>> faceQuads,
                            boolean ambientOcclusion, boolean gui3d, TextureAtlasSprite particle,
                            ItemCameraTransforms transforms, boolean builtIn) {
        this.field_177563_a = generalQuads;
        this.field_177561_b = new EnumMap<EnumFacing, List<BakedQuad>>(EnumFacing.class);
        for (EnumFacing f : EnumFacing.values()) {
            List<BakedQuad> quads = faceQuads == null ? null : faceQuads.get(f);
            field_177561_b.put(f, quads == null ? new ArrayList<BakedQuad>() : quads);
        }
        this.field_177562_c = ambientOcclusion;
        this.field_177559_d = gui3d;
        this.field_177560_e = particle;
        this.field_177558_f = transforms;
        this.builtIn = builtIn;
    }

    /** A model with no quads (the missing model). */
    public static SimpleBakedModel empty() {
        // This model has no quads and no particle sprite; Minecraft's missing model draws the
        // missing-texture quads.
        return new SimpleBakedModel(new ArrayList<BakedQuad>(), null, false, false, null,
                ItemCameraTransforms.field_178357_a, false);
    }

    public List<BakedQuad> func_177551_a(EnumFacing facing) {
        return field_177561_b.get(facing);
    }

    public List<BakedQuad> func_177550_a() {
        return field_177563_a;
    }

    public boolean func_177555_b() {
        return field_177562_c;
    }

    public boolean func_177556_c() {
        return field_177559_d;
    }

    /**
     * Minecraft's SimpleBakedModel always answers false; a true value here takes the place of
     * Minecraft's separate BuiltInModel class.
     */
    public boolean func_177553_d() {
        return builtIn;
    }

    public TextureAtlasSprite func_177554_e() {
        return field_177560_e;
    }

    public ItemCameraTransforms func_177552_f() {
        return field_177558_f;
    }
}

package net.minecraftforge.client.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.util.EnumFacing;

/** Stand-in for Forge 1.8.9's IFlexibleBakedModel: a baked model that names its vertex format. */
public interface IFlexibleBakedModel extends IBakedModel {
    VertexFormat getFormat();

    /** A plain IBakedModel given a vertex format. */
    class Wrapper implements IFlexibleBakedModel {
        private final IBakedModel parent;
        private final VertexFormat format;

        public Wrapper(IBakedModel parent, VertexFormat format) {
            this.parent = parent;
            this.format = format;
        }

        public List<BakedQuad> func_177551_a(EnumFacing side) {
            return parent.func_177551_a(side);
        }

        public List<BakedQuad> func_177550_a() {
            return parent.func_177550_a();
        }

        public boolean func_177555_b() {
            return parent.func_177555_b();
        }

        public boolean func_177556_c() {
            return parent.func_177556_c();
        }

        public boolean func_177553_d() {
            return parent.func_177553_d();
        }

        public TextureAtlasSprite func_177554_e() {
            return parent.func_177554_e();
        }

        public ItemCameraTransforms func_177552_f() {
            return parent.func_177552_f();
        }

        public VertexFormat getFormat() {
            return format;
        }
    }
}

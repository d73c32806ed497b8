package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

/** Stand-in for Minecraft 1.8.9's ModelRenderer: one posable part (boxes, pivot, angles in radians, children). */
public class ModelRenderer {
    private static final float DEGREES = (180.0F / (float) Math.PI);

    public float field_78801_a = 64.0F;
    public float field_78799_b = 32.0F;
    private int field_78803_o;
    private int field_78813_p;
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    public boolean field_78807_k;
    public List<ModelBox> field_78804_l = new ArrayList<ModelBox>();
    public List<ModelRenderer> field_78805_m;
    public final String field_78802_n;
    public float field_82906_o;
    public float field_82908_p;
    public float field_82907_q;

    public ModelRenderer(ModelBase model, String name) {
        this.field_78802_n = name;
        model.field_78092_r.add(this);
        func_78787_b(model.field_78090_t, model.field_78089_u);
    }

    public ModelRenderer(ModelBase model) {
        this(model, null);
    }

    public ModelRenderer(ModelBase model, int texOffX, int texOffY) {
        this(model);
        func_78784_a(texOffX, texOffY);
    }

    /** setTextureOffset */
    public ModelRenderer func_78784_a(int x, int y) {
        this.field_78803_o = x;
        this.field_78813_p = y;
        return this;
    }

    /** setTextureSize */
    public ModelRenderer func_78787_b(int width, int height) {
        this.field_78801_a = width;
        this.field_78799_b = height;
        return this;
    }

    /** addBox, grown by scaleFactor on every side */
    public void func_78790_a(float x, float y, float z, int dx, int dy, int dz, float scaleFactor) {
        field_78804_l.add(new ModelBox(this, field_78803_o, field_78813_p, x, y, z, dx, dy, dz, scaleFactor));
    }

    /** setRotationPoint */
    public void func_78793_a(float x, float y, float z) {
        this.field_78800_c = x;
        this.field_78797_d = y;
        this.field_78798_e = z;
    }

    /** render: the part's boxes and children at its pivot and angles. */
    public void func_78785_a(float scale) {
        if (field_78807_k || !field_78806_j) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(field_82906_o, field_82908_p, field_82907_q);
        func_78794_c(scale);
        // Boxes are drawn afresh on each call, whereas the game compiles them into a display list
        // on the first render, after which boxes added later don't show.
        for (ModelBox box : field_78804_l) {
            box.func_178780_a(null, scale);
        }
        if (field_78805_m != null) {
            for (ModelRenderer child : field_78805_m) {
                child.func_78785_a(scale);
            }
        }
        GlStateManager.func_179121_F();
    }

    /** postRender: moves the GL matrix to the part's pivot and angles. */
    public void func_78794_c(float scale) {
        if (field_78807_k || !field_78806_j) {
            return;
        }
        // Unlike the game, which skips the move when the pivot is at zero, this stub always moves.
        GlStateManager.func_179109_b(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
        if (field_78808_h != 0.0F) {
            GlStateManager.func_179114_b(field_78808_h * DEGREES, 0.0F, 0.0F, 1.0F);
        }
        if (field_78796_g != 0.0F) {
            GlStateManager.func_179114_b(field_78796_g * DEGREES, 0.0F, 1.0F, 0.0F);
        }
        if (field_78795_f != 0.0F) {
            GlStateManager.func_179114_b(field_78795_f * DEGREES, 1.0F, 0.0F, 0.0F);
        }
    }
}

package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.GlStateManager;

/** Stand-in for Minecraft 1.8.9's ItemCameraTransforms: a model's display transform per view. */
public class ItemCameraTransforms {
    public static final ItemCameraTransforms field_178357_a = new ItemCameraTransforms();

    public final ItemTransformVec3f field_178355_b;
    public final ItemTransformVec3f field_178356_c;
    public final ItemTransformVec3f field_178353_d;
    public final ItemTransformVec3f field_178354_e;
    public final ItemTransformVec3f field_181699_o;
    public final ItemTransformVec3f field_181700_p;

    /** The views a model is drawn in. */
    public enum TransformType {
        NONE, THIRD_PERSON, FIRST_PERSON, HEAD, GUI, GROUND, FIXED
    }

    private ItemCameraTransforms() {
        this(ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a,
                ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a, ItemTransformVec3f.field_178366_a);
    }

    public ItemCameraTransforms(ItemTransformVec3f thirdPerson, ItemTransformVec3f firstPerson, ItemTransformVec3f head,
                                ItemTransformVec3f gui, ItemTransformVec3f ground, ItemTransformVec3f fixed) {
        this.field_178355_b = thirdPerson;
        this.field_178356_c = firstPerson;
        this.field_178353_d = head;
        this.field_178354_e = gui;
        this.field_181699_o = ground;
        this.field_181700_p = fixed;
    }

    /** applyTransform: translation, then rotations y, x, z, then scale, on the GL matrix. */
    public void func_181689_a(TransformType type) {
        ItemTransformVec3f t = func_181688_b(type);
        if (t == ItemTransformVec3f.field_178366_a) {
            return;
        }
        GlStateManager.func_179109_b(t.field_178365_c.x, t.field_178365_c.y, t.field_178365_c.z);
        GlStateManager.func_179114_b(t.field_178364_b.y, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179114_b(t.field_178364_b.x, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179114_b(t.field_178364_b.z, 0.0F, 0.0F, 1.0F);
        GlStateManager.func_179152_a(t.field_178363_d.x, t.field_178363_d.y, t.field_178363_d.z);
    }

    /** getTransform */
    public ItemTransformVec3f func_181688_b(TransformType type) {
        switch (type) {
            case THIRD_PERSON:
                return field_178355_b;
            case FIRST_PERSON:
                return field_178356_c;
            case HEAD:
                return field_178353_d;
            case GUI:
                return field_178354_e;
            case GROUND:
                return field_181699_o;
            case FIXED:
                return field_181700_p;
            default:
                return ItemTransformVec3f.field_178366_a;
        }
    }
}

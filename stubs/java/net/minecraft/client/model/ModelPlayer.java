package net.minecraft.client.model;

/** Stand-in for Minecraft 1.8.9's ModelPlayer: the 64x64 player biped (slim or wide arms). */
public class ModelPlayer extends ModelBiped {
    /**
     * There are no jacket, sleeve or trouser layers, cape or ears here, unlike the game's player
     * model.
     */
    public ModelPlayer(float modelSize, boolean smallArms) {
        super(modelSize, 0.0F, 64, 64);
        if (smallArms) {
            field_178724_i = new ModelRenderer(this, 32, 48);
            field_178724_i.func_78790_a(-1.0F, -2.0F, -2.0F, 3, 12, 4, modelSize);
            field_178724_i.func_78793_a(5.0F, 2.5F, 0.0F);
            field_178723_h = new ModelRenderer(this, 40, 16);
            field_178723_h.func_78790_a(-2.0F, -2.0F, -2.0F, 3, 12, 4, modelSize);
            field_178723_h.func_78793_a(-5.0F, 2.5F, 0.0F);
        } else {
            field_178724_i = new ModelRenderer(this, 32, 48);
            field_178724_i.func_78790_a(-1.0F, -2.0F, -2.0F, 4, 12, 4, modelSize);
            field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
        }
        field_178722_k = new ModelRenderer(this, 16, 48);
        field_178722_k.func_78790_a(-2.0F, 0.0F, -2.0F, 4, 12, 4, modelSize);
        field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
    }
}

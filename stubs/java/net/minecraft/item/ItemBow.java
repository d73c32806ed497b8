package net.minecraft.item;

/** Stand-in for Minecraft 1.8.9's ItemBow: a bow (one per stack, 384 uses, drawn for up to 72000 ticks). */
public class ItemBow extends Item {
    public ItemBow() {
        this.field_77777_bU = 1;
        func_77656_e(384);
    }
}

package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

/** Stand-in for Minecraft 1.8.9's EntityRenderer: the world pass of a frame posts the events the game posts. */
public class EntityRenderer {
    private final Minecraft mc;
    private ItemRenderer field_78516_c;

    public EntityRenderer(Minecraft mc) {
        this.mc = mc;
        this.field_78516_c = new ItemRenderer(mc);
    }

    /** The first-person item renderer in use. */
    public ItemRenderer itemRenderer() {
        return field_78516_c;
    }

    /** updateRenderer: once per tick. */
    public void func_78464_a() {
        field_78516_c.func_78441_a();
    }

    /** getMouseOver: what the crosshair points at. */
    public void func_78473_a(float partialTicks) {
    }

    /** updateCameraAndRender: the world part of the frame. */
    public void func_78480_b(float partialTicks) {
        field_78516_c.func_78440_a(partialTicks);
    }
}

package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for Minecraft 1.8.9's TextureManager: binds registered textures, or loads a texture from the
 * classpath on first bind (a missing one binds a white placeholder).
 */
public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> field_110585_a = new HashMap<ResourceLocation, ITextureObject>();
    private final Map<String, Integer> field_110584_c = new HashMap<String, Integer>();
    private final IResourceManager field_110582_d;
    /** The location bound last, for tests. */
    public ResourceLocation lastBound;

    public TextureManager(IResourceManager resourceManager) {
        this.field_110582_d = resourceManager;
    }

    public TextureManager() {
        this(null);
    }

    /** bindTexture */
    public void func_110577_a(ResourceLocation location) {
        ITextureObject texture = field_110585_a.get(location);
        if (texture == null && TextureMap.field_110575_b.equals(location) && Minecraft.func_71410_x() != null
                && Minecraft.func_71410_x().func_147117_R() != null) {
            // The block atlas binds the game's TextureMap even when nobody registered it here.
            texture = Minecraft.func_71410_x().func_147117_R();
            field_110585_a.put(location, texture);
        }
        if (texture == null) {
            texture = new SimpleTexture(location);
            func_110579_a(location, texture);
        }
        lastBound = location;
        GlStateManager.func_179144_i(texture.func_110552_b());
    }

    /** loadTexture: registers (and loads) a texture under a location; false when loading failed. */
    public boolean func_110579_a(ResourceLocation location, ITextureObject texture) {
        boolean ok = true;
        try {
            texture.func_110551_a(field_110582_d);
        } catch (Exception e) {
            ok = false;
        }
        field_110585_a.put(location, texture);
        return ok;
    }

    /** getTexture */
    public ITextureObject func_110581_b(ResourceLocation location) {
        return field_110585_a.get(location);
    }

    /** getDynamicTextureLocation: registers a dynamic texture as minecraft:dynamic/name_N. */
    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        Integer count = field_110584_c.get(name);
        count = count == null ? 1 : count + 1;
        field_110584_c.put(name, count);
        ResourceLocation location = new ResourceLocation(String.format("dynamic/%s_%d", name, count));
        func_110579_a(location, texture);
        return location;
    }
}

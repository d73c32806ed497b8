package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;

/**
 * Stand-in for Minecraft 1.8.9's RenderManager: the camera state the host fills in each frame (render and viewer
 * positions, view angles), the player renderers by skin type, and entity drawing with the debug hitbox.
 */
public class RenderManager {
    public final Map<Class<? extends Entity>, Render<? extends Entity>> field_78729_o =
            new HashMap<Class<? extends Entity>, Render<? extends Entity>>();
    private final Map<String, RenderPlayer> field_178636_l = new LinkedHashMap<String, RenderPlayer>();
    private final RenderPlayer field_178637_m;
    public TextureManager field_78724_e;
    public Entity field_78734_h;
    public float field_78735_i;
    public float field_78732_j;
    public double field_78725_b;
    public double field_78726_c;
    public double field_78723_d;
    public double field_78730_l;
    public double field_78731_m;
    public double field_78728_n;
    private boolean field_178639_r;

    public RenderManager(TextureManager textureManager, RenderItem renderItem) {
        this.field_78724_e = textureManager;
        this.field_178637_m = new RenderPlayer(this);
        field_178636_l.put("default", field_178637_m);
        field_178636_l.put("slim", new RenderPlayer(this, true));
    }

    /** Uses the game's texture manager. */
    public RenderManager() {
        this(Minecraft.func_71410_x() != null ? Minecraft.func_71410_x().func_110434_K() : new TextureManager(), null);
    }

    /** Forge's getSkinMap: the player renderers by skin type ("default", "slim"). */
    public Map<String, RenderPlayer> getSkinMap() {
        return field_178636_l;
    }

    /** getEntityRenderObject: the player renderer for players, else the one registered for the class (or null). */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78713_a(Entity entity) {
        if (entity instanceof AbstractClientPlayer) {
            return (Render<T>) (Render<?>) field_178637_m;
        }
        for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Render<? extends Entity> render = field_78729_o.get(c);
            if (render != null) {
                return (Render<T>) render;
            }
        }
        return null;
    }

    /** setRenderPosition */
    public void func_178628_a(double x, double y, double z) {
        this.field_78725_b = x;
        this.field_78726_c = y;
        this.field_78723_d = z;
    }

    /** setDebugBoundingBox */
    public void func_178629_b(boolean debug) {
        this.field_178639_r = debug;
    }

    /** isDebugBoundingBox */
    public boolean func_178634_b() {
        return field_178639_r;
    }
}

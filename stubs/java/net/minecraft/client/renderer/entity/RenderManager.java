package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderGlobal;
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
    public Entity field_147941_i;
    public float field_78735_i;
    public float field_78732_j;
    public double field_78725_b;
    public double field_78726_c;
    public double field_78723_d;
    public double field_78730_l;
    public double field_78731_m;
    public double field_78728_n;
    private boolean field_178639_r;
    private boolean field_178638_s = true;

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

    /** setRenderShadow */
    public void func_178633_a(boolean shadows) {
        this.field_178638_s = shadows;
    }

    /** isRenderShadow */
    public boolean func_178627_a() {
        return field_178638_s;
    }

    /** renderEntitySimple: the entity at its interpolated place relative to the render position. */
    public boolean func_147940_a(Entity entity, float partialTicks) {
        double x = entity.field_70142_S + (entity.field_70165_t - entity.field_70142_S) * partialTicks;
        double y = entity.field_70137_T + (entity.field_70163_u - entity.field_70137_T) * partialTicks;
        double z = entity.field_70136_U + (entity.field_70161_v - entity.field_70136_U) * partialTicks;
        float yaw = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        return func_147939_a(entity, x - field_78725_b, y - field_78726_c, z - field_78723_d, yaw, partialTicks, false);
    }

    /** doRenderEntity: the entity's renderer, then its hitbox when debug boxes are on. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean func_147939_a(Entity entity, double x, double y, double z, float yaw, float partialTicks,
                                 boolean hideDebugBox) {
        Render render = func_78713_a(entity);
        if (render != null) {
            render.func_76986_a(entity, x, y, z, yaw, partialTicks);
        }
        if (field_178639_r && !hideDebugBox) {
            GlStateManager.func_179132_a(false);
            GlStateManager.func_179090_x();
            GlStateManager.func_179140_f();
            GlStateManager.func_179129_p();
            GlStateManager.func_179084_k();
            RenderGlobal.func_181563_a(entity.func_174813_aQ().func_72317_d(
                    x - entity.field_70165_t, y - entity.field_70163_u, z - entity.field_70161_v), 255, 255, 255, 255);
            GlStateManager.func_179098_w();
            GlStateManager.func_179145_e();
            GlStateManager.func_179089_o();
            GlStateManager.func_179132_a(true);
        }
        return render != null;
    }
}

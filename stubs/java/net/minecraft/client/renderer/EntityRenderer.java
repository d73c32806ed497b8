/*
 * A frame runs func_78480_b. With no screen open and the window active, it grabs the mouse and
 * turns the player. It then stores the crosshair target in the client's hit field and draws
 * through renderWorld. Separately, func_78464_a advances the held-item state once per tick.
 */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.DrawBlockHighlightEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.FOVUpdateEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.Project;

/**
 * Stand-in for Minecraft 1.8.9's EntityRenderer: the world pass of a frame. It turns the player by
 * the mouse, and posts the events the game posts in its order (FOV, fog, name tags, players, block
 * highlight, world last, block overlay), honouring what the handlers set, then draws the hand. It
 * draws no terrain; what it decided is kept in public fields.
 */
public class EntityRenderer {
    private final Minecraft mc;
    private final RenderGlobal renderGlobal = new RenderGlobal();
    private ItemRenderer field_78516_c;
    /** The field of view, fog density (-1 for no fog), hurt-camera tilt and highlight of the last frame. */
    public float fov;
    public float fogDensity;
    public float hurtTilt;
    public boolean highlightDrawn;
    /** The world time and rain strength the last frame was drawn with, and the hitboxes it drew. */
    public long worldTime;
    public float rain;
    public int hitboxes;
    /** The block overlays drawn in the last frame. */
    public final List<RenderBlockOverlayEvent.OverlayType> overlays = new ArrayList<RenderBlockOverlayEvent.OverlayType>();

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

    /** getMouseOver: the entity within 3 blocks, else the block within reach, that the crosshair points at. */
    public void func_78473_a(float partialTicks) {
        EntityPlayerSP player = mc.field_71439_g;
        mc.field_71476_x = null;
        if (player == null || mc.field_71441_e == null) return;
        Vec3 eyes = player.func_174824_e(partialTicks);
        Vec3 look = player.func_70676_i(partialTicks);
        double reach = mc.field_71442_b.func_78757_d();
        MovingObjectPosition block = mc.field_71441_e.func_72933_a(eyes,
                eyes.func_72441_c(look.field_72450_a * reach, look.field_72448_b * reach, look.field_72449_c * reach));
        double best = block == null ? 3.0D : Math.min(3.0D, block.field_72307_f.func_72438_d(eyes));
        Vec3 end = eyes.func_72441_c(look.field_72450_a * 3, look.field_72448_b * 3, look.field_72449_c * 3);
        for (Entity e : mc.field_71441_e.field_72996_f) {
            if (e == player) continue;
            MovingObjectPosition hit = e.func_174813_aQ().func_72314_b(0.1, 0.1, 0.1).func_72327_a(eyes, end);
            if (hit != null && hit.field_72307_f.func_72438_d(eyes) < best) {
                best = hit.field_72307_f.func_72438_d(eyes);
                mc.field_71476_x = new MovingObjectPosition(e, hit.field_72307_f);
            }
        }
        if (mc.field_71476_x == null) mc.field_71476_x = block;
    }

    /** updateCameraAndRender: the mouse turns the player, then the world part of the frame. */
    public void func_78480_b(float partialTicks) {
        EntityPlayerSP player = mc.field_71439_g;
        boolean grab = mc.field_71462_r == null && Display.isActive();
        if (Mouse.isGrabbed() != grab) Mouse.setGrabbed(grab);
        if (grab) {
            float f = mc.field_71474_y.field_74341_c * 0.6F + 0.2F;
            float f1 = f * f * f * 8.0F;
            player.field_70177_z += Mouse.getDX() * f1 * 0.15F;
            // The settings' mouse inversion is not applied here, unlike the game, which flips the
            // vertical turn when it is set.
            player.field_70125_A = Math.max(-90.0F, Math.min(90.0F, player.field_70125_A - Mouse.getDY() * f1 * 0.15F));
        }
        func_78473_a(partialTicks);
        renderWorld(player, partialTicks);
    }

    private void renderWorld(EntityPlayerSP player, float partialTicks) {
        // Sprinting raises the movement speed by 30%, which widens the view by 15%.
        FOVUpdateEvent fovUpdate = new FOVUpdateEvent(player, player.func_70051_ag() ? 1.15F : 1.0F);
        MinecraftForge.EVENT_BUS.post(fovUpdate);
        IBlockState atEyes = mc.field_71441_e.func_180495_p(new BlockPos(player.func_174824_e(partialTicks)));
        Block eyeBlock = atEyes.func_177230_c();
        // The FOV multiplier is applied in full in the same frame. The game instead eases toward
        // it by half the gap each tick and narrows the view underwater, and neither happens here.
        EntityViewRenderEvent.FOVModifier fovEvent = new EntityViewRenderEvent.FOVModifier(this, player, eyeBlock,
                partialTicks, mc.field_71474_y.field_74334_X * fovUpdate.newfov);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();
        worldTime = mc.field_71441_e.func_72820_D();
        rain = mc.field_71441_e.func_72867_j(partialTicks);
        float hurt = player.field_70738_aO > 0 ? (player.field_70737_aN - partialTicks) / player.field_70738_aO : 0F;
        // Unlike the game, the tilt is not turned toward the direction of the last hit first; it
        // always rolls about the view axis alone.
        hurtTilt = hurt > 0 ? (float) -Math.sin(hurt * hurt * hurt * hurt * Math.PI) * 14.0F : 0.0F;

        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        // The far plane is the render distance in blocks. The game's far plane is that distance
        // times the square root of two.
        Project.gluPerspective(fov, mc.field_71443_c / (float) mc.field_71440_d, 0.05F, mc.field_71474_y.field_151451_c * 16F);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glRotatef(hurtTilt, 0, 0, 1);
        GL11.glRotatef(player.field_70125_A, 1, 0, 0);
        GL11.glRotatef(player.field_70177_z + 180.0F, 0, 1, 0);
        // The world is drawn with smooth shading, as the game sets it before the terrain.
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);

        Material m = eyeBlock.func_149688_o();
        float density = m == Material.field_151586_h ? 0.1F : m == Material.field_151587_i ? 2.0F : -1.0F;
        EntityViewRenderEvent.FogDensity fog = new EntityViewRenderEvent.FogDensity(this, player, eyeBlock, partialTicks, 0.1F);
        if (MinecraftForge.EVENT_BUS.post(fog)) density = fog.density;
        fogDensity = density;
        if (density >= 0) {
            GL11.glEnable(GL11.GL_FOG);
            GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_EXP);
            GL11.glFogf(GL11.GL_FOG_DENSITY, density);
        }
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(this, player, eyeBlock, partialTicks,
                0, mc.field_71474_y.field_151451_c * 16F));

        RenderManager rm = mc.func_175598_ae();
        double vx = player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks;
        double vy = player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks;
        double vz = player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks;
        rm.func_178628_a(vx, vy, vz);
        rm.field_78730_l = vx;
        rm.field_78731_m = vy;
        rm.field_78728_n = vz;
        rm.field_78735_i = player.field_70177_z;
        rm.field_78732_j = player.field_70125_A;
        rm.field_78734_h = player;
        GL11.glTranslated(0, -player.func_70047_e(), 0);
        hitboxes = 0;
        for (Entity e : new ArrayList<Entity>(mc.field_71441_e.field_72996_f)) {
            if (!(e instanceof EntityLivingBase) || (e == player && mc.field_71474_y.field_74320_O == 0)) continue;
            double x = e.field_70142_S + (e.field_70165_t - e.field_70142_S) * partialTicks - vx;
            double y = e.field_70137_T + (e.field_70163_u - e.field_70137_T) * partialTicks - vy;
            double z = e.field_70136_U + (e.field_70161_v - e.field_70136_U) * partialTicks - vz;
            if (e instanceof AbstractClientPlayer) {
                Render<Entity> render = rm.func_78713_a(e);
                RenderPlayer rp = (RenderPlayer) (Render<?>) render;
                AbstractClientPlayer p = (AbstractClientPlayer) e;
                if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p, rp, partialTicks, x, y, z))) {
                    rp.func_76986_a(p, x, y, z, e.field_70177_z, partialTicks);
                    MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(p, rp, partialTicks, x, y, z));
                }
            }
            if (rm.func_178634_b() && e != player) {
                RenderGlobal.func_181563_a(e.func_174813_aQ().func_72317_d(-vx, -vy, -vz), 255, 255, 255, 255);
                hitboxes++;
            }
            if (e != player) {
                MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Specials.Post<EntityLivingBase>((EntityLivingBase) e, x, y, z));
            }
        }

        highlightDrawn = false;
        MovingObjectPosition hit = mc.field_71476_x;
        if (hit != null && hit.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK) {
            if (!MinecraftForge.EVENT_BUS.post(new DrawBlockHighlightEvent(renderGlobal, player, hit, 0,
                    player.func_70694_bm(), partialTicks))) {
                BlockPos pos = hit.func_178782_a();
                RenderGlobal.func_181561_a(new net.minecraft.util.AxisAlignedBB(pos, pos.func_177982_a(1, 1, 1))
                        .func_72314_b(0.002, 0.002, 0.002).func_72317_d(-vx, -vy, -vz));
                highlightDrawn = true;
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(renderGlobal, partialTicks));
        GL11.glDisable(GL11.GL_FOG);

        overlays.clear();
        // Only one overlay is chosen, with fire first. The game can post fire, water and block
        // overlays in the same frame. It uses the block overlay only when the player is inside an
        // opaque block, while here any non-air, non-lava block at the eyes qualifies.
        RenderBlockOverlayEvent.OverlayType type = player.func_70027_ad() ? RenderBlockOverlayEvent.OverlayType.FIRE
                : m == Material.field_151586_h ? RenderBlockOverlayEvent.OverlayType.WATER
                : m != Material.field_151579_a && m != Material.field_151587_i ? RenderBlockOverlayEvent.OverlayType.BLOCK : null;
        if (type != null && !MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(player, partialTicks, type,
                atEyes, new BlockPos(player.func_174824_e(partialTicks))))) {
            overlays.add(type);
        }
        if (mc.field_71474_y.field_74320_O == 0) {
            GL11.glLoadIdentity();
            field_78516_c.func_78440_a(partialTicks);
        }
    }
}

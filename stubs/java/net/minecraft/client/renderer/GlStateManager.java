/*
 * Static wrappers for matrix, colour, blend, alpha, depth, texture, lighting, culling and fog
 * state. Each call changes the current GL context immediately, so the order of calls is the order
 * the driver sees.
 */
package net.minecraft.client.renderer;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

/** Stand-in for Minecraft 1.8.9's GlStateManager: each call goes straight to its GL11 call (no caching). */
public class GlStateManager {

    private GlStateManager() {
    }

    // ---- matrices ----

    /** pushMatrix */
    public static void func_179094_E() {
        GL11.glPushMatrix();
    }

    /** popMatrix */
    public static void func_179121_F() {
        GL11.glPopMatrix();
    }

    /** matrixMode */
    public static void func_179128_n(int mode) {
        GL11.glMatrixMode(mode);
    }

    /** loadIdentity */
    public static void func_179096_D() {
        GL11.glLoadIdentity();
    }

    /** translate (float) */
    public static void func_179109_b(float x, float y, float z) {
        GL11.glTranslatef(x, y, z);
    }

    /** translate (double) */
    public static void func_179137_b(double x, double y, double z) {
        GL11.glTranslated(x, y, z);
    }

    /** scale (float) */
    public static void func_179152_a(float x, float y, float z) {
        GL11.glScalef(x, y, z);
    }

    /** rotate */
    public static void func_179114_b(float angle, float x, float y, float z) {
        GL11.glRotatef(angle, x, y, z);
    }

    /** multMatrix */
    public static void func_179110_a(FloatBuffer matrix) {
        GL11.glMultMatrix(matrix);
    }

    // ---- colour ----

    /** color (r, g, b, a) */
    public static void func_179131_c(float r, float g, float b, float a) {
        GL11.glColor4f(r, g, b, a);
    }

    /** enableColorMaterial */
    public static void func_179142_g() {
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
    }

    /** disableColorMaterial */
    public static void func_179119_h() {
        GL11.glDisable(GL11.GL_COLOR_MATERIAL);
    }

    /** colorMaterial */
    public static void func_179104_a(int face, int mode) {
        GL11.glColorMaterial(face, mode);
    }

    // ---- blending ----

    /** enableBlend */
    public static void func_179147_l() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    /** disableBlend */
    public static void func_179084_k() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    /** blendFunc */
    public static void func_179112_b(int src, int dst) {
        GL11.glBlendFunc(src, dst);
    }

    /** tryBlendFuncSeparate */
    public static void func_179120_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        // The game routes this through its OpenGL helper, which falls back to an extension or
        // plain glBlendFunc when OpenGL 1.4 is absent. Here GL14 is called directly.
        GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
    }

    // ---- alpha test ----

    /** enableAlpha */
    public static void func_179141_d() {
        GL11.glEnable(GL11.GL_ALPHA_TEST);
    }

    /** disableAlpha */
    public static void func_179118_c() {
        GL11.glDisable(GL11.GL_ALPHA_TEST);
    }

    /** alphaFunc */
    public static void func_179092_a(int func, float ref) {
        GL11.glAlphaFunc(func, ref);
    }

    // ---- depth ----

    /** enableDepth */
    public static void func_179126_j() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    /** disableDepth */
    public static void func_179097_i() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    /** depthFunc */
    public static void func_179143_c(int func) {
        GL11.glDepthFunc(func);
    }

    /** depthMask */
    public static void func_179132_a(boolean flag) {
        GL11.glDepthMask(flag);
    }

    // ---- texture ----

    /** enableTexture2D */
    public static void func_179098_w() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /** disableTexture2D */
    public static void func_179090_x() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
    }

    /** bindTexture */
    public static void func_179144_i(int texture) {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
    }

    // ---- lighting, shading, culling ----

    /** enableLighting */
    public static void func_179145_e() {
        GL11.glEnable(GL11.GL_LIGHTING);
    }

    /** disableLighting */
    public static void func_179140_f() {
        GL11.glDisable(GL11.GL_LIGHTING);
    }

    /** enableLight */
    public static void func_179085_a(int light) {
        GL11.glEnable(GL11.GL_LIGHT0 + light);
    }

    /** disableLight */
    public static void func_179122_b(int light) {
        GL11.glDisable(GL11.GL_LIGHT0 + light);
    }

    /** shadeModel */
    public static void func_179103_j(int mode) {
        GL11.glShadeModel(mode);
    }

    /** enableRescaleNormal */
    public static void func_179091_B() {
        GL11.glEnable(0x803A);
    }

    /** disableRescaleNormal */
    public static void func_179101_C() {
        GL11.glDisable(0x803A);
    }

    /** enableCull */
    public static void func_179089_o() {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    /** disableCull */
    public static void func_179129_p() {
        GL11.glDisable(GL11.GL_CULL_FACE);
    }

    // ---- fog ----

    /** setFog (the fog mode, e.g. GL_EXP) */
    public static void func_179093_d(int mode) {
        GL11.glFogi(GL11.GL_FOG_MODE, mode);
    }

    /** setFogStart */
    public static void func_179102_b(float start) {
        GL11.glFogf(GL11.GL_FOG_START, start);
    }

    /** setFogEnd */
    public static void func_179153_c(float end) {
        GL11.glFogf(GL11.GL_FOG_END, end);
    }
}

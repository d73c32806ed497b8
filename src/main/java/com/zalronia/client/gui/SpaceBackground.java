/*
 * Paints a full-screen menu backdrop once per call to draw, which advances a frame clock, updates
 * the Journey and the travel distance, then renders either a lazily compiled GL 2.0 fragment
 * shader fed with those values as uniforms or a fallback of gradient, additive glow discs, a
 * parallax starfield, a vignette and a shooting star. The shader program id and uniform locations
 * are static, so compilation is attempted once per class load. The star table is also static and
 * built from a fixed seed. Each draw ends by restoring standard alpha blending and flat shading.
 */
package com.zalronia.client.gui;

import com.zalronia.client.ReloadClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GLContext;

/**
 * Full-screen menu backdrop: a fragment shader fed with the {@link Journey}'s planet and moon,
 * or, if OpenGL 2.0 shaders are unavailable, a gradient starfield with glows, a vignette and an
 * occasional shooting star.
 */
public final class SpaceBackground {

    /**
     * Count for the parallel star arrays below; index i describes one star across all of them.
     */
    private static final int STARS = 320;
    private static final float[] STAR_X = new float[STARS], STAR_Y = new float[STARS], STAR_DEPTH = new float[STARS],
            STAR_SIZE = new float[STARS], STAR_PHASE = new float[STARS], STAR_RATE = new float[STARS];
    private static final int[] STAR_COLOUR = new int[STARS];

    static {
        // A fixed seed makes the starfield identical on every launch.
        Random r = new Random(1337);
        for (int i = 0; i < STARS; i++) {
            STAR_X[i] = r.nextFloat();
            STAR_Y[i] = r.nextFloat();
            // product of two randoms so few stars are near → strong parallax when the cursor moves
            STAR_DEPTH[i] = 0.25f + r.nextFloat() * r.nextFloat() * 0.75f;
            // Depth lies in 0.25..1.0, so size runs from about 0.825 for the farthest stars to 1.8
            // for the nearest.
            STAR_SIZE[i] = 0.5f + STAR_DEPTH[i] * 1.3f;
            // Phase spans roughly one full sine cycle and rate lies in 0.6..2.4, so stars twinkle
            // out of step with each other.
            STAR_PHASE[i] = r.nextFloat() * 6.283f;
            STAR_RATE[i] = 0.6f + r.nextFloat() * 1.8f;
            float tint = r.nextFloat();
            // Roughly 70% of stars get the first tint and 15% each get the other two.
            STAR_COLOUR[i] = tint < 0.7f ? 0xffffff : tint < 0.85f ? 0x9ff5ff : 0xf7b0ff;
        }
    }

    /**
     * Captured at class load; time() measures seconds from here.
     */
    private static final long START = System.nanoTime();
    private static final Random RNG = new Random();
    /**
     * shootT is the current streak's age in seconds, or -1 when none is in flight; nextShoot
     * counts down to the next spawn, so the first streak can appear after 3 seconds.
     */
    private float shootT = -1f, shootX, shootY, shootDx, shootDy;
    private float nextShoot = 3f, lastT;

    /**
     * 0 means not yet compiled, -1 means compilation failed, and a positive value is the linked
     * program.
     */
    private static int program;
    private static int uTime, uTravel, uWarp, uRes, uMouse, uPlanet, uPlanetKind, uMoon;

    private final Journey journey = new Journey();
    private float travel = 40f; // distance travelled through the nebulae
    private float warp;         // 0..1 warp factor set by the caller

    public Journey journey() { return journey; }

    /** Sets the warp factor, clamped to 0..1. */
    public void setWarp(float warp) { this.warp = Math.max(0f, Math.min(1f, warp)); }

    private static float time() { return (System.nanoTime() - START) / 1e9f; }

    public void draw(int w, int h, int mx, int my) {
        float t = time();
        // Clamped to 0..0.1 s so a stall or the first frame (lastT starts at 0) cannot make travel
        // or the shooting star jump.
        float dt = Math.max(0f, Math.min(0.1f, t - lastT));
        lastT = t;

        Minecraft mc = Minecraft.func_71410_x();
        // The second argument is the ratio of the same two display fields later sent as the res
        // uniform, with the divisor kept at least 1.
        journey.update(dt, (float) mc.field_71443_c / Math.max(1, mc.field_71440_d));

        // Use the stronger of the caller's and the journey's warp; warp speeds up travel.
        float wp = Math.max(warp, journey.warp);
        // Warp raises speed quadratically: wp = 0.5 gives 1 + 0.25 * 60 = 16 times the journey
        // speed, and wp = 1 gives 61 times.
        travel += dt * journey.speed * (1f + wp * wp * 60f);

        GlStateManager.func_179090_x();
        GlStateManager.func_179118_c();
        GlStateManager.func_179147_l();
        GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);

        Tessellator tes = Tessellator.func_178181_a();
        WorldRenderer wr = tes.func_178180_c();
        // Longer screen side, used to size the glows and the shooting star in the fallback.
        float big = Math.max(w, h);
        // shader() compiles on its first call and falls through to the fallback whenever the
        // result is not a positive program id.
        if (shader()) {
            GL20.glUseProgram(program);
            GL20.glUniform1f(uTime, t);
            GL20.glUniform1f(uTravel, travel);
            GL20.glUniform1f(uWarp, wp);
            GL20.glUniform3f(uPlanet, journey.px, journey.py, journey.pr);
            GL20.glUniform4f(uPlanetKind, journey.kind, journey.seed, journey.ring ? 1f : 0f, journey.alpha);
            GL20.glUniform4f(uMoon, journey.moonX, journey.moonY, journey.moonR,
                    journey.moonBehind ? 1f : 0f);
            GL20.glUniform2f(uRes, mc.field_71443_c, mc.field_71440_d);
            // Mouse is normalised to 0..1 with y flipped so that the top of the screen (my = 0)
            // maps to 1.
            GL20.glUniform2f(uMouse, (float) mx / Math.max(1, w), 1f - (float) my / Math.max(1, h));
            // A single screen-sized quad with positions only; the fragment shader computes every
            // pixel's colour.
            wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
            wr.func_181662_b(0, h, 0).func_181675_d();
            wr.func_181662_b(w, h, 0).func_181675_d();
            wr.func_181662_b(w, 0, 0).func_181675_d();
            wr.func_181662_b(0, 0, 0).func_181675_d();
            tes.func_78381_a();
            GL20.glUseProgram(0);
            // Leaves additive blending set, as the fallback branch also does, before the common
            // reset below.
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        } else {
            drawFallback(tes, w, h, mx, my, t, big);
            shootingStar(tes, w, h, dt, big);
        }

        // Returns to standard alpha blending whichever branch ran.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        GlStateManager.func_179103_j(GL11.GL_FLAT);
        GlStateManager.func_179141_d();
        GlStateManager.func_179098_w();
    }

    private void drawFallback(Tessellator tes, int w, int h, int mx, int my, float t, float big) {
        WorldRenderer wr = tes.func_178180_c();
        // gradient backdrop
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        // Top edge and bottom edge get different colours, and smooth shading blends them into a
        // vertical gradient.
        color(wr.func_181662_b(w, 0, 0), 0x08080f, 255);
        color(wr.func_181662_b(0, 0, 0), 0x08080f, 255);
        color(wr.func_181662_b(0, h, 0), 0x0c0a18, 255);
        color(wr.func_181662_b(w, h, 0), 0x0c0a18, 255);
        tes.func_78381_a();

        // glow discs (additive)
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
        // Each disc's centre wanders slowly on low-frequency sine and cosine paths, with a radius
        // proportional to the longer screen side.
        glow(tes, w * (0.28f + 0.1f * (float) Math.sin(t * 0.05)), h * (0.35f + 0.1f * (float) Math.cos(t * 0.043)), big * 0.55f, 0x1fb8d0, 0.2f);
        glow(tes, w * (0.74f + 0.09f * (float) Math.cos(t * 0.038 + 1.3)), h * (0.62f + 0.11f * (float) Math.sin(t * 0.047 + 0.4)), big * 0.6f, 0xc23bd6, 0.18f);
        glow(tes, w * (0.55f + 0.14f * (float) Math.sin(t * 0.029 + 2.1)), h * (0.2f + 0.08f * (float) Math.cos(t * 0.035 + 1.0)), big * 0.45f, 0x6a3bff, 0.12f);

        // stars (parallax by depth)
        float px = (mx - w / 2f) / w, py = (my - h / 2f) / h;
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        for (int i = 0; i < STARS; i++) {
            float d = STAR_DEPTH[i];
            // Stars drift left over time, nearer ones faster; the modulo plus the correction for
            // negatives wraps x into 0..1.
            float x = (STAR_X[i] - t * 0.004f * d) % 1f;           // slow drift, nearer = faster
            if (x < 0) x += 1f;
            // px and py lie in -0.5..0.5, so the cursor shifts a star at most 9 * d pixels
            // sideways and 6 * d pixels vertically.
            float sx = x * w - px * 18f * d;
            float sy = STAR_Y[i] * h - py * 12f * d;
            // Twinkle factor oscillates between 0.1 and 1.0.
            float tw = 0.55f + 0.45f * (float) Math.sin(t * STAR_RATE[i] + STAR_PHASE[i]);
            // Depth scales brightness: a star at d = 1 reaches 255 * tw, while one at d = 0.25
            // gets about 0.44 of that.
            int a = (int) (255 * Math.min(1f, 0.25f + d * 0.75f) * tw);
            float s = STAR_SIZE[i] * 0.5f;
            color(wr.func_181662_b(sx - s, sy - s, 0), STAR_COLOUR[i], a);
            color(wr.func_181662_b(sx - s, sy + s, 0), STAR_COLOUR[i], a);
            color(wr.func_181662_b(sx + s, sy + s, 0), STAR_COLOUR[i], a);
            color(wr.func_181662_b(sx + s, sy - s, 0), STAR_COLOUR[i], a);
        }
        tes.func_78381_a();

        // The vignette uses normal blending so it darkens the edges; additive blending is then
        // restored for the shooting star.
        GlStateManager.func_179120_a(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
        vignette(tes, w, h);
        GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
    }

    /** Occasional streak with a bright head, tapered tail and fade. */
    private void shootingStar(Tessellator tes, int w, int h, float dt, float big) {
        WorldRenderer wr = tes.func_178180_c();
        // The countdown keeps running while a streak is in flight, so the next interval is
        // measured from the previous spawn.
        nextShoot -= dt;
        if (shootT < 0 && nextShoot <= 0) {
            shootT = 0;
            // Streaks start in the right 70% of the width and the top 35% of the height.
            shootX = w * (0.3f + RNG.nextFloat() * 0.7f);
            shootY = h * RNG.nextFloat() * 0.35f;
            // An angle of 150..170 degrees gives a leftward direction with a small downward
            // component in screen coordinates.
            float ang = (float) Math.toRadians(150f + RNG.nextFloat() * 20f);
            shootDx = (float) Math.cos(ang);
            shootDy = (float) Math.sin(ang);
            // The next streak is due 6 to 14 seconds after this one spawned.
            nextShoot = 6f + RNG.nextFloat() * 8f;
        }
        if (shootT < 0) return;
        shootT += dt;
        float life = 1.1f;
        // A streak lives 1.1 s, after which it is cleared to -1 and draws nothing.
        if (shootT > life) { shootT = -1f; return; }
        float p = shootT / life;
        float speed = big * 0.55f;
        float hx = shootX + shootDx * speed * shootT, hy = shootY + shootDy * speed * shootT;
        // Tail length peaks mid-flight at 0.12 of the longer side and is half that at the start
        // and end.
        float len = big * 0.12f * (1f - Math.abs(p - 0.5f));
        float tx = hx - shootDx * len, ty = hy - shootDy * len;
        // Fades in over the first 15% of life and then out linearly; for example p = 0.575 gives 1
        // - 0.425 / 0.85 = 0.5.
        float fade = p < 0.15f ? p / 0.15f : 1f - (p - 0.15f) / 0.85f;
        float nx = -shootDy * 0.6f, ny = shootDx * 0.6f; // perpendicular half-width
        wr.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
        color(wr.func_181662_b(hx + nx, hy + ny, 0), 0xffffff, (int) (230 * fade));
        color(wr.func_181662_b(hx - nx, hy - ny, 0), 0xffffff, (int) (230 * fade));
        // Tail vertices have zero alpha, so the streak tapers from a bright head to nothing.
        color(wr.func_181662_b(tx - nx, ty - ny, 0), 0x9ff5ff, 0);
        color(wr.func_181662_b(tx + nx, ty + ny, 0), 0x9ff5ff, 0);
        tes.func_78381_a();
    }

    // ---- shader -------------------------------------------------------------------------

    private static boolean shader() {
        // A failure is stored as -1, so compilation is never retried after one attempt.
        if (program == 0) program = compile();
        return program > 0;
    }

    private static int compile() {
        try {
            // Without OpenGL 2.0 the fallback is used without touching GL20 calls.
            if (!GLContext.getCapabilities().OpenGL20) return -1;
            String frag = read("/assets/reloadclient/shaders/menu_bg.fsh");
            // Minimal vertex shader that only applies the fixed-function transform to the quad.
            String vert = "#version 120\nvoid main() { gl_Position = ftransform(); }\n";
            int vs = shaderObject(GL20.GL_VERTEX_SHADER, vert);
            int fs = shaderObject(GL20.GL_FRAGMENT_SHADER, frag);
            // shaderObject returns 0 on a compile error, which has already been logged.
            if (vs == 0 || fs == 0) return -1;
            int p = GL20.glCreateProgram();
            GL20.glAttachShader(p, vs);
            GL20.glAttachShader(p, fs);
            GL20.glLinkProgram(p);
            if (GL20.glGetProgrami(p, GL20.GL_LINK_STATUS) == 0) {
                ReloadClient.LOG.warn("Menu shader did not link: " + GL20.glGetProgramInfoLog(p, 4096));
                return -1;
            }
            // A uniform the shader does not use yields location -1, and GL silently ignores
            // uploads to -1.
            uTime = GL20.glGetUniformLocation(p, "time");
            uTravel = GL20.glGetUniformLocation(p, "travel");
            uWarp = GL20.glGetUniformLocation(p, "warp");
            uPlanet = GL20.glGetUniformLocation(p, "planet");
            uPlanetKind = GL20.glGetUniformLocation(p, "planetKind");
            uMoon = GL20.glGetUniformLocation(p, "moon");
            uRes = GL20.glGetUniformLocation(p, "res");
            uMouse = GL20.glGetUniformLocation(p, "mouse");
            return p;
        } catch (Throwable e) { // no shader support → simple background
            ReloadClient.LOG.warn("Menu shader unavailable, using the simple background: " + e);
            return -1;
        }
    }

    private static int shaderObject(int type, String src) {
        int s = GL20.glCreateShader(type);
        GL20.glShaderSource(s, src);
        GL20.glCompileShader(s);
        if (GL20.glGetShaderi(s, GL20.GL_COMPILE_STATUS) == 0) {
            ReloadClient.LOG.warn("Menu shader did not compile: " + GL20.glGetShaderInfoLog(s, 4096));
            return 0;
        }
        return s;
    }

    private static String read(String path) throws Exception {
        InputStream in = SpaceBackground.class.getResourceAsStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    // ---- helpers ------------------------------------------------------------------------

    private static void glow(Tessellator tes, float cx, float cy, float r, int rgb, float alpha) {
        WorldRenderer wr = tes.func_178180_c();
        // The fan's centre carries the colour and its 49 rim vertices, the last repeating the
        // first to close the circle, have zero alpha, giving a radial falloff.
        wr.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
        color(wr.func_181662_b(cx, cy, 0), rgb, (int) (255 * alpha));
        for (int i = 0; i <= 48; i++) {
            double a = i * Math.PI * 2 / 48;
            color(wr.func_181662_b(cx + Math.cos(a) * r, cy + Math.sin(a) * r, 0), rgb, 0);
        }
        tes.func_78381_a();
    }

    private static void vignette(Tessellator tes, int w, int h) {
        WorldRenderer wr = tes.func_178180_c();
        // r is half the screen diagonal, so the outer ring at 1.05 r reaches past every corner.
        float cx = w / 2f, cy = h / 2f, r = (float) Math.sqrt(cx * cx + cy * cy);
        wr.func_181668_a(GL11.GL_TRIANGLE_STRIP, DefaultVertexFormats.field_181706_f);
        // The strip alternates transparent inner points at 0.55 r with darker outer points at 1.05
        // r; 65 pairs close the ring.
        for (int i = 0; i <= 64; i++) {
            double a = i * Math.PI * 2 / 64;
            float c = (float) Math.cos(a), s = (float) Math.sin(a);
            color(wr.func_181662_b(cx + c * r * 0.55f, cy + s * r * 0.55f, 0), 0, 0);
            color(wr.func_181662_b(cx + c * r * 1.05f, cy + s * r * 1.05f, 0), 0, 170);
        }
        tes.func_78381_a();
    }

    private static void color(WorldRenderer wr, int rgb, int a) {
        // Alpha is clamped to 0..255, so callers may pass computed values outside that range.
        wr.func_181669_b((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, Math.max(0, Math.min(255, a))).func_181675_d();
    }
}

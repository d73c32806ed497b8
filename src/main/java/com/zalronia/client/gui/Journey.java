/*
 * Runs a looping 33.6-second voyage through eight fixed destinations, starting at a random one,
 * and turns the time passed to update into a planet's position, radius and fade, a moon orbit and
 * a warp amount, all kept in public fields. The loop has four phases: cruise, approach, orbit and
 * jump. The destination advances only when the clock wraps, so status, target and detail read the
 * same clock and index to describe the current phase. The detail method works the current scale
 * back out of the radius, so its framing radii must match update's.
 */
package com.zalronia.client.gui;

/**
 * A small, looping space voyage: fly toward a planet, orbit it, then jump to
 * the next destination. {@link #update(float, float)} advances the voyage by
 * the elapsed time it is given.
 */
public final class Journey
{
    /* phase durations, in seconds, for the 33.6 s loop */
    private static final float CRUISE = 3.0f;
    private static final float APPROACH = 11.0f;  // cruise -> CRUISE+APPROACH
    private static final float ORBIT = 17.0f;     // until the jump
    private static final float JUMP = 2.6f;
    /**
     * 3 + 11 + 17 + 2.6 = 33.6; the phase boundaries tested below are 3, 14 and 31.
     */
    private static final float TOTAL = CRUISE + APPROACH + ORBIT + JUMP;

    private static final int LEFT = 0, RIGHT = 1, HORIZON = 2;

    private static final String[] KINDS = {"Gas giant", "Ocean world", "Lava world", "Ice world"};

    private static final class Dest
    {
        final String name;
        final int kind, framing;
        final boolean ring;
        final float seed;

        Dest(String name, int kind, boolean ring, int framing, float seed)
        {
            this.name = name;
            this.kind = kind;
            this.ring = ring;
            this.framing = framing;
            this.seed = seed;
        }
    }

    private static final Dest[] DESTS = {
        new Dest("Vexis Prime", 0, true, LEFT, 0.08f),
        new Dest("Thalassa", 1, false, HORIZON, 0.02f),
        new Dest("Ember Reach", 2, false, RIGHT, 0.55f),
        new Dest("Cryon IV", 3, false, LEFT, 0.95f),
        new Dest("Nyx Major", 0, false, LEFT, 0.47f),
        new Dest("Aurelia", 1, false, RIGHT, 0.80f),
        new Dest("Obsidian-7", 2, false, HORIZON, 0.30f),
        new Dest("Zephyra", 0, true, RIGHT, 0.62f),
    };

    /* voyage state */
    private int index = (int) (Math.random() * DESTS.length);
    /**
     * 9.6 s falls in the approach phase, at p = 6.6 / 11 = 0.6, so the first frame already shows a
     * planet on its way in.
     */
    private float clock = 9.6f;

    public float px, py, pr, alpha;                    // planet
    public float moonX, moonY, moonR; public boolean moonBehind;
    public float warp, speed = 1.0f;
    public int kind; public boolean ring; public float seed;

    public void update(float dt, float aspect)
    {
        clock += dt;
        // Only one TOTAL is subtracted per call, so each wrap moves to the next destination,
        // cycling through all eight in order.
        if (clock >= TOTAL) { clock -= TOTAL; index = (index + 1) % DESTS.length; }
        Dest d = DESTS[index];
        this.kind = d.kind;
        this.ring = d.ring;
        this.seed = d.seed;

        /* world-space rest position/size for this framing */
        final float fx, fy, fr;
        // Horizon framing parks a large planet low in the view; the other framings put a smaller
        // one near the left or right edge.
        if (d.framing == HORIZON)
        {
            fr = 1.02f;
            fx = 0.12f;
            fy = -1.40f;
        }
        else
        {
            fr = d.ring ? 0.24f : 0.42f;
            // For example, with aspect 1.778, a ringless LEFT planet sits at -(0.889 - 0.02) =
            // -0.869.
            fx = (aspect / 2 - (d.ring ? 0.04f : 0.02f)) * (d.framing == LEFT ? -1 : 1);
            fy = d.ring ? 0.02f : -0.04f;
        }

        float scale, driftX = 0, driftY = 0;
        warp = 0;
        alpha = 1;
        if (clock < CRUISE)
        {
            float p = clock / CRUISE;
            scale = 0.02f;
            alpha = smooth(p);
            speed = 1.0f;
        }
        else if (clock < CRUISE + APPROACH)
        {
            float p = (clock - CRUISE) / APPROACH;
            float e = smooth(p);
            // With e = 0 this gives 1/50 = 0.02, matching the cruise scale, and with e = 1 it
            // gives 1, so the size grows continuously without a jump at either boundary.
            scale = 1.0f / (50.0f + -49.0f * e);
            speed = 1.0f - 0.75f * e;
        }
        else if (clock < CRUISE + APPROACH + ORBIT)
        {
            float p = (clock - CRUISE - APPROACH) / ORBIT;
            scale = 1.0f + 0.05f * p;
            // Half a sine period swings x out and back once over the orbit, toward the screen
            // centre on either side, while y bobs through a full period.
            driftX = (float) Math.sin(p * Math.PI) * 0.02f * (d.framing == LEFT ? 1 : -1);
            driftY = (float) Math.sin(p * Math.PI * 2) * 0.008f;
            speed = 0.25f;
        }
        else
        {
            float p = (clock - CRUISE - APPROACH - ORBIT) / JUMP;
            // The scale grows quadratically to 1.05 × 6 = 6.3 at the end of the jump.
            scale = 1.05f * (1.0f + p * p * 5);
            // Because p is scaled by 1.6, the planet is fully faded out at p = 0.625, which is
            // about 1.6 s into the 2.6 s jump.
            alpha = 1.0f - smooth(Math.min(1, p * 1.6f));
            warp = (float) Math.sin(Math.PI * p);
            speed = 0.25f;
        }

        pr = fr * scale;
        // Both the offset and the radius are multiplied by scale, so a small, far planet sits near
        // the origin and moves outward as it grows.
        px = fx * scale + driftX;
        py = fy * scale + driftY;

        /* the moon swings around the planet */
        double a = clock * 0.22 + d.seed * 20;
        moonR = pr * 0.11f;
        // The moon traces an ellipse 1.2 radii wide and 0.8 tall, and it is flagged as behind the
        // planet on the half where sin(a) is positive.
        moonX = px + (float) Math.cos(a) * pr * 1.2f;
        moonY = py + (float) Math.sin(a) * pr * 0.8f;
        moonBehind = Math.sin(a) > 0;
        // A horizon planet gets no moon, because its radius is forced to zero.
        if (d.framing == HORIZON) moonR = 0;
    }

    private static float smooth(float t)
    {
        t = Math.max(0, Math.min(1, t));
        // Clamps t to [0, 1], then applies the smoothstep 3t² − 2t³, which eases in and out and
        // maps 0.5 to 0.5.
        return t * t * (3 - 2 * t);
    }

    public String status()
    {
        if (clock < CRUISE + APPROACH) return "EN ROUTE";
        if (clock < CRUISE + APPROACH + ORBIT) return "IN ORBIT";
        return "HYPERSPACE JUMP";
    }

    public String target()
    {
        // During the jump the index has not yet advanced, so the next destination is shown ahead
        // of the wrap.
        if (clock >= CRUISE + APPROACH + ORBIT) return DESTS[(index + 1) % DESTS.length].name;
        return DESTS[index].name;
    }

    public String detail()
    {
        Dest d = DESTS[index];
        if (clock < CRUISE + APPROACH)
        {
            // Treats 1/scale − 1 as the distance: at scale 0.02 it is 49, and at scale 1 it is 0.
            float dist = pr > 0 ? 1.0f / Math.max(1e-4f, scaleNow()) - 1 : 0;
            // At distance 49, 49 × 186 = 9114, rounded and then multiplied by 1000, gives
            // 9,114,000, shown with grouping separators.
            long km = Math.round(dist * 186000.0 / 1000.0) * 1000L;
            return km <= 0 ? "Arriving" : String.format("%,d km", km);
        }
        if (clock < CRUISE + APPROACH + ORBIT) return KINDS[d.kind] + (d.ring ? " \u00b7 ringed" : "");
        return "Charging drive";
    }

    private float scaleNow()
    {
        Dest d = DESTS[index];
        // This must repeat update's choice of fr, or the scale recovered from pr is wrong.
        float fr = d.framing == HORIZON ? 1.02f : d.ring ? 0.24f : 0.42f;
        return pr / fr;
    }
}

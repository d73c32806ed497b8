/*
 * FML's TickEvent also has a side field, and its Type also has WORLD, PLAYER and SERVER.
 */
package net.minecraftforge.fml.common.gameevent;

/** Stand-in for FML 1.8.9's TickEvent: the client tick and render tick events, START and END. */

import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event {
    public enum Type {
        CLIENT, RENDER
    }

    public enum Phase {
        START, END
    }

    public final Type type;
    public final Phase phase;

    public TickEvent(Type type, Phase phase) {
        this.type = type;
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Type.CLIENT, phase);
        }
    }

    public static class RenderTickEvent extends TickEvent {
        public final float renderTickTime;

        public RenderTickEvent(Phase phase, float renderTickTime) {
            super(Type.RENDER, phase);
            this.renderTickTime = renderTickTime;
        }
    }
}

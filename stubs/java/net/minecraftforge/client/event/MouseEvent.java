package net.minecraftforge.client.event;

/** Stand-in for Forge 1.8.9's MouseEvent: one LWJGL mouse event, cancelable. */

import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;
import org.lwjgl.input.Mouse;

@Cancelable
public class MouseEvent extends Event {
    public final int x;
    public final int y;
    public final int dx;
    public final int dy;
    public final int dwheel;
    /** The button, -1 for a move or wheel event. */
    public final int button;
    public final boolean buttonstate;
    public final long nanoseconds;

    /** Reads the current event of LWJGL's Mouse (after Mouse.next()). */
    public MouseEvent() {
        this(Mouse.getEventX(), Mouse.getEventY(), Mouse.getEventDX(), Mouse.getEventDY(), Mouse.getEventDWheel(),
                Mouse.getEventButton(), Mouse.getEventButtonState(), Mouse.getEventNanoseconds());
    }

    public MouseEvent(int x, int y, int dx, int dy, int dwheel, int button, boolean buttonstate, long nanoseconds) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.dwheel = dwheel;
        this.button = button;
        this.buttonstate = buttonstate;
        this.nanoseconds = nanoseconds;
    }
}

package net.minecraftforge.fml.common.gameevent;

/** Stand-in for FML 1.8.9's InputEvent: posted per keyboard or mouse event with no screen open. */

import net.minecraftforge.fml.common.eventhandler.Event;

public class InputEvent extends Event {
    public static class KeyInputEvent extends InputEvent {
    }

    public static class MouseInputEvent extends InputEvent {
    }
}

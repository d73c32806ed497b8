package net.minecraftforge.fml.common.eventhandler;

/** Stand-in for FML 1.8.9's Event: the base of every bus event, with the cancel flag. */

public class Event {
    private boolean canceled;

    public Event() {
    }

    /** True when the class (or a superclass) carries @Cancelable; subclasses may override. */
    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalArgumentException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getName());
        }
        canceled = cancel;
    }
}

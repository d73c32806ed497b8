package net.minecraftforge.fml.common;

/** Stand-in for FML 1.8.9's Loader: runs the given @Mod objects through pre-init, init and post-init. */

import java.lang.reflect.Method;

import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;

public class Loader {
    private Loader() {
    }

    /**
     * Calls the @Mod.EventHandler methods: pre-init for every mod in order, then init for every mod,
     * then post-init for every mod.
     */
    public static void load(Object... mods) {
        for (Object mod : mods) {
            if (mod.getClass().getAnnotation(Mod.class) == null) {
                throw new IllegalArgumentException(mod.getClass().getName() + " has no @Mod annotation");
            }
        }
        for (Object mod : mods) {
            fire(mod, new FMLPreInitializationEvent());
        }
        for (Object mod : mods) {
            fire(mod, new FMLInitializationEvent());
        }
        for (Object mod : mods) {
            fire(mod, new FMLPostInitializationEvent());
        }
    }

    private static void fire(Object mod, FMLEvent event) {
        for (Method m : mod.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (!m.isAnnotationPresent(Mod.EventHandler.class) || params.length != 1
                    || params[0] != event.getClass()) {
                continue;
            }
            m.setAccessible(true);
            EventBus.invoke(m, mod, event);
        }
    }
}

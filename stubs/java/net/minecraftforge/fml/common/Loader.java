package net.minecraftforge.fml.common;

/** Stand-in for FML 1.8.9's Loader: runs the given @Mod objects through pre-init, init and post-init. */

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;

public class Loader {
    private static final List<String> LOADED = new ArrayList<String>();

    /** Loads the mods with "config" under the working directory as the config folder. */
    public static void load(Object... mods) {
        load(new File("config"), mods);
    }

    /**
     * Sets each mod's @Mod.Instance fields, then calls the @Mod.EventHandler methods: pre-init for
     * every mod in order, then init for every mod, then post-init for every mod.
     */
    public static void load(File configDir, Object... mods) {
        for (Object mod : mods) {
            Mod info = mod.getClass().getAnnotation(Mod.class);
            if (info == null) {
                throw new IllegalArgumentException(mod.getClass().getName() + " has no @Mod annotation");
            }
            setInstance(mod);
        }
        for (Object mod : mods) {
            String modId = mod.getClass().getAnnotation(Mod.class).modid();
            fire(mod, new FMLPreInitializationEvent(configDir, modId));
        }
        for (Object mod : mods) {
            fire(mod, new FMLInitializationEvent());
        }
        for (Object mod : mods) {
            fire(mod, new FMLPostInitializationEvent());
            LOADED.add(mod.getClass().getAnnotation(Mod.class).modid());
        }
    }

    /** Whether a mod with this id went through load. */
    public static boolean isModLoaded(String modId) {
        return LOADED.contains(modId);
    }

    private static void setInstance(Object mod) {
        for (Field f : mod.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(Mod.Instance.class) && Modifier.isStatic(f.getModifiers())
                    && f.getType().isInstance(mod)) {
                try {
                    f.setAccessible(true);
                    f.set(null, mod);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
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

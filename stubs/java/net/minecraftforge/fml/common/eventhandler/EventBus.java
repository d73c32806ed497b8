/*
 * Listeners here are found and called by reflection, with a sorted list for each posted event
 * class cached until register or unregister clears it. FML instead builds a generated listener for
 * each method, and its exception handler logs a handler's exception before rethrowing it. Here the
 * exception reaches the caller without being logged.
 */
package net.minecraftforge.fml.common.eventhandler;

/** Stand-in for FML 1.8.9's EventBus: reflective @SubscribeEvent listeners, posted by priority. */

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    /** One @SubscribeEvent method of one registered object. */
    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final EventPriority priority;
        final boolean receiveCanceled;
        final long order;

        Listener(Object target, Method method, Class<?> eventType, SubscribeEvent sub, long order) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
            this.priority = sub.priority();
            this.receiveCanceled = sub.receiveCanceled();
            this.order = order;
        }
    }

    private final Map<Object, List<Listener>> byTarget = new IdentityHashMap<Object, List<Listener>>();
    private final Map<Class<?>, List<Listener>> cache = new HashMap<Class<?>, List<Listener>>();
    private long nextOrder;

    /** Registers every public @SubscribeEvent method of target that takes one Event. Twice is once. */
    public synchronized void register(Object target) {
        if (target == null || byTarget.containsKey(target)) {
            return;
        }
        List<Listener> found = new ArrayList<Listener>();
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent sub = findAnnotation(target.getClass(), m);
            if (sub == null) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take"
                        + " exactly one Event argument");
            }
            m.setAccessible(true);
            found.add(new Listener(target, m, params[0], sub, nextOrder++));
        }
        byTarget.put(target, found);
        cache.clear();
    }

    public synchronized void unregister(Object target) {
        if (byTarget.remove(target) != null) {
            cache.clear();
        }
    }

    /**
     * Calls the listeners for the event's class and its supertypes, HIGHEST first; within one
     * priority, listeners of a supertype run before those of a subtype, then in registration order.
     * A cancelled event skips listeners without receiveCanceled. Returns whether it was cancelled.
     */
    public boolean post(Event event) {
        List<Listener> listeners;
        synchronized (this) {
            listeners = listenersFor(event.getClass());
        }
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            invoke(l.method, l.target, event);
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Calls a handler; what it throws reaches the caller as it was thrown. */
    public static void invoke(Method method, Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private List<Listener> listenersFor(Class<?> type) {
        List<Listener> list = cache.get(type);
        if (list != null) {
            return list;
        }
        list = new ArrayList<Listener>();
        for (List<Listener> ls : byTarget.values()) {
            for (Listener l : ls) {
                if (l.eventType.isAssignableFrom(type)) {
                    list.add(l);
                }
            }
        }
        Collections.sort(list, new Comparator<Listener>() {
            @Override
            public int compare(Listener a, Listener b) {
                int c = a.priority.compareTo(b.priority);
                if (c != 0) {
                    return c;
                }
                c = depth(a.eventType) - depth(b.eventType);
                if (c != 0) {
                    return c;
                }
                return a.order < b.order ? -1 : (a.order == b.order ? 0 : 1);
            }
        });
        list = Collections.unmodifiableList(list);
        cache.put(type, list);
        return list;
    }

    private static int depth(Class<?> c) {
        int d = 0;
        while (c != null) {
            d++;
            c = c.getSuperclass();
        }
        return d;
    }

    /** The annotation on m, or on the method it overrides in a superclass or interface. */
    private static SubscribeEvent findAnnotation(Class<?> owner, Method m) {
        SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
        if (sub != null) {
            return sub;
        }
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            sub = declared(c, m);
            if (sub != null) {
                return sub;
            }
            for (Class<?> i : c.getInterfaces()) {
                sub = declared(i, m);
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }

    private static SubscribeEvent declared(Class<?> c, Method m) {
        try {
            return c.getDeclaredMethod(m.getName(), m.getParameterTypes()).getAnnotation(SubscribeEvent.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}

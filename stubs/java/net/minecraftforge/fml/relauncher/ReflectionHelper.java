/*
 * getPrivateValue and setPrivateValue throw without first logging the error that FML logs when no
 * named field can be found or accessed.
 */
package net.minecraftforge.fml.relauncher;

/** Stand-in for FML 1.8.9's ReflectionHelper: fields and methods by reflection, trying each name given. */

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {

    public static class UnableToFindFieldException extends RuntimeException {
        public UnableToFindFieldException(String[] fieldNames, Exception cause) {
            super("Unable to find field " + String.join("/", fieldNames), cause);
        }
    }

    public static class UnableToAccessFieldException extends RuntimeException {
        public UnableToAccessFieldException(String[] fieldNames, Exception cause) {
            super("Unable to access field " + String.join("/", fieldNames), cause);
        }
    }

    public static class UnableToFindMethodException extends RuntimeException {
        public UnableToFindMethodException(String[] methodNames, Exception cause) {
            super("Unable to find method " + String.join("/", methodNames), cause);
        }
    }

    /** The first declared field of clazz named one of fieldNames, made accessible. */
    public static Field findField(Class<?> clazz, String... fieldNames) {
        Exception failed = null;
        for (String name : fieldNames) {
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Exception e) {
                failed = e;
            }
        }
        throw new UnableToFindFieldException(fieldNames, failed);
    }

    @SuppressWarnings("unchecked")
    public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames) {
        try {
            return (T) findField(classToAccess, fieldNames).get(instance);
        } catch (UnableToFindFieldException e) {
            throw e;
        } catch (Exception e) {
            throw new UnableToAccessFieldException(fieldNames, e);
        }
    }

    public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value,
            String... fieldNames) {
        try {
            findField(classToAccess, fieldNames).set(instance, value);
        } catch (UnableToFindFieldException e) {
            throw e;
        } catch (Exception e) {
            throw new UnableToAccessFieldException(fieldNames, e);
        }
    }

    /** The first declared method of clazz named one of methodNames with these parameters, made accessible. */
    public static <E> Method findMethod(Class<? super E> clazz, E instance, String[] methodNames,
            Class<?>... methodTypes) {
        Exception failed = null;
        for (String name : methodNames) {
            try {
                Method m = clazz.getDeclaredMethod(name, methodTypes);
                m.setAccessible(true);
                return m;
            } catch (Exception e) {
                failed = e;
            }
        }
        throw new UnableToFindMethodException(methodNames, failed);
    }
}

/*
 * Creates an instance of a class chosen by name at runtime, checked against an expected type
 * before it is built.
 */
package cn.mibetia.supersdk.util.reflect;

public class ReflectUtils {

    /** Loads the class by name and creates it with its no-arg constructor; null if that fails or it is no T. */
    public static <T> T newInstance(String className, Class<T> type) {
        try {
            Class<?> c = Class.forName(className);
            if (!type.isAssignableFrom(c)) return null;
            return type.cast(c.getDeclaredConstructor().newInstance());
        } catch (Throwable e) {
            return null;
        }
    }
}

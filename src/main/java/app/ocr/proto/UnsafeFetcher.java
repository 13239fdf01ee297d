/*
 * Finds the Unsafe singleton by making each field that Unsafe declares accessible, reading it with
 * get(null), and returning the first value that is an Unsafe. run offers the same lookup as a
 * PrivilegedExceptionAction.
 */
package app.ocr.proto;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFetcher implements PrivilegedExceptionAction {
    // Looks through Unsafe's static fields for its singleton instance.
    public static final Unsafe getUnsafe() throws IllegalAccessException {
        Class<Unsafe> unsafeClass = Unsafe.class;
        Field[] declaredFields = unsafeClass.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            Object obj = field.get(null);
            if (unsafeClass.isInstance(obj)) {
                return (Unsafe) unsafeClass.cast(obj);
            }
        }
        // Null here means no declared field held an Unsafe, so callers must handle null.
        return null;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        return getUnsafe();
    }
}

/*
 * Two reflective lookups by class name: calling a public static method, and reading a static field
 * as text. Lookup failures are logged and turned into null or "", so callers can treat an absent
 * library as silence. Only invokeByStaticMethod lets the target's own exceptions reach the caller.
 */
package com.zenbefen.android.statistics.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the analytics libraries and the app's variables by name, so the statistics library
 * has no compile-time dependency on them. A missing class, method or field only logs.
 */
public class StatsReflectUtil {

    private static final String TAG = "StatsReflectUtil";

    /**
     * Calls a public static method and returns its result. A missing class or method only logs
     * and gives null; an exception thrown by the called method itself is passed on to the caller
     * as a RuntimeException.
     */
    public static Object invokeByStaticMethod(String className, String methodName, Class[] paramTypes, Object[] params) {
        Method method;
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod finds public methods only. paramTypes must equal the declared types
            // exactly, e.g. int.class rather than Integer.class, and null means no parameters.
            method = clazz.getMethod(methodName, paramTypes == null ? new Class[0] : paramTypes);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError e) {
            Log.w(TAG, "invokeByStaticMethod " + className + "." + methodName + ": " + e);
            return null;
        }
        try {
            // The receiver is null because the method is static. A void method gives null.
            return method.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unwrapping lets callers catch the target's own RuntimeException. Checked exceptions
            // and Errors arrive wrapped in a RuntimeException.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.w(TAG, "invokeByStaticMethod " + className + "." + methodName + ": " + e);
            return null;
        }
    }

    /**
     * Reads a static field as a string; "" when the class or field is missing or the value is
     * null.
     */
    public static String getString(String className, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            // getDeclaredField sees only fields declared by that class, not inherited ones.
            // setAccessible lets private fields be read.
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // An instance field throws here because the receiver is null; the catch turns that
            // into "".
            Object value = field.get(null);
            return value == null ? "" : String.valueOf(value);
        } catch (Throwable e) {
            Log.w(TAG, "getString " + className + "." + fieldName + ": " + e);
            return "";
        }
    }
}

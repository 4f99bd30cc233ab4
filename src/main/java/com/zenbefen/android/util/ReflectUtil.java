/*
 * Looks up classes and calls public static methods by name with reflection, turning every failure
 * into null so that callers only have to test the result.
 */
package com.zenbefen.android.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls optional modules by class name, so that they need not be part of every build. A missing
 * class or method, or a failing call, gives null.
 */
public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    /**
     * The class with that name, or null when it is not in this program.
     */
    public static Class getClass(String className) {
        try {
            // Catching Throwable also covers errors such as a class that is found but fails to
            // initialise.
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls the public static method className.methodName(paramTypes) and returns its result.
     */
    public static Object invoke(String className, String methodName, Class[] paramTypes, Object... args) {
        return invokeByStaticMethod(className, methodName, paramTypes, args);
    }

    public static Object invokeByStaticMethod(String className, String methodName, Class[] paramTypes, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            // getMethod finds public methods only, including inherited ones; a null paramTypes
            // means a method that takes no arguments.
            Method method = clazz.getMethod(methodName, paramTypes == null ? new Class[0] : paramTypes);
            // A null receiver works only for a static method. An instance method throws and, like
            // any other failure, is logged and gives null, so a method that returns null can't be
            // told apart from a failure.
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Throwable e) {
            Log.w(TAG, className + "." + methodName + ": " + e);
            return null;
        }
    }
}

package com.elbelor.sdk.util;

import java.lang.reflect.Method;

public final class SdkUtils {

    /**
     * Calls the public no-argument method {@code name} of {@code cls} on {@code target} and returns
     * its result, or null when the method is missing or throws.
     */
    public static Object invokeMethod(Class<?> cls, Object target, String name) {
        try {
            Method method = cls.getMethod(name);
            return method.invoke(target);
        } catch (Exception e) {
            VPLog.v("SdkUtils", "invokeMethod(" + name + ") failed: " + e);
            return null;
        }
    }
}

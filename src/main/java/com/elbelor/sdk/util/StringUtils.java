package com.elbelor.sdk.util;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * True when both are null or both hold the same characters.
     */
    public static boolean isSame(String lhs, String rhs) {
        return lhs == null ? rhs == null : lhs.equals(rhs);
    }
}

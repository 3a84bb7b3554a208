// Small stand-in for the nicodelee utils' StringUtils, written from this app's calls.
package com.nicodelee.utils;

public class StringUtils {
    public static String getNotNullStr(String s) {
        return s == null ? "" : s;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

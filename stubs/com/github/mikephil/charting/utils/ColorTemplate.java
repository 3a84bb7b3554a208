// Small stand-in for MPAndroidChart's ColorTemplate, written from this app's calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static int rgb(String hex) {
        return 0xFF000000 | (int) Long.parseLong(hex.replace("#", ""), 16);
    }
}

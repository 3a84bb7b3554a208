// Small stand-in for MPAndroidChart's Description, written from this app's calls.
package com.github.mikephil.charting.components;

public class Description {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

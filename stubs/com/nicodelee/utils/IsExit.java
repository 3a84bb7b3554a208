// Small stand-in for the nicodelee utils' IsExit, written from this app's calls: a second back press within 3 seconds exits.
package com.nicodelee.utils;

import android.os.SystemClock;

public class IsExit {
    private long exitUntil;

    public boolean isExit() {
        return SystemClock.uptimeMillis() < exitUntil;
    }

    public void doExitInThreeSecond() {
        exitUntil = SystemClock.uptimeMillis() + 3000;
    }
}

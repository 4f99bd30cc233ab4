// Replacement for the EasyFloat library (not served): when a floating window is shown.
package com.lzf.easyfloat.enums;

/**
 * The library also has ALL_TIME, BACKGROUND and CURRENT_ACTIVITY.
 */
public enum ShowPattern {
    // Shown while the app is in the foreground, hidden while it is in the background.
    FOREGROUND
}

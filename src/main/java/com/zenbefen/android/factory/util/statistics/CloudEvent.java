/*
 * Declares two constants: click has ordinal 0 and duration has ordinal 1.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * Operation types of the cloud statistics; the names are the values.
 */
public enum CloudEvent {
    click,
    duration
}

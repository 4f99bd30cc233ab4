/*
 * Declares one constant, so its name is the only value it can yield.
 */
package com.zenbefen.android.factory.util.statistics;

/**
 * Content types of the cloud statistics; the names are the values.
 */
public enum CloudContentType {
    content
}

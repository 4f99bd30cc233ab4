/*
 * Single-method callback that gets the whole result as one string, leaving parsing to the
 * implementer.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * The answer of a request, as text.
 */
public interface ICommonRequestListenter {
    void next(String result);
}

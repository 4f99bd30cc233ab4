/*
 * A single boolean callback, called once for each change with the new state.
 */
package com.zenbefen.android.factory.listeners;

/**
 * The player tells its host that it entered (true) or left (false) vertical full screen, which
 * the host lays out.
 */
public interface VideoOrientationPortraitFullListener {

    void verticalFull(boolean isFull);
}

package com.zenbefen.android.factory.smartrefresh.api;

/**
 * A refreshable layout, as handed to refresh-move listeners.
 */
public interface RefreshLayout {
}

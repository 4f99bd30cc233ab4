/*
 * A single no-argument callback; the implementer decides what searching again means.
 */
package com.zenbefen.android.factory.views.listener;

/**
 * Told when the user taps a search result list that found nothing, to search again.
 */
public interface OnSearchContentListener {

    void setOnSearchContentListener();
}

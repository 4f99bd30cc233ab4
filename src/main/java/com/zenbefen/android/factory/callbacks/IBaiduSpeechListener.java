/*
 * Implementers receive start, pause and resume as three separate calls with no arguments.
 */
package com.zenbefen.android.factory.callbacks;

/**
 * Read-aloud requests of a detail page.
 */
public interface IBaiduSpeechListener {
    void start();

    void pause();

    void resume();
}

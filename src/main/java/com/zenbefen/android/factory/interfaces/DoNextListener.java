/*
 * Callback with three overloads that all do nothing by default, so an implementation overrides one
 * and may ignore the rest.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

/**
 * "Go on" callback. A caller invokes the form that carries what it has; an implementation
 * overrides only the forms it cares about.
 */
public interface DoNextListener {

    default void doNext() {
    }

    default void doNext(Object object) {
    }

    default void doNext(Object object, View view) {
    }
}

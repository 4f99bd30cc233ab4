/*
 * Lists the main screen layouts the configuration can select; tabbed is the only one.
 */
package com.zenbefen.android.factory.constants;

/**
 * The kind of main screen the configuration asks for.
 */
public enum MainUI {
    tabbed
}

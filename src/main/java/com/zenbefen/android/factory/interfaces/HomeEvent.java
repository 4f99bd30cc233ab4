/*
 * Lets a host forward swipes, jumps home or to a child, menu state queries and right-button taps.
 */
package com.zenbefen.android.factory.interfaces;

import android.os.Bundle;

/**
 * Navigation events a host screen passes on to the page it shows.
 */
public interface HomeEvent {

    void right2Left();

    void left2Right();

    void toHome();

    void gotoChild(Bundle bundle);

    boolean isMenuOpen();

    void rightClick();
}

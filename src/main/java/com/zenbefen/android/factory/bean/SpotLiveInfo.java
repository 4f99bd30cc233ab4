/*
 * Holds only the angle's name through one pair of accessors; it is Serializable, so it can travel
 * in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One camera angle of a live spot.
 */
public class SpotLiveInfo implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Base type of the ads that come with content (the player's ads extend it).
 */
public class AdBaseBean implements Serializable {
}

package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The host of a live interaction chat room.
 */
public class ComLiveInteractiveCompereBean implements Serializable {
}

package com.zenbefen.android.factory.bean;

/**
 * A bullet comment sent from a video player (the voting detail screens take it and send none).
 */
public class DanmuBean {
}

/*
 * Gives both ICompWebCallBack events empty bodies, so a subclass overrides only the one it needs.
 */
package com.zenbefen.android.factory.views.comp.web;

/**
 * ICompWebCallBack that ignores every event; extend it and override only the events needed.
 */
public class ICompWebCallBackSimple implements ICompWebCallBack {

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }
}

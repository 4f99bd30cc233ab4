/*
 * The collect entry of the share sheet. It is built with the content id, and on send it posts
 * "share_action_collect" with that id to the channel named by the bundle's "sign". The listening
 * screen decides whether to add or remove the collection.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * Collects the shared content, or undoes the collection; the opening screen does the store.
 */
public class ShareCollection extends IShare {

    /**
     * The id is fixed at construction and is the event payload; the bundle's "id" is never read
     * here.
     */
    private final String id;

    public ShareCollection(Activity activity, String id) {
        super(activity);
        this.id = id;
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COLLECTION;
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_COLLECTION);
    }

    /**
     * Tells the screen that opened the share sheet (event of its module sign) and closes the sheet.
     */
    @Override
    public void send(Bundle bundle) {
        // A null bundle still posts, on channel "".
        String sign = bundle == null ? "" : bundle.getString("sign");
        EventUtil.getInstance().post(sign, "share_action_collect", id);
        finishActivity();
    }

    /**
     * No sign-in is needed, so auth does nothing.
     */
    @Override
    public void auth(AuthListener authListener, boolean cancelAuth) {
    }
}

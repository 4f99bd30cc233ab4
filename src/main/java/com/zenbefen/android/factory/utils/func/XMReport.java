/*
 * The report entry of the share sheet. It posts "share_action_report" to the channel named by the
 * bundle's "sign", with the bundle's "id" as payload, so that the listening screen can start the
 * report for that content.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

/**
 * Asks the opening screen to report the shared content.
 */
public class XMReport extends IShare {

    public XMReport(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_NEW_REPORT;
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_NEW_REPORT);
    }

    /**
     * Tells the screen that opened the share sheet (event of its module sign) and closes the sheet.
     */
    @Override
    public void send(Bundle bundle) {
        String sign = bundle == null ? "" : bundle.getString("sign");
        // Unlike ShareCollection, the id comes from the bundle at send time, so one instance can
        // serve different contents. A null bundle sends "" for both the channel and the id.
        EventUtil.getInstance().post(sign, "share_action_report", bundle == null ? "" : bundle.getString("id"));
        finishActivity();
    }

    /**
     * No sign-in is needed, so this is a no-op.
     */
    @Override
    public void auth(AuthListener authListener, boolean cancelAuth) {
    }
}

/*
 * Share entry for the SHARE_QQ platform. All sending is inherited from SocialPlatShare.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class QQShare extends SocialPlatShare {

    public QQShare(Activity activity) {
        super(activity);
        // The name set here is the label returned by getName.
        setPlatName("QQ");
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_QQ;
    }
}

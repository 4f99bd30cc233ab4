/*
 * Share entry for the SHARE_SINA platform. It inherits sending from SocialPlatShare and sets only
 * its sign and label.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class SinaShare extends SocialPlatShare {

    public SinaShare(Activity activity) {
        super(activity);
        // The display label used by getName.
        setPlatName("新浪微博");
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_SINA;
    }
}

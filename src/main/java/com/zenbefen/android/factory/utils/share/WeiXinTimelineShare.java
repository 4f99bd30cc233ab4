/*
 * Share entry for the SHARE_WEIXINTIMELINE sign. It uses SocialPlatShare's send and changes only
 * the sign and the label.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class WeiXinTimelineShare extends SocialPlatShare {

    public WeiXinTimelineShare(Activity activity) {
        super(activity);
        // The label returned by getName for this entry.
        setPlatName("朋友圈");
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_WEIXINTIMELINE;
    }
}

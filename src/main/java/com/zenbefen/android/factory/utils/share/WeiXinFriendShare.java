/*
 * Share entry for the SHARE_WEIXINFRIEND sign. It relies on SocialPlatShare for sending and sets
 * only its sign and label.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.constants.SharePlatform;

public class WeiXinFriendShare extends SocialPlatShare {

    public WeiXinFriendShare(Activity activity) {
        super(activity);
        // The label shown under the icon, returned by getName.
        setPlatName("微信好友");
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_WEIXINFRIEND;
    }
}

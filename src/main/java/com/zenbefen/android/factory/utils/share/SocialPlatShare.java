/*
 * Base for entries that hand the share bundle to SocialShare. Its sign picks both the icon and the
 * SDK target. On success it toasts, posts a "share_jifen" event with the platform and closes the
 * sheet; on failure it only toasts.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.share.SocialShare;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * A share platform reached through its SDK: hands over the title, text, link and picture of the
 * share bundle and tells the user the result.
 */
public abstract class SocialPlatShare extends IShare {

    public SocialPlatShare(Activity activity) {
        super(activity);
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        // Looked up by the subclass's sign, so the icon map needs an entry for each platform sign.
        return map.get(getPlatSign());
    }

    @Override
    public void send(Bundle bundle) {
        if (bundle == null) {
            // A null bundle does nothing: no toast, and the sheet stays open.
            return;
        }
        // Missing keys are passed on as null; nothing here checks title, link or picture.
        SocialShare.Content content = new SocialShare.Content(getPlatSign(), bundle.getString("title"),
                bundle.getString("content"), bundle.getString("content_url"), bundle.getString("pic_url"));
        SocialShare.share(mActivity, content, new SocialShare.Callback() {
            @Override
            public void onSuccess(String platform) {
                // The toast says "share succeeded".
                CustomToast.showToast(mActivity, "分享成功");
                // Screens that reward sharing listen for this.
                EventUtil.getInstance().post("share_jifen", "share_jifen", platform);
                finishActivity();
            }

            @Override
            public void onFail(String platform, String message) {
                // The toast says "share failed". The sheet is left open so that the user can pick
                // another platform or try again.
                CustomToast.showToast(mActivity, "分享失败");
            }
        });
    }

    /**
     * auth is a no-op for every SDK platform here.
     */
    @Override
    public void auth(AuthListener authListener, boolean cancelAuth) {
    }
}

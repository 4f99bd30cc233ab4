/*
 * Copies the share bundle's "content_url" to the system clipboard as plain text labelled "link".
 * It then toasts and closes the share sheet.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.CustomToast;

import java.util.Map;

/**
 * Copies the shared content's link to the clipboard.
 */
public class CopyLink extends IShare {

    public CopyLink(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_COPYLINK;
    }

    @Override
    public int getIcon(Map<String, Integer> map) {
        return map.get(SharePlatform.SHARE_COPYLINK);
    }

    @Override
    public void send(Bundle bundle) {
        // A null bundle and a missing key both end in the empty-link branch.
        String link = bundle == null ? "" : bundle.getString("content_url");
        if (TextUtils.isEmpty(link)) {
            // With no link the toast says there is nothing to copy, and the sheet stays open.
            CustomToast.showToast(mActivity, "暂无可复制的链接");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever the clipboard held before. The toast that follows says "link
        // copied".
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
        CustomToast.showToast(mActivity, "链接已复制");
        finishActivity();
    }

    /**
     * This entry needs no account, so auth does nothing and never calls authListener.
     */
    @Override
    public void auth(AuthListener authListener, boolean cancelAuth) {
    }
}

/*
 * Handles the shop SDK's share callback by copying the GoodsShareModel's title, description, link
 * and image into a Bundle and opening the app's share screen. A null model shows an error toast. A
 * model lacking a title or link is dropped with no feedback. Both the toast and the navigation use
 * the constructor's context rather than the one passed to call.
 */
package com.zenbefen.android.factory.youzan;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

public final class ShareEvent extends AbsShareEvent {

    private Context mContext;

    public ShareEvent(Context context){
        mContext = context;
    }

    @Override
    public void call(Context context, GoodsShareModel shareModel) {
        if (shareModel == null) {
            CustomToast.showToast(mContext, "分享消息获取失败!", 0, 101);
            return;
        }

        String title = shareModel.getTitle();
        String content = shareModel.getDesc();
        String imgUrl = shareModel.getImgUrl();
        String contentUrl = shareModel.getLink();
        // Title and link are both required; the description and image may be empty and are passed
        // through as they are.
        if (!Util.isEmpty(title) && !Util.isEmpty(contentUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("content_url", contentUrl);
            bundle.putString("pic_url", imgUrl);
            Go2Util.goShareActivity(mContext, imgUrl, bundle, null);
        }

    }

}

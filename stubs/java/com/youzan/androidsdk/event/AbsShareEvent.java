// Stand-in for the shop SDK (not served): the event a shop page raises to share a product.
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

public abstract class AbsShareEvent {

    public abstract void call(Context context, GoodsShareModel shareModel);
}

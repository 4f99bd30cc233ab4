/*
 * Declares the operations of a live room's menu page for host or viewer. The owning screen
 * registers an AnchorStateChange through addCallBack, which gives the page a way to reach the
 * player and the pusher.
 */
package com.zenbefen.android.factory.detail.callback;

import android.view.View;

import com.zenbefen.android.factory.bean.AnchorLiveGoodsBean;

/**
 * The functions of a live room's menu page (host or viewer).
 */
public interface AnchorFuc {

    void addCallBack(AnchorStateChange callback);

    /**
     * Joins the room's IM group.
     */
    void initIM(String servicePusherId);

    void updateRecommendGoods(AnchorLiveGoodsBean goodsBean);

    void follow(String gwid, boolean canFollow);

    void order(String gwid, boolean canOrder);

    void showShoppingPop();

    void showCommentPop();

    void delete();

    void showRank();

    void showNotice();

    void showOtherRoomPop();

    void showSharePop();

    void showGiftPanelPop();

    void updateHeartAnim(int dingCount);

    void startPush();

    void stopPush();

    void refresh(boolean refresh);

    void showUserMenuPop(View refView);

    void showHostMenuPop(View view);
}

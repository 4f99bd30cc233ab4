/*
 * Builds the viewer's menu page of the live room on top of AnchorDetailBaseFragment. init binds
 * the header, gift and host-more views, showData fills them from the room bean, and initListener
 * wires the gift and more buttons. Chat goes two ways. Typed text is sent through
 * AnchorShowWSManager and echoed locally through updateMessage. Incoming gift notices also play a
 * banner. Gifts sent from the panel come back as an event on this fragment's sign, are announced
 * to the room and animated locally. The fragment registers with EventUtil in onCreate and leaves
 * the room in onDestroy.
 */
package com.zenbefen.android.factory.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.engine.AnchorShowWSManager;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShow1SendGiftAnim;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageNotifyType;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;

/**
 * The viewer's menu page of the live room: room title and audience, chat history and chat box,
 * gift panel, gift ranking and the gift banners of the room.
 */
public class AnchorDetailMenuUserFragment extends AnchorDetailBaseFragment {

    private TextView title, anchorName, watchNum;
    protected TextView hostMore;
    private View gift;
    /**
     * Plays the gift banners; it is built in init and used both for gifts from others and for the
     * user's own.
     */
    private AnchorShow1SendGiftAnim giftAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected int layout() {
        return R.layout.anchor_detail_menu_layout;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        title = view.findViewById(R.id.xx_detail_title);
        anchorName = view.findViewById(R.id.xx_detail_anchor_name);
        watchNum = view.findViewById(R.id.xx_detail_watch_num);
        hostMore = view.findViewById(R.id.xx_detail_host_more);
        gift = view.findViewById(R.id.xx_detail_gift);
        // The animation gets the root view, so it must be built after the layout is inflated.
        giftAnim = new AnchorShow1SendGiftAnim(mContext, view);
    }

    @Override
    protected void showData(AnchorShowBean bean) {
        super.showData(bean);
        title.setText(bean.getTitle());
        anchorName.setText(bean.getAnchorName());
        // Refreshes the audience label from getAudienceNum each time data is shown.
        setAudienceNum();
        chatView.setData(bean);
    }

    @Override
    protected void initListener() {
        super.initListener();
        gift.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showGiftPanelPop();
            }
        });
        // The listener is set for every user, but the button is only visible on the host page.
        hostMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showHostMenuPop(v);
            }
        });
    }

    @Override
    protected void setAudienceNum() {
        // The count is followed by the "watching" suffix, e.g. 12 gives "12人观看".
        watchNum.setText(getAudienceNum() + "人观看");
    }

    /**
     * Sends the text to the room and shows it in the chat at once.
     */
    @Override
    public void sendMessage(String msg) {
        // The message is shown locally only if the socket accepted it; a refusal gives a retry
        // toast and nothing is added.
        if (!AnchorShowWSManager.get().sendGroupMessage(msg)) {
            showToast("发送失败，请稍后重试");
            return;
        }
        HGWsMessage message = new HGWsMessage();
        HGWsTextMessage textMessage = new HGWsTextMessage();
        textMessage.setContent(msg);
        textMessage.setChat(true);
        // The echoed message carries the signed-in user's id, name and avatar, as a received chat
        // message would.
        textMessage.setUserInfo(new HGWsUserInfo(Variable.SETTING_USER_ID, Variable.SETTING_USER_NAME, Variable.SETTING_USER_AVATAR));
        message.setContent(textMessage);
        // Going through updateMessage keeps own messages on the same display path as received
        // ones.
        updateMessage(message);
    }

    @Override
    public void showGiftPanelPop() {
        // Logged-out users are sent to login instead of the gift panel.
        if (MemberManager.isUserLogin()) {
            AnchorShow1GotoUtil.goGift(mContext, sign, getActivity().getSupportFragmentManager(), bean, true);
        } else {
            Go2Util.goLoginActivity(mContext, sign);
        }
    }

    @Override
    public void showRank() {
        AnchorShow1GotoUtil.showGiftTrendDialog(sign, getActivity().getSupportFragmentManager(), bean);
    }

    /**
     * A gift notice of the room also plays its banner.
     */
    @Override
    public void updateMessage(HGWsMessage message) {
        super.updateMessage(message);
        // The type is checked before the cast, so other message kinds never reach the cast.
        if (message.getContent().getType() == HGWsMessageType.NOTIFY
                && ((HGWsNotifyMessage) message.getContent()).getNotifyType() == HGWsMessageNotifyType.SEND_GIFT) {
            HGWsNotifyMessage notify = (HGWsNotifyMessage) message.getContent();
            HGWsUserInfo user = notify.getUserInfo();
            // The gift name is the text after the first "送出" marker, e.g. a notice ending in 送出
            // then the gift name yields that name.
            String giftName = notify.getMessage().substring(notify.getMessage().indexOf("送出") + 2);
            // The first argument is false here and true in onEventMainThread, where the sender is
            // the signed-in user.
            giftAnim.addGift(false, null, AnchorShowDataUtil.getAnchorShowGiftContentBean(user.getPortrait(), giftName,
                    imageUrl(notify.getHost(), notify.getDir(), notify.getFilepath(), notify.getFilename()),
                    notify.getGoodId(), user.getUserId(), user.getName()), 1);
        }
    }

    /**
     * A gift sent from the gift panel is told to the room and shown here.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        // Only send_gift_msg events for this fragment's sign are handled; other pages' gifts are
        // ignored.
        if (!EventUtil.isEvent(event, sign, "send_gift_msg")) {
            return;
        }
        // The event object is a Bundle of goods_* strings, split into an icon part and an image
        // part.
        Bundle gift = (Bundle) event.object;
        HGWsNotifyMessage.ImageBean icon = new HGWsNotifyMessage.ImageBean();
        icon.setHost(gift.getString("goods_icon_host"));
        icon.setDir(gift.getString("goods_icon_dir"));
        icon.setFilepath(gift.getString("goods_icon_filepath"));
        icon.setFilename(gift.getString("goods_icon_filename"));
        icon.setImgwidth(gift.getString("goods_icon_imgwidth"));
        icon.setImgheight(gift.getString("goods_icon_imgheight"));
        String image = imageUrl(gift.getString("goods_image_host"), gift.getString("goods_image_dir"),
                gift.getString("goods_image_filepath"), gift.getString("goods_image_filename"));
        // The gift is announced to the room with both the icon and the image fields, so other
        // viewers can rebuild both.
        AnchorShowWSManager.get().sendGIftMsgNotify(gift.getString("goods_name"), icon, gift.getString("goods_img_type"),
                imageUrl(icon.getHost(), icon.getDir(), icon.getFilepath(), icon.getFilename()), gift.getString("goods_id"),
                gift.getString("goods_image_host"), gift.getString("goods_image_dir"), gift.getString("goods_image_filepath"),
                gift.getString("goods_image_filename"), gift.getString("goods_image_imgwidth"), gift.getString("goods_image_imgheight"));
        // The user's own gift is animated here directly, using the signed-in user's details,
        // instead of waiting for the room.
        giftAnim.addGift(true, null, AnchorShowDataUtil.getAnchorShowGiftContentBean(Variable.SETTING_USER_AVATAR,
                gift.getString("goods_name"), image, gift.getString("goods_id"), Variable.SETTING_USER_ID,
                Variable.SETTING_USER_NAME), 1);
    }

    /**
     * A null host gives an empty string, and other null parts are skipped. Example: host H, dir
     * D/, filepath null, filename F gives HD/F.
     */
    private static String imageUrl(String host, String dir, String filepath, String filename) {
        if (host == null) {
            return "";
        }
        return host + (dir == null ? "" : dir) + (filepath == null ? "" : filepath) + (filename == null ? "" : filename);
    }

    @Override
    public void onDestroy() {
        // Unregisters from events, tells the room the user left and drops the socket registration
        // before the base class is torn down.
        EventUtil.getInstance().unregister(this);
        AnchorShowWSManager.get().sendLeaveRoomNotify();
        AnchorShowWSManager.get().unregister();
        super.onDestroy();
    }
}

/*
 * Process-wide singleton that holds one HGIMEngine socket connection for a live room and sends the
 * room's chat and notify messages over it. register stores the user and group id and connects,
 * unless the engine is already connected; every send method returns false until a group id has
 * been registered. Notify messages are built by wrapNotifyMsg and chat text by sendGroupMessage,
 * and both stamp the sender from wrapUserInfo, which prefers the registered user and falls back to
 * the global login settings or a guest. init, setWssServerHost and setEventListener prepare the
 * engine, host and callbacks around that flow.
 */
package com.zenbefen.android.factory.engine;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.im.HGIMCallback;
import com.zenbefen.android.library.im.HGIMEngine;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageNotifyType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;

import java.util.Map;

public class AnchorShowWSManager {

    /**
     * Created lazily by the synchronized get, so only one instance exists.
     */
    private static AnchorShowWSManager instance;

    /**
     * Created by init or by registerIMEngine, whichever runs first; setEventListener and
     * unregister do nothing while it is null.
     */
    private HGIMEngine mHGIMEngine;


    //默认推送服务地址 (under the content server address)
    private static final String WSS_SERVER_HOST = "server_all/cloud_live/cloud_live_";

    private Context mContext;
    /**
     * Optional override for the default path; when empty, registerIMEngine falls back to
     * WSS_SERVER_HOST.
     */
    private String serverHost;
    /**
     * Set only by register; a non-empty value is what every send method checks before it touches
     * mHGIMEngine, which register has created by then.
     */
    private String groupId;
    private AnchorShowUserInfo mUserInfo;

    private AnchorShowWSManager() {

    }

    public synchronized static AnchorShowWSManager get() {
        if (instance == null) {
            instance = new AnchorShowWSManager();
        }
        return instance;
    }

    public void init(Context applicationContext) {
        this.mContext = applicationContext;
        // Keeps an existing engine, so calling init again reuses it and only re-runs its init with
        // the new context.
        if (mHGIMEngine == null) {
            mHGIMEngine = new HGIMEngine();
        }
        mHGIMEngine.init(mContext);
    }

    /**
     * 设置host地址
     *
     * @param publish_url
     */
    public void setWssServerHost(String publish_url) {
        this.serverHost = publish_url;
    }

    /**
     * 注册房间信息参数
     *
     * @param groupId
     */
    public void register(Context context, AnchorShowUserInfo mUserInfo, String groupId) {
        // Overwrites the context stored by init, and that context is what the socket headers are
        // built from.
        this.mContext = context;
        this.mUserInfo = mUserInfo;
        this.groupId = groupId;
        // The fields are set before connecting, so sends pass the group check even when the
        // connect is skipped because a connection is already open.
        registerIMEngine(mUserInfo, groupId);
    }

    /**
     * 销毁房间信息参数
     */
    public void unregister() {
        if (mHGIMEngine != null) {
            // Leaves groupId and the stored user info as they are.
            mHGIMEngine.disconnect();
        }
    }

    /**
     * 注册房间信息参数
     *
     * @param groupId
     */
    private void registerIMEngine(AnchorShowUserInfo mUserInfo, String groupId) {

        if (mHGIMEngine == null) {
            mHGIMEngine = new HGIMEngine();
        }

        // An open connection is kept as it is, even if groupId or the user differ from those it
        // was opened with.
        if (mHGIMEngine.isConnect()) {
            return;
        }

        // With no host set, the relative default path is used; either way getWsUrl expands it and
        // groupId is appended, so group "123" gives getWsUrl(path) followed by "123".
        String serverUrl = WSS_SERVER_HOST;
        if (!TextUtils.isEmpty(serverHost)) {
            serverUrl = serverHost;
        }

        Map<String, String> headerMap = Util.getSocketRequestHeaders(mContext);
        headerMap.put("device_token", Util.getDeviceToken(mContext));
        headerMap.put("access_token", Variable.SETTING_USER_TOKEN);
        // mUserInfo must be non-null here, since its id fills the member_id header.
        headerMap.put("member_id", mUserInfo.getId());
        mHGIMEngine.connect(ConfigureUtils.getWsUrl(serverUrl) + groupId, headerMap);
    }

    /**
     * 接口事件回调监听
     *
     * @param hgimCallback
     */
    public void setEventListener(HGIMCallback hgimCallback) {
        if (mHGIMEngine != null) {
            // Calls made before init or register are dropped, because the engine doesn't exist
            // yet.
            mHGIMEngine.setStatusListener(hgimCallback);
        }
    }

    /**
     * 发送欢迎语或进入直播间
     */
    public boolean sendEnterRoomNotify() {
        if (TextUtils.isEmpty(groupId)) return false;
        // The boolean is whatever the engine's sendMessage returns.
        boolean result = mHGIMEngine.sendMessage(
                wrapNotifyMsg(HGWsMessageNotifyType.ENTER_ROOM, "进入直播间"));

        //发送欢迎语或进入直播间
        return result;
    }

    /**
     * 发送离开直播间
     */
    public boolean sendLeaveRoomNotify() {
        if (TextUtils.isEmpty(groupId)) return false;
        boolean result = mHGIMEngine.sendMessage(wrapNotifyMsg(HGWsMessageNotifyType.LEAVE_ROOM, "离开直播间"));

        return result;
    }

    /**
     * 发送礼物消息
     *
     * @param giftNum
     */
    public boolean sendGIftMsgNotify(String giftNum, HGWsNotifyMessage.ImageBean images,
                                     String goods_image_type, String goodsIcon, String goodId,
                                     String host, String dir, String filepath, String filename, String imgwidth, String imgheight) {
        if (TextUtils.isEmpty(groupId)) return false;
        // All image and goods fields are copied onto the notify message as given, with giftNum as
        // its message text.
        boolean result = mHGIMEngine.sendMessage(
                wrapNotifyMsg(HGWsMessageNotifyType.SEND_GIFT, giftNum, images,
                        goods_image_type, goodsIcon, goodId, host, dir,
                        filepath, filename, imgwidth, imgheight));

        return result;
    }

    /**
     * 发送公告通知（主播发布）
     *
     * @param noticeMsg
     */
    public boolean sendNoticeMsg(String noticeMsg) {
        if (TextUtils.isEmpty(groupId)) return false;
        boolean result = mHGIMEngine.sendMessage(wrapNotifyMsg(HGWsMessageNotifyType.PUBLISH_NOTICE, noticeMsg));
        return result;
    }

    /**
     * 发送群消息
     *
     * @param msgContent
     */
    public boolean sendGroupMessage(String msgContent) {
        if (TextUtils.isEmpty(groupId)) return false;

        HGWsMessage msgModel = new HGWsMessage();
        HGWsTextMessage textData = new HGWsTextMessage();
        textData.setContent(msgContent);
        // Marked as chat text, unlike the notify messages built by wrapNotifyMsg.
        textData.setChat(true);
        textData.setUserInfo(wrapUserInfo());
        msgModel.setContent(textData);

        boolean result = mHGIMEngine.sendMessage(msgModel);

        return result;
    }


    /**
     * 发送群消息
     *
     * @param msgModel
     */
    public boolean sendGroupMessage(HGWsMessage msgModel) {
        if (TextUtils.isEmpty(groupId)) return false;
        // Sends the caller's model unchanged; no user info is added here, unlike the String
        // overload.
        boolean result = mHGIMEngine.sendMessage(msgModel);

        return result;
    }

    /**
     * 发送直播结束的消息
     */
    public boolean sendLiveCloseNotify() {
        if (TextUtils.isEmpty(groupId)) return false;
        boolean result = mHGIMEngine.sendMessage(
                wrapNotifyMsg(HGWsMessageNotifyType.LIVE_CLOSE, "当前直播已结束"));
        return result;
    }

    /**
     * 发送直播开始的消息
     */
    public boolean sendLiveOpenNotify(HGWsMessage hgws) {
        if (TextUtils.isEmpty(groupId)) return false;
        // The caller builds the whole open message; only the group check is done here.
        boolean result = mHGIMEngine.sendMessage(hgws);
        return result;
    }


    /**
     * 封装我们Socket消息模型
     *
     * @param notifyType
     * @param msgContent
     */
    private HGWsMessage wrapNotifyMsg(HGWsMessageNotifyType notifyType, String msgContent) {

        HGWsMessage wsMsgModel = new HGWsMessage();
        HGWsNotifyMessage notifyMsg = new HGWsNotifyMessage();
        notifyMsg.setNotifyType(notifyType);
        notifyMsg.setMessage(msgContent);
        // Each call stamps the sender as of now, so a later setUserInfo changes who later messages
        // appear to come from.
        notifyMsg.setUserInfo(wrapUserInfo());
        wsMsgModel.setContent(notifyMsg);
        return wsMsgModel;
    }

    /**
     * 封装我们Socket消息模型
     *
     * @param notifyType
     * @param msgContent
     */
    private HGWsMessage wrapNotifyMsg(HGWsMessageNotifyType notifyType,
                                      String msgContent,
                                      HGWsNotifyMessage.ImageBean images,
                                      String goods_image_type,
                                      String goodsIcon,
                                      String goodId,
                                      String host,
                                      String dir,
                                      String filepath,
                                      String filename,
                                      String imgwidth,
                                      String imgheight) {

        HGWsMessage wsMsgModel = new HGWsMessage();
        HGWsNotifyMessage notifyMsg = new HGWsNotifyMessage();
        notifyMsg.setNotifyType(notifyType);
        notifyMsg.setMessage(msgContent);

        notifyMsg.setGoodIcon(goodsIcon);
        notifyMsg.setGoodId(goodId);
        notifyMsg.setGoodImages(images);
        notifyMsg.setGoods_image_type(goods_image_type);
        notifyMsg.setHost(host);
        notifyMsg.setDir(dir);
        notifyMsg.setFilepath(filepath);
        notifyMsg.setFilename(filename);
        notifyMsg.setImgwidth(imgwidth);
        notifyMsg.setImgheight(imgheight);

        notifyMsg.setUserInfo(wrapUserInfo());
        wsMsgModel.setContent(notifyMsg);
        return wsMsgModel;
    }


    /**
     * 封装当前用户到消息体信息中
     */
    private HGWsUserInfo wrapUserInfo() {
        HGWsUserInfo userInfo = new HGWsUserInfo();
        // The registered user wins; without one, a non-empty login token selects the global
        // setting values, and an empty token makes the sender a guest with id "-1" and an empty
        // portrait.
        if (mUserInfo != null) {
            userInfo.setUserId(mUserInfo.getId());
            userInfo.setName(mUserInfo.getName());
            userInfo.setPortrait(mUserInfo.getPortrait());
        } else {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                userInfo.setUserId("-1");
                userInfo.setName("游客");
                userInfo.setPortrait("");
            } else {
                userInfo.setUserId(Variable.SETTING_USER_ID);
                userInfo.setName(Variable.SETTING_USER_NAME);
                userInfo.setPortrait(Variable.SETTING_USER_AVATAR);
            }
        }
        return userInfo;
    }

    public void setUserInfo(AnchorShowUserInfo mUserInfo) {
        // Changes only the sender stamped on later messages; the member_id header of an open
        // connection keeps the old id.
        this.mUserInfo = mUserInfo;
    }

}

/*
 * Runs one live room. It loads the activity detail by id, and showDetail then chooses the role
 * from is_anchor: it builds the matching top bar, starts playback for a viewer, fills the chat
 * view and joins the chat room. Every later detail load, for example from the bottom bar's update
 * action, goes through showDetail again: it replaces the top bar and replays on the same player,
 * and the chat room is joined only once. The anchor's push state lives in livePusher and
 * isPushing, which the public start and stop methods change. The top views receive this activity
 * through setActivity. Leaving the room, by back or by destroy, releases the player, and destroy
 * also leaves the chat room if it was joined.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.aliplayer.HgAliLivePusherImpl;
import com.zenbefen.android.factory.aliplayer.HgAliVcMediaPlayerImpl;
import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPusherConfig;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.detail.utils.AnchorDetailIMHelper;
import com.zenbefen.android.factory.engine.AnchorShowWSManager;
import com.zenbefen.android.factory.fragment.AnchorShowStyle1FinishFragment;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1FunctionPop;
import com.zenbefen.android.factory.popupwindow.AnchorShow1LiveMenuPop;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.AnchorShow1ChatEditBox;
import com.zenbefen.android.factory.view.AnchorShow1DetailAnchorLiveTopView;
import com.zenbefen.android.factory.view.AnchorShow1DetailAnchorTopView;
import com.zenbefen.android.factory.view.AnchorShow1DetailAudienceTopView;
import com.zenbefen.android.factory.view.AnchorShow1DetailBottomView;
import com.zenbefen.android.factory.view.AnchorShow1DetailChatView;
import com.zenbefen.android.factory.view.AnchorShow1DetailControlView;
import com.zenbefen.android.library.im.HGIMCallback;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageNotifyType;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.library.im.bean.HGWsTextMessage;
import com.zenbefen.android.library.im.bean.HGWsUserInfo;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

/**
 * Live room of one live activity (bundle "id"). A viewer watches the stream (a replay with a
 * progress bar); the activity's own anchor sees the camera preview and starts and ends the push.
 * Chat history, the bottom bar and the top bar of the role are laid over the picture. The room
 * joins its chat room through AnchorShowWSManager: typed messages go out there and pushed ones show
 * in the chat view.
 */
public class ModAnchorShowStyle1DetailActivity extends BaseActivity {

    // time_status: 0 preview, 1 live, 2 ended (replay)
    private static final int TIME_STATUS_LIVE = 1;
    private static final int TIME_STATUS_END = 2;

    /**
     * Taken from the "id" extra. It is used in every detail request and handed to the finish page.
     */
    private String activityId;
    /**
     * Null until the first valid detail arrives, so every bottom action is ignored until then. It
     * is replaced on each reload.
     */
    private AnchorShowBean detailBean;
    /**
     * True only when is_anchor is 1. It decides which top bar is shown, whether the stream is
     * played and whether rewards are allowed.
     */
    private boolean isAnchor;
    /**
     * Set by startPushDirectly and cleared by stopPushAndFinish. The function panel compares it
     * with functionPopPushing to decide when to rebind.
     */
    private boolean isPushing;
    /**
     * Starts true because the chat view is shown at first. The menu pop reads the inverse as its
     * clear-screen state.
     */
    private boolean isChatShown = true;
    /**
     * Lets a repeated showDetail skip joining, and lets onDestroy leave the room only when it was
     * joined.
     */
    private boolean isIMRegistered;

    /**
     * The one surface for both the viewer's player and the anchor's camera preview.
     */
    private SurfaceView surfaceView;
    private FrameLayout topContainer;
    private AnchorShow1DetailChatView chatView;
    private AnchorShow1DetailBottomView bottomView;
    private AnchorShow1DetailControlView controlView;
    private AnchorShow1ChatEditBox chatEditBox;
    private View topView;

    /**
     * Built on the first playable detail and reused by later reloads. releasePlayer sets it back
     * to null.
     */
    private HgAliPlayer player;
    /**
     * Null until startPreview, and set back to null by stopPushAndFinish.
     */
    private HgAliLivePusher livePusher;
    private AnchorShow1FunctionPop functionPop;
    /**
     * The pusher and the push state the function panel was last bound to.
     */
    private HgAliLivePusher functionPopPusher;
    private boolean functionPopPushing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_detail_layout);
        // When there is no bundle, activityId stays null.
        activityId = bundle == null ? null : bundle.getString("id");
        surfaceView = (SurfaceView) findViewById(R.id.anchorshow1_detail_surface);
        topContainer = (FrameLayout) findViewById(R.id.anchorshow1_detail_top_container);
        chatView = (AnchorShow1DetailChatView) findViewById(R.id.anchorshow1_detail_chat_view);
        bottomView = (AnchorShow1DetailBottomView) findViewById(R.id.anchorshow1_detail_bottom_view);
        controlView = (AnchorShow1DetailControlView) findViewById(R.id.anchorshow1_detail_control_view);
        chatEditBox = (AnchorShow1ChatEditBox) findViewById(R.id.anchorshow1_detail_chat_edit_box);
        // The chat view gets the module data here, before the detail reaches it through setData.
        chatView.setModuleData(sign, module_data, api_data);
        chatEditBox.setChatMessageSendListener(new AnchorShow1ChatEditBox.ChatMessageSendListener() {
            @Override
            public void sendMessage(String msg) {
                sendChat(msg);
            }
        });
        bottomView.setOnBottomViewListener(new AnchorShow1DetailBottomView.OnBottomViewListener() {
            @Override
            public void onBottomView(int actionType) {
                onBottomAction(actionType);
            }
        });
        findViewById(R.id.anchorshow1_detail_more_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail arrives, the anchor id is passed as null.
                AnchorShow1GotoUtil.showMoreActivities(sign, getSupportFragmentManager(),
                        detailBean == null ? null : detailBean.getAnchorId());
            }
        });
        // Called after all listeners are wired, so the response always finds the views ready.
        loadDetail();
    }

    private void loadDetail() {
        // For example, id 42 gives a URL ending with &id=42, then the device token as client_sign,
        // then &refresh=1.
        String url = ConfigureUtils.getUrl(api_data, "getActivityDetail") + "&id=" + activityId
                + "&client_sign=" + Util.getDeviceToken(mContext) + "&refresh=1";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A rejected response ends here and leaves the room as it was.
                if (!AnchorShowJsonUtil.dataTokenValid(mContext, response, true)) {
                    return;
                }
                AnchorShowBean bean = AnchorShowJsonUtil.getAnchorShowDetail(response);
                // An unparsable detail is ignored, and the previous one stays in place.
                if (bean != null) {
                    showDetail(bean);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request only shows a toast, and no retry is made here.
                showToast(error);
            }
        });
    }

    private void showDetail(AnchorShowBean bean) {
        detailBean = bean;
        // Any value other than 1 makes the user a viewer.
        isAnchor = bean.getIs_anchor() == 1;
        if (isAnchor) {
            // The cast on the next line is valid because setTopView has just stored this view as
            // topView.
            setTopView(new AnchorShow1DetailAnchorTopView(mContext).setModuleData(sign, module_data, api_data).setActivity(this));
            ((AnchorShow1DetailAnchorTopView) topView).setData(bean);
        } else {
            setTopView(new AnchorShow1DetailAudienceTopView(mContext).setModuleData(sign, module_data, api_data).setActivity(this));
            ((AnchorShow1DetailAudienceTopView) topView).setData(bean);
            // Only viewers play. An anchor's picture comes from the camera through startPreview.
            play(bean);
        }
        chatView.setData(bean);
        // Must come after detailBean is set, because initIM reads the chat token and the chat room
        // id from it.
        initIM();
        bottomView.setTimeStatus(bean.getTime_status());
        bottomView.setNewLiveDelivery(false);
        bottomView.setIsAnchor(isAnchor);
        // Rewards are allowed only for viewers.
        bottomView.setIsAllowReward(!isAnchor);
    }

    private void setTopView(View view) {
        // The old bar is removed first, so the container holds only one top bar. showOrHideChat
        // works on whichever view topView now holds.
        topContainer.removeAllViews();
        topView = view;
        topContainer.addView(view);
    }

    private void play(AnchorShowBean bean) {
        // With no stream URL, nothing plays and the control view keeps its visibility.
        if (TextUtils.isEmpty(bean.getPlay_stream_url())) {
            return;
        }
        // The player is built once, so the scale mode and the listener come from the first
        // playable detail, and later reloads keep them.
        if (player == null) {
            player = new HgAliVcMediaPlayerImpl(mContext, surfaceView, false);
            player.setScaleMode(ConvertUtils.toInt(bean.getScaleMode()));
            player.setPlayListener(new HgAliPlayListener() {
                @Override
                public void onError(HgAliPlayerError code) {
                }

                @Override
                public void onCompletion(HgAliPlayerInfo info) {
                    controlView.onCompletion(info);
                    // A live stream that ends leaves the room on the finish page.
                    if (detailBean != null && detailBean.getTime_status() == TIME_STATUS_LIVE) {
                        // Passing false releases the player and shows the finish page inside the
                        // room instead of closing it.
                        stopPushAndFinish(false);
                    }
                }

                @Override
                public void onPlay(HgAliPlayerInfo info) {
                }

                @Override
                public void onPause(HgAliPlayerInfo info) {
                }

                @Override
                public void onStop(HgAliPlayerInfo info) {
                }

                @Override
                public void onUpdateProgress(HgAliPlayerInfo info) {
                    controlView.onUpdateProgress(info);
                }
            });
        }
        // Only a replay can be sought.
        Util.setVisibility(controlView, bean.getTime_status() == TIME_STATUS_END ? View.VISIBLE : View.GONE);
        // The control view gets the player again on every call, before playback starts.
        controlView.setVideoPlay(player);
        // Both general and stream errors only show their message as a toast.
        player.onStartPlay(bean.getPlay_stream_url(), new HgAliPlayerCallback() {
            @Override
            public void onError(HgAliPlayerError code) {
                showToast(code.getMessage());
            }

            @Override
            public void onStreamError(HgAliPlayerError code) {
                showToast(code.getMessage());
            }

            @Override
            public void onPlayStart() {
            }
        });
    }

    private void onBottomAction(int actionType) {
        // Nothing in the bar works before the detail has loaded.
        if (detailBean == null) {
            return;
        }
        switch (actionType) {
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_CHAT:
                // Opens the edit box, which replaces the bottom bar until the message is sent.
                showChatEdit(true);
                break;
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_SHOW_CHAT:
                showOrHideChat(!isChatShown);
                break;
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_SHARE:
                AnchorShow1GotoUtil.sharePage(mContext, sign, detailBean, null);
                break;
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_UPDATE:
                // Reloads the detail. showDetail then rebuilds the top bar and restarts playback
                // for a viewer.
                loadDetail();
                break;
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_GIFT:
                AnchorShow1GotoUtil.goGift(mContext, sign, getSupportFragmentManager(), detailBean);
                break;
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_ANCHOR_ACTION:
                boolean newPop = functionPop == null;
                if (newPop) {
                    functionPop = new AnchorShow1FunctionPop(mContext);
                }
                // bound again only when the pusher or the push changed, so a reopened panel keeps the
                // anchor's toggles
                if (newPop || functionPopPusher != livePusher || functionPopPushing != isPushing) {
                    functionPopPusher = livePusher;
                    functionPopPushing = isPushing;
                    // livePusher is still null here if startPreview has not run yet.
                    functionPop.setVideoPlay(livePusher);
                    functionPop.setPushState(isPushing);
                }
                // The panel opens at the bottom bar's host menu button.
                functionPop.showAtView(bottomView.getHostMenu());
                break;
            case AnchorShow1DetailBottomView.BOTTOM_ACTION_SHOW_MENU:
                // A new menu is built for each tap, so its clear-screen state always matches
                // isChatShown.
                AnchorShow1LiveMenuPop menuPop = new AnchorShow1LiveMenuPop(mContext);
                menuPop.setClearScreen(!isChatShown);
                menuPop.setAnchorShow1LiveMenuPopListener(new AnchorShow1LiveMenuPop.AnchorShow1LiveMenuPopListener() {
                    @Override
                    public void onFunctionClick(int action) {
                        if (action == AnchorShow1LiveMenuPop.MENU_SHARE) {
                            AnchorShow1GotoUtil.sharePage(mContext, sign, detailBean, null);
                        } else if (action == AnchorShow1LiveMenuPop.MENU_CLEAR_CHANGE) {
                            // Does the same as the bottom bar's show-chat action.
                            showOrHideChat(!isChatShown);
                        }
                    }
                });
                menuPop.show();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the room's chat room once, as the member or as a guest.
     */
    private void initIM() {
        if (isIMRegistered) {
            return;
        }
        // Set before anything else, so onDestroy leaves and unregisters whenever a join was
        // started.
        isIMRegistered = true;
        // The order is init, then the listener, then the server host, then register last, so that
        // everything is in place before registration.
        AnchorShowWSManager.get().init(mContext);
        AnchorShowWSManager.get().setEventListener(new HGIMCallback() {
            @Override
            public void onOpen() {
                // Each time the socket opens, the room announces the user's entry.
                AnchorShowWSManager.get().sendEnterRoomNotify();
            }

            @Override
            public void onReconnect() {
            }

            @Override
            public void onClosing(int code, String reason) {
            }

            @Override
            public void onClosed(int code, String reason) {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onReceiveMessage(HGWsMessage msg) {
                showPushedMessage(msg);
            }
        });
        // The socket host comes from the API data, with an empty default.
        AnchorShowWSManager.get().setWssServerHost(ConfigureUtils.getMultiValue(api_data, "cloud_live_socket", ""));
        AnchorShowUserInfo user = new AnchorShowUserInfo();
        // Without a login token, the user joins as a guest with id "-1" and an empty portrait.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            user.setId("-1");
            user.setName("游客");
            user.setPortrait("");
        } else {
            user.setId(Variable.SETTING_USER_ID);
            user.setName(Variable.SETTING_USER_NAME);
            // An avatar that is not set is sent as an empty string.
            user.setPortrait(Util.isEmpty(Variable.SETTING_USER_AVATAR) ? "" : Variable.SETTING_USER_AVATAR);
        }
        // Reads the detail, which is why initIM is only called from showDetail.
        user.setToken(detailBean.getRongyun_token());
        AnchorShowWSManager.get().register(mContext, user, detailBean.getChatroom_id());
    }

    /**
     * Text messages and the room's notices of entering, following and gifts go into the chat view.
     */
    private void showPushedMessage(HGWsMessage msg) {
        // Messages the helper rejects for this room are dropped.
        if (!AnchorDetailIMHelper.canNext(this, msg, detailBean)) {
            return;
        }
        // Text messages are shown as they are. Content types other than text and notices are
        // ignored.
        if (msg.getContent().getType() == HGWsMessageType.TEXT) {
            chatView.updateMessage(msg);
        } else if (msg.getContent().getType() == HGWsMessageType.NOTIFY) {
            HGWsNotifyMessage notify = (HGWsNotifyMessage) msg.getContent();
            AnchorShowUserInfo user = AnchorDetailIMHelper.getUser(msg);
            // A user without an id is shown under the guest name.
            String name = Util.isEmpty(user.getId()) ? "游客" : user.getName();
            HGWsMessageNotifyType notifyType = notify.getNotifyType();
            if (notifyType == HGWsMessageNotifyType.ENTER_ROOM) {
                // The notice text is rewritten in place before it is shown. An entry notice
                // becomes the user's name followed by the enter-room wording.
                notify.setMessage(name + " 进入直播间");
            } else if (notifyType == HGWsMessageNotifyType.SEND_GIFT) {
                // A gift notice keeps its gift text and gets the sender's name and the sending
                // word in front of it.
                notify.setMessage(name + "送出" + notify.getMessage());
            } else if (notifyType != HGWsMessageNotifyType.ROOM_FOLLOW && notifyType != HGWsMessageNotifyType.ROOM_PRESENT) {
                return;
            }
            chatView.updateMessage(msg);
        }
    }

    private void showChatEdit(boolean show) {
        // The edit box and the bottom bar are never shown together.
        Util.setVisibility(chatEditBox, show ? View.VISIBLE : View.GONE);
        Util.setVisibility(bottomView, show ? View.GONE : View.VISIBLE);
        if (show) {
            chatEditBox.requestEditFocus();
            AnchorShowUtil.showViewSoftkeyborad(this);
        } else {
            // Closing the box also hides the soft keyboard.
            Util.hideSoftInput(chatEditBox);
        }
    }

    /**
     * Sends the typed text to the chat room and shows it in the chat view.
     */
    private void sendChat(String msg) {
        // If the send fails, a toast is shown and the box stays open.
        if (!AnchorShowWSManager.get().sendGroupMessage(msg)) {
            showToast("发送失败，请稍后重试");
            return;
        }
        // The sent text is added to the chat view locally, under the logged-in user's settings.
        HGWsMessage message = new HGWsMessage();
        HGWsTextMessage textMessage = new HGWsTextMessage();
        textMessage.setContent(msg);
        textMessage.setChat(true);
        textMessage.setUserInfo(new HGWsUserInfo(Variable.SETTING_USER_ID, Variable.SETTING_USER_NAME, Variable.SETTING_USER_AVATAR));
        message.setContent(textMessage);
        chatView.updateMessage(message);
        // The box closes only after a successful send.
        showChatEdit(false);
    }

    private void showOrHideChat(boolean show) {
        isChatShown = show;
        Util.setVisibility(chatView, show ? View.VISIBLE : View.GONE);
        // The bottom bar receives the inverse flag, and whichever top bar is present receives the
        // flag itself.
        bottomView.showOrHideChatView(!show);
        if (topView instanceof AnchorShow1DetailAudienceTopView) {
            ((AnchorShow1DetailAudienceTopView) topView).showOrHideChatView(show);
        } else if (topView instanceof AnchorShow1DetailAnchorTopView) {
            ((AnchorShow1DetailAnchorTopView) topView).showOrHideChatView(show);
        } else if (topView instanceof AnchorShow1DetailAnchorLiveTopView) {
            ((AnchorShow1DetailAnchorLiveTopView) topView).showOrHideChatView(show);
        }
    }

    /**
     * The anchor's camera picture on the room's surface, before pushing.
     */
    public void startPreview() {
        // Only one preview is built, so later calls change nothing.
        if (livePusher != null) {
            return;
        }
        HgAliPusherConfig config = new HgAliPusherConfig();
        config.setAudio(true);
        config.setBeautyON(true);
        // Uses the same surface as the player. showDetail never plays for an anchor, so the camera
        // has the surface to itself.
        livePusher = new HgAliLivePusherImpl(mContext, surfaceView, config);
    }

    /**
     * Starts the preview and goes live.
     */
    public void startPush() {
        startPreview();
        // The same as startPushDirectly, which also builds the preview when it is missing.
        startPushDirectly();
    }

    /**
     * Goes live over a running preview: the top bar becomes the live bar with the audience.
     */
    public void startPushDirectly() {
        if (livePusher == null) {
            startPreview();
        }
        // Because this flag changes, the next opening of the function panel rebinds it.
        isPushing = true;
        // The live bar replaces the anchor's top bar. It is bound to the activity only, without
        // module data.
        setTopView(new AnchorShow1DetailAnchorLiveTopView(mContext).setActivity(this));
        ((AnchorShow1DetailAnchorLiveTopView) topView).setData(detailBean, -1);
    }

    /**
     * Ends the push or the playing; finish leaves the room, otherwise the finish page of the live is
     * shown in it.
     */
    public void stopPushAndFinish(boolean finish) {
        isPushing = false;
        // The next startPreview then builds a new pusher.
        livePusher = null;
        releasePlayer();
        if (finish) {
            finish();
            return;
        }
        AnchorShowStyle1FinishFragment finishFragment = new AnchorShowStyle1FinishFragment();
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putString("activityID", activityId);
        finishFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.anchorshow1_detail_finish_container, finishFragment)
                .commitAllowingStateLoss();
    }

    private void releasePlayer() {
        if (player != null) {
            player.releasePlay();
            // Set to null so that onPause, onResume and onDestroy skip it and the next play builds
            // a new player.
            player = null;
        }
    }

    @Override
    public void goBack() {
        // Back always leaves the room through the same teardown as the close action.
        stopPushAndFinish(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing stream, and onResume resumes only a stopped one.
        if (player != null && player.isPlaying()) {
            player.onPausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && !player.isPlaying()) {
            player.onResumePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves the chat room only if it was joined, and releases the player before the base
        // teardown.
        if (isIMRegistered) {
            AnchorShowWSManager.get().sendLeaveRoomNotify();
            AnchorShowWSManager.get().unregister();
        }
        releasePlayer();
        super.onDestroy();
    }
}

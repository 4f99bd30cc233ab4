/*
 * Base fragment for a live-room detail screen. onCreateView keeps one inflated content view, reads
 * the module sign, config maps and room bean from the arguments, then runs init, showData and
 * initListener in that order. showData joins the room's websocket chat through initIM, and the
 * event listener handed to the socket manager routes incoming text and notify messages to the chat
 * view, the audience list, the comment and close flags and the AnchorStateChange callback. A
 * global layout listener on the center root infers the soft keyboard from the visible display
 * frame, swaps the comment edit box with the bottom bar and scrolls the content so the box stays
 * above the keyboard.
 */
package com.zenbefen.android.factory.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.LogUtil;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.AnchorLiveGoodsBean;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.detail.adapter.AnchorShowDetailAudienceAdapter;
import com.zenbefen.android.factory.detail.callback.AnchorFuc;
import com.zenbefen.android.factory.detail.callback.AnchorSendMessage;
import com.zenbefen.android.factory.detail.callback.AnchorStateChange;
import com.zenbefen.android.factory.detail.utils.AnchorDetailIMHelper;
import com.zenbefen.android.factory.detail.views.AnchorDetailChatEditBox;
import com.zenbefen.android.factory.detail.views.AnchorDetailChatView;
import com.zenbefen.android.factory.engine.AnchorShowWSManager;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.im.HGIMCallback;
import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.bean.HGWsMessageNotifyType;
import com.zenbefen.android.library.im.bean.HGWsMessageType;
import com.zenbefen.android.library.im.bean.HGWsNotifyMessage;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply the layout through layout() and override the AnchorFuc and AnchorSendMessage
 * hooks; many of those hooks here only show a toast or do nothing.
 */
public abstract class AnchorDetailBaseFragment extends BaseFragment implements AnchorFuc, AnchorSendMessage {


    private static final String TAG = "AnchorDetailBase";
    /**
     * 模块标识
     */
    protected String sign;
    /**
     * xml文件配置的数据
     */
    protected Map<String, String> module_data, api_data;
    /**
     * 直播间详情数据
     */
    protected AnchorShowBean bean;
    /**
     * 推流的回调
     */
    protected AnchorStateChange callback;

    /**
     * Becomes true only after onOpen sends the enter-room notify successfully. From then on initIM
     * returns at once, so later showData calls do not register the socket again.
     */
    private boolean isEnterRoom = false;
    /**
     * 是否转码
     */
    protected boolean isTranscoding;
    /**
     * 是否允许评论
     */
    protected boolean isAllowComment;
    /**
     * 当前直播间状态
     */
    protected int liveStatus;
    /**
     * 直播关闭了
     */
    protected boolean isLiveClose;

    /**
     * 当前评论是否需要自动审核
     */
    protected boolean isCommentAutoAudit = true;

    /**
     * 聊天view
     */
    protected AnchorDetailChatView chatView;

    /**
     * 评论的edit弹出框
     */
    protected AnchorDetailChatEditBox chatViewEdit;
    /**
     * 主屏幕的view
     */
    private View centerViewRoot;
    /**
     * Shown and hidden as the opposite of chatViewEdit, both by showCommentPop and by the keyboard
     * watcher.
     */
    protected View bottomView;

    private ImageView noticeRank, notice;
    private TextView roomNotice, noticeMore;
    private View noticeRoot;

    private View goodsRoot, goodsClose;
    private RoundedImageView goodsIv;
    private TextView goodsTitle, goodsPrice1, goodsPrice2;

    protected View chat, shoppingRoot;
    protected ImageView shoppingIv;
    /**
     * 商品数量
     */
    protected TextView shoppingNum;

    /**
     * 观众列表
     */
    protected RecyclerView audienceList;
    /**
     * Created only by initAudience, which runs only when liveStatus is 1. It stays null otherwise,
     * which is why enterRoomData and leaveRoomData check it before use.
     */
    protected AnchorShowDetailAudienceAdapter audienceAdapter;

    /**
     * 键盘高度
     */
    protected int keyBoardHeight = 0;

    /**
     * 主要是为了更加自然的去支持聊天框滑动，聊天框初始化时候不需要去获取布局监听，只有在弹出是后才需要
     */
    protected boolean shouldAdjustKeyboard = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The content view is inflated once and kept across view recreations, so the views that
        // init looks up stay the same objects.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(layout(), null);
        }
        // A view can have only one parent, and returning a view still attached to an old container
        // would make the fragment's add fail with IllegalStateException. It is detached first for
        // that reason.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // The arguments must carry the sign and a serializable AnchorShowBean under
        // Constants.DATA. module_data, and with it api_data, is null when no module config exists
        // for the sign.
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            module_data = ConfigureUtils.getModuleData(sign);
            // The "api" entry of the module config holds a nested value, which
            // ConfigureUtils.toMap turns into its own map of API settings.
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            bean = (AnchorShowBean) getArguments().getSerializable(Constants.DATA);
            liveStatus = bean.getTime_status();
        }

        LogUtil.e(this.getClass().getSimpleName() + " sign = " + sign + " id = " + bean.getId());

        // The order matters. init looks up every view, showData may build and fill audienceList,
        // and initListener attaches handlers to views found by init.
        init(mContentView);
        showData(bean);
        initListener();

        return mContentView;
    }

    protected abstract int layout();

    /**
     * Subclasses that override this should call super, since initListener, showData and the
     * keyboard watcher all use the fields assigned here.
     */
    protected void init(View view) {
        centerViewRoot = view.findViewById(R.id.center_root);
        // Runs on every layout pass of the tree. Showing or hiding the keyboard triggers one,
        // which is how the watcher below detects it.
        centerViewRoot.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutWatcher);

        audienceList = view.findViewById(R.id.xx_detail_top_header_info_rv);
        // Audience list setup only happens when the status is 1. showData repeats the check with a
        // null guard, so the adapter is never built twice.
        if (liveStatus == 1) initAudience();

        noticeRoot = view.findViewById(R.id.xx_detail_notice_root);
        noticeRank = view.findViewById(R.id.xx_detail_rank);
        notice = view.findViewById(R.id.xx_detail_notice);
        noticeMore = view.findViewById(R.id.xx_detail_more);
        // The notice bar's visibility comes from the showNoticeView hook.
        noticeRoot.setVisibility(showNoticeView() ? View.VISIBLE : View.GONE);

        roomNotice = view.findViewById(R.id.xx_detail_chat_warning);

        chatView = view.findViewById(R.id.xx_detail_chat_view);
        // The chat view gets the same sign and config maps as the fragment.
        chatView.setModuleData(sign, module_data, api_data);

        bottomView = view.findViewById(R.id.bottom_root);
        shoppingRoot = view.findViewById(R.id.xx_detail_shopping_root);
        shoppingIv = view.findViewById(R.id.xx_detail_shopping_mall_iv);
        shoppingNum = view.findViewById(R.id.xx_detail_shopping_count);

        chat = view.findViewById(R.id.xx_detail_chat);
        chatViewEdit = view.findViewById(R.id.xx_detail_chat_view_edit);

    }

    private void initAudience() {
        // Sets up a horizontal, non-reversed list. The decoration adds Util.toDip(6f) of space to
        // the right of every item, including the last one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setStackFromEnd(false);
        audienceList.setLayoutManager(linearLayoutManager);
        audienceAdapter = new AnchorShowDetailAudienceAdapter(mContext);
        audienceList.setAdapter(audienceAdapter);
        audienceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = Util.toDip(6f);
            }
        });
    }

    /**
     * Hook that defaults to showing the notice bar. Subclasses return false to hide it in init.
     */
    protected boolean showNoticeView() {
        return true;
    }

    /**
     * 填充视图数据
     *
     * @param bean
     */
    protected void showData(AnchorShowBean bean) {
        // Can be called again with a refreshed bean, and it updates liveStatus from that bean.
        // initIM ignores the call once the room has been entered, while loadAudience fetches the
        // list again on each call while the status is 1.
        this.bean = bean;
        liveStatus = bean.getTime_status();
        initIM( bean.getId());
        if (this.liveStatus == 1) {
            // init builds the adapter only if the status was already 1 when the view was created.
            // This covers a bean whose status changed to 1 later.
            if (audienceAdapter == null) initAudience();
            loadAudience();
        }
    }

    protected void initListener() {
        noticeRank.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showRank();
            }
        });
        notice.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                showNotice();
            }
        });
        noticeMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showOtherRoomPop();
            }
        });
        shoppingRoot.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showShoppingPop();
            }
        });
        chat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showCommentPop();
            }
        });

        //设置聊天输入框的回调
        chatViewEdit.setChatMessageSendListener(this);
        //给点击遮罩层，隐藏其中打开的view，遮罩层取决需要什么样式
        mContentView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap on the content area is ignored while the comment box is open. Otherwise
                // the callback, if one is set, is asked to collapse its menu.
                if (chatViewEdit.getVisibility() == View.VISIBLE) return;
                if (callback != null) callback.changeMenuState(false);
            }
        });
    }

    /**
     * 添加监听
     *
     * @param callback
     */
    @Override
    public void addCallBack(AnchorStateChange callback) {
        this.callback = callback;
    }

    @Override
    public void initIM(String servicePusherId) {
        // AnchorShowWSManager is a shared instance. The calls below set the context, the event
        // listener and the host, and call register last so the listener and host are in place
        // before connecting. A new listener replaces the old one on each call made before the room
        // is entered.
        if (isEnterRoom) return;
        //开启IM
        AnchorShowWSManager.get().init(mContext);
        AnchorShowWSManager.get().setEventListener(new HGIMCallback() {
            @Override
            public void onOpen() {
                // The enter-room notify is sent on the first successful open only. If it fails the
                // flag stays false, so a later onOpen or initIM call tries again.
                if (!isEnterRoom) {
                    if (AnchorShowWSManager.get().sendEnterRoomNotify()) {
                        isEnterRoom = true;
                        Util.logt(TAG, "sendEnterRoomNotify 成功");
                    } else {
                        Util.logt(TAG, "sendEnterRoomNotify 失败");
                    }
                }
            }

            @Override
            public void onReconnect() {
            }

            @Override
            public void onClosing(int code, String reason) {
                //连接关闭中
            }

            @Override
            public void onClosed(int code, String reason) {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onReceiveMessage(HGWsMessage msg) {
                // Messages rejected by AnchorDetailIMHelper.canNext are dropped before any parsing
                // or handling.
                if (!AnchorDetailIMHelper.canNext( mActivity, msg, bean))
                    return;

                AnchorShowUserInfo user = AnchorDetailIMHelper.getUser(msg);

                // The content type picks the branch. Only TEXT and NOTIFY change anything; GIFT
                // and every other type are ignored.
                HGWsMessageType type = msg.getContent().getType();

                switch (type) {
                    case TEXT:
                        //文字评论
                        updateMessage(msg);
                        break;
                    case NOTIFY:
                        //通知消息 主播关播 上下线系统消息
                        HGWsNotifyMessage messageNotify = (HGWsNotifyMessage) msg.getContent();
                        HGWsMessageNotifyType notifyType = messageNotify.getNotifyType();
                        if (notifyType == HGWsMessageNotifyType.ENTER_ROOM) {
                            // A sender with an empty id gets a generic guest line, but
                            // enterRoomData still runs for them, so guests are also counted in
                            // watch_num and added to the audience list.
                            if (Util.isEmpty(user.getId())) {
                                messageNotify.setMessage("游客 进入直播间");
                            } else {
                                messageNotify.setMessage(user.getName() + " 进入直播间");
                            }
                            msg.setContent(messageNotify);
                            updateMessage(msg);
                            enterRoomData(user);
                        } else if (notifyType == HGWsMessageNotifyType.ROOM_FOLLOW || notifyType == HGWsMessageNotifyType.ROOM_PRESENT) {
                            updateMessage(msg);
                        } else if (notifyType == HGWsMessageNotifyType.LEAVE_ROOM) {
                            // A leave notice without a user id is dropped entirely: no chat line
                            // and no removal from the audience list.
                            if (!Util.isEmpty(user.getId())) {
                                messageNotify.setMessage("" + user.getName() + " 退出直播间");
                                msg.setContent(messageNotify);
                                updateMessage(msg);
                                leaveRoomData(user);
                            }
                            //关闭聊天
                        } else if (notifyType == HGWsMessageNotifyType.CLOSE_COMMENT) {
                            isAllowComment = false;
                            //直播关闭
                        } else if (notifyType == HGWsMessageNotifyType.MANAGER_STOP_LIVE || notifyType == HGWsMessageNotifyType.LIVE_CLOSE) {
                            // Both notify types set isLiveClose, but only MANAGER_STOP_LIVE also
                            // tells the callback to stop pushing with stopPush(false).
                            isLiveClose = true;
                            //主播关闭直播间
                            if (notifyType == HGWsMessageNotifyType.MANAGER_STOP_LIVE)
                                callback.stopPush(false);
                            // When the server sends no text, the anchor_live_close string resource
                            // is shown in the chat instead.
                            if (TextUtils.isEmpty(messageNotify.getMessage()))
                                messageNotify.setMessage(getString(R.string.anchor_live_close));
                            msg.setContent(messageNotify);
                            updateMessage(msg);

                            // Only non-anchor viewers get a refresh: callback.refresh(true) is
                            // posted 500 ms later on the handler from Util.getHandler.
                            if (bean.getIs_anchor() == 1) {
                            } else {
                                //非当前主播
                                Util.getHandler(mContext).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.refresh(true);
                                    }
                                }, 500);
                            }
                            //发公告
                        } else if (notifyType == HGWsMessageNotifyType.PUBLISH_NOTICE) {
                            if (!isTranscoding && !isLiveClose) {
                            }
                            //送礼物
                        } else if (notifyType == HGWsMessageNotifyType.SEND_GIFT) {
                            // The chat line becomes the sender's name, then the literal "送出", then
                            // the gift name taken from the original message text. Gifts from
                            // senders without an id are not shown.
                            if (!Util.isEmpty(user.getId())) {
                                String gift_name = messageNotify.getMessage();
                                messageNotify.setMessage( user.getName() + "送出" + gift_name);
                                msg.setContent(messageNotify);
                                updateMessage(msg);
                            }
                        } else if (notifyType == HGWsMessageNotifyType.AUTO_CHECK_COMMENT) {
                            //是否自动审核
                            if (messageNotify.isAutoAuditOpen()) {
                                isCommentAutoAudit = true;
                            } else {
                                isCommentAutoAudit = false;
                            }
                        } else if (notifyType == HGWsMessageNotifyType.LIVE_OPEN) {
                            //开启直播
                            if (bean.getIs_anchor() == 1) {

                            } else {
                                if (msg.getContent() != null) {
                                    HGWsNotifyMessage notifyMessage = (HGWsNotifyMessage) msg.getContent();

                                }
                            }
                        } else if (notifyType == HGWsMessageNotifyType.LIVE_GOODS_STATE_CHANGE) {
                            //状态变更
                            HGWsNotifyMessage notifyMessage = (HGWsNotifyMessage) msg.getContent();
                            AnchorLiveGoodsBean goodsBean = new AnchorLiveGoodsBean();
                            goodsBean.setGoods_image(notifyMessage.getGoods_image());
                            goodsBean.setGoods_id(notifyMessage.getGoodId());
                            goodsBean.setGoods_name(notifyMessage.getGoods_name());
                            goodsBean.setPrice(notifyMessage.getGoods_price());
                            goodsBean.setPromote_url(notifyMessage.getPromote_url());
                            String on_screen = notifyMessage.getStatus();

                            if (TextUtils.equals("1", on_screen)
                                    || TextUtils.equals("0", on_screen)) {
                                goodsBean.setOn_screen(on_screen);
                                updateRecommendGoods(goodsBean);
                            } else {
                                updateRecommendGoods(null);
                            }
                        }
                        break;
                    case GIFT:
                        break;
                    default:
                        break;
                }
            }
        });
        // The socket host comes from the "cloud_live_socket" entry of api_data, with an empty
        // default when it is absent.
        String ws_url = ConfigureUtils.getMultiValue( api_data, "cloud_live_socket", "");
        AnchorShowWSManager.get().setWssServerHost(ws_url);
        AnchorShowUserInfo user = new AnchorShowUserInfo();

        // Without a login token the user is registered as a guest with id "-1". Otherwise the
        // global user id, name and avatar are used, with an empty avatar replaced by "".
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            user.setId("-1");
            user.setName("游客");
            user.setPortrait("");
        } else {
            user.setId(Variable.SETTING_USER_ID);
            user.setName(Variable.SETTING_USER_NAME);
            if (Util.isEmpty(Variable.SETTING_USER_AVATAR)) {
                user.setPortrait("");
            } else {
                user.setPortrait(Variable.SETTING_USER_AVATAR);
            }
        }
        // The connection token comes from the room bean, not from the user settings.
        user.setToken(bean.getRongyun_token());
        AnchorShowWSManager.get().register( mContext, user, bean.getId());
    }

    /**
     * 用户进入
     *
     * @param user
     */
    public void enterRoomData(AnchorShowUserInfo user) {
        //观看人数改变
        int watUser = ConvertUtils.toInt(bean.getWatch_num());
        // watch_num is stored as a string, so it is parsed with ConvertUtils.toInt, incremented
        // and written back. For example, "41" becomes "42", after which the setAudienceNum hook
        // redraws the count.
        watUser++;
        bean.setWatch_num(watUser + "");
        setAudienceNum();

        if (audienceAdapter != null)
            audienceAdapter.appendNewData(user);
    }

    /**
     * 用户离开
     *
     * @param user
     */
    public void leaveRoomData(AnchorShowUserInfo user) {
        // Leaving removes the user from the adapter but does not lower watch_num.
        if (audienceAdapter != null)
            audienceAdapter.deleteData(user);
    }

    /**
     * 设置观看人数
     */
    protected void setAudienceNum() {
    }

    /**
     * 填充聊天室list
     *
     * @param message
     */
    public void updateMessage(HGWsMessage message) {
        // Each chat line, including rewritten notify text, goes through here to the chat view.
        chatView.updateMessage(message);
    }

    /**
     * 不显示更新推荐商品,如需显示在子类自定义更新
     *
     * @param goodsBean
     */
    @Override
    public void updateRecommendGoods(AnchorLiveGoodsBean goodsBean) {
    }

    //设置《关注》按钮的状态
    @Override
    public void follow(String gwid, boolean canFollow) {
        //建议重写此方法，并通知UI更新显示
        showToast("关注 " + canFollow);
    }

    //设置《预约》按钮的状态
    @Override
    public void order(String gwid, boolean canOrder) {
        //建议重写此方法，并通知UI更新显示
        showToast("预约 " + canOrder);
    }

    //显示《商品列表》ui
    @Override
    public void showShoppingPop() {
        //建议重写此方法，并通知UI更新显示
        showToast("展示商品列表");
    }

    //显示《评论》ui
    @Override
    public void showCommentPop() {
        // Setting this flag makes the next keyboard-shown layout pass scroll the content once, so
        // the edit box ends up above the keyboard.
        shouldAdjustKeyboard = true;
        bottomView.setVisibility(View.GONE);
        chatViewEdit.setVisibility(View.VISIBLE);
        AnchorShowUtil.showViewSoftkeyborad(mActivity);

        //建议重写此方法，并通知UI更新显示
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is requested 400 ms after the keyboard call. The null check guards a view
                // that may be gone by then.
                if (chatViewEdit != null) chatViewEdit.requestEditFocus();
            }
        }, 400);
    }


    @Override
    public void delete() {
    }
    //显示《排行》ui
    @Override
    public void showRank() {
    }

    //显示《公告》ui
    @Override
    public void showNotice() {
    }

    //显示《其他直播间》ui
    @Override
    public void showOtherRoomPop() {

    }
    //显示《分享》ui
    @Override
    public void showSharePop() {
        //建议重写此方法，并通知UI更新显示
        showToast("弹出分享框");
    }
    //显示《礼物》ui
    @Override
    public void showGiftPanelPop() {
        //建议重写此方法，并通知UI更新显示
        showToast("送礼物");
    }
    //点赞动画
    @Override
    public void updateHeartAnim(int dingCount) {
        //建议重写此方法，并通知UI更新显示
        showToast("点赞" + dingCount);
    }


    @Override
    public void startPush() {
    }

    @Override
    public void stopPush() {
    }

    @Override
    public void refresh(boolean refresh) {
        // Forwards only when a callback has been registered through addCallBack.
        if (callback != null) {
            callback.refresh(refresh);
        }
    }

    /**
     * 直播间用户菜单
     */
    @Override
    public void showUserMenuPop(View refView) {
        showToast("用户端菜单弹出框");
        //建议重写此方法，并通知UI更新显示
    }

    /**
     * 主播菜单
     */
    @Override
    public void showHostMenuPop(View view) {
        showToast("主播端菜单弹出框");
        //建议重写此方法，并通知UI更新显示
    }


    @Override
    public void sendMessage(String msg) {
        // The default only shows a toast. Subclasses override this to actually post the comment
        // typed in chatViewEdit.
        showToast("评论 " + msg);
    }

    /**
     * 整理观众数量显示格式
     *
     * @return
     */
    protected String getAudienceNum() {
        // watch_num is parsed to an int. Counts above 10000 are divided by 10000, rounded by
        // ConvertUtils.round to one decimal and suffixed with "万". For example, 12345 gives
        // 1.2345, shown at one decimal place. Exactly 10000 stays "10000", and a negative count
        // shows "0".
        int audienceNum = ConvertUtils.toInt(bean.getWatch_num());
        String audience = "";
        if (audienceNum > 10000) {
            audience += ConvertUtils.round((float) (audienceNum * 1.0 / 10000), 1) + "万";
        } else if (audienceNum >= 0) {
            audience += "" + audienceNum;
        } else {
            audience += "0";
        }
        return audience;
    }

    /**
     * 加载观众列表数据
     */
    private void loadAudience() {
        // The list is POSTed for with chatroom_id, count "6" and order "2" to the ChatroomInfo
        // URL. There is no error listener, and only a non-empty parsed list makes the view visible
        // and replaces the adapter contents; an empty or failed reply leaves the list as it was.
        String url = ConfigureUtils.getUrl(api_data, "ChatroomInfo");

        HashMap<String, Object> pdata = new HashMap<>();
        pdata.put("chatroom_id", bean.getChatroom_id());
        pdata.put("count", "6");
        pdata.put("order", "2");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                ArrayList<AnchorShowUserInfo> users = AnchorShowJsonUtil.getRoomAudienceList(s);
                if (users != null && users.size() > 0) {
                    audienceList.setVisibility(View.VISIBLE);
                    audienceAdapter.clearData();
                    audienceAdapter.appendData(users);
                }
            }
        }, null, pdata);
    }

    /**
     * Root height minus the bottom of the visible frame gives the space covered by the keyboard.
     * For example, with a root of 2000 and r.bottom of 1200 the keypad height is 800, and if
     * Variable.HEIGHT is 2000 the threshold is 500, so the keyboard counts as shown.
     */
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            centerViewRoot.getWindowVisibleDisplayFrame(r);
            int screenHeight = centerViewRoot.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;

            // 1/4
            int validHeight = Variable.HEIGHT / 4;
            // keyBoardHeight is set to the threshold, not to the measured keypad height.
            keyBoardHeight = validHeight;
            //软键盘弹出
            if (keypadHeight > validHeight) {
                chatViewEdit.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                if (shouldAdjustKeyboard) {
                    shouldAdjustKeyboard = false;
                    int[] location = new int[2];
                    chatViewEdit.getLocationInWindow(location);
                    int pickupEditTextH = location[1];
                    // The scroll is the edit box's top in the window plus its height, minus the
                    // visible bottom. For example, a top of 1700, a height of 120 and r.bottom of
                    // 1200 give a scroll of 620, which lifts the box's bottom to the keyboard's
                    // top edge.
                    int adjustHeight = pickupEditTextH + chatViewEdit.getHeight() - r.bottom;
                    centerViewRoot.scrollTo(0, adjustHeight);
                }

            } else {
                //软键盘消失
                chatViewEdit.setVisibility(View.GONE);
                // Any layout pass with the keyboard below the threshold hides the edit box, shows
                // the bottom bar and resets the scroll. An edit box opened without the keyboard
                // rising is therefore closed again on the next layout.
                bottomView.setVisibility(View.VISIBLE);
                centerViewRoot.scrollTo(0, 0);
            }
        }
    };

}

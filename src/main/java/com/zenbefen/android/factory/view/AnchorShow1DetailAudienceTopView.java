/*
 * Provides the header overlay for the audience side of an anchor show detail screen. It inflates a
 * layout, binds the anchor avatar and name and a status badge, then switches widgets on
 * time_status. Status 0 shows the start time and a reservation button, 1 shows a watch count and a
 * horizontal live viewer list, and 2 shows only the count. setModuleData must run before setData,
 * because setData reads module_data. setActivity and setData must run before any tap, because the
 * handlers read mActivity and detailBean. Reservation and follow taps post to URLs looked up in
 * api_data, and on success they flip the bean's remind flag or the isFollowed field and restyle
 * the buttons.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModAnchorShowStyle1DetailActivity;
import com.zenbefen.android.factory.adapter.AnchorShow1DetailAudienceAdapter;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.dialog.AnchorShow1Dialog;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观众界面头部view
 */
public class AnchorShow1DetailAudienceTopView extends FrameLayout {
    /**
     * Log tag, written only when a reservation request succeeds.
     */
    private final static String TAG = "AnchorShow1DetailAudienceTopView";
    /**
     * Key looked up in api_data through ConfigureUtils.getUrl to get the reservation endpoint used
     * by orderAnchorShow.
     */
    private static final String KEY_REMIND = "anchorShowRemind"; //预约接口

    //root_view
    protected View root_view;

    //返回按钮view
    private ImageView detail_back;

    //主播信息
    private RelativeLayout anchorshow1_detail_anchor_view;
    private CircleImageView detail_anchor_avatar;

    /**
     * Member badge beside the avatar; setData makes it visible for every status.
     */
    private View detail_anchor_member_sign;

    private TextView detail_anchor_name;

    /**
     * Passed on to the login flow and to the anchor info dialog.
     */
    private String sign;

    /**
     * Module configuration; showOrder(boolean) reads "attrs/openRemind" from it to decide whether
     * reservations exist at all.
     */
    private Map<String, String> module_data;

    /**
     * Maps endpoint names ("ChatroomInfo", KEY_REMIND, "anchor_care", "anchor_cancelCare") to URLs
     * through ConfigureUtils.getUrl.
     */
    private Map<String, String> api_data;

    //直播状态
    private LinearLayout detail_video_status_view;
    private View detail_video_status_sign;
    private TextView detail_video_status_tv;

    //订阅，关注 直播预约时间 //看多少
    private LinearLayout detail_audience_time_view;
    /**
     * Watch count shown during the preview state (status 0); live and replay use audience_num
     * instead.
     */
    private TextView detail_audience_time_num;
    private TextView detail_audience_time_data;
    /**
     * Reservation toggle; its text and background follow the bean's isRemind flag.
     */
    private TextView tvOrder;
    private TextView audience_num;

    private ImageView ivFollow;           //关注

    //观众列表
    private RecyclerView detail_audience_rv;
    /**
     * Created only by initAudienceView on the live path and null otherwise, which is why
     * updateAudience checks it before touching the list.
     */
    private AnchorShow1DetailAudienceAdapter audienceAdapter;

    //详情bean
    private AnchorShowBean detailBean;

    /**
     * Pixel size of the compound drawables on the two count labels, from 7dp by 9dp; set in init
     * before initView applies them.
     */
    private int iconWidth, iconHeight;

    //退出直播弹窗
    private AnchorShow1Dialog closeDialog;

    protected Context mContext;

    /**
     * Local follow state that picks the endpoint in followAction and the icon in
     * updateFollowState; seeded from is_care in setData and flipped only when a follow request
     * succeeds.
     */
    private boolean isFollowed = false;

    /**
     * 构造方法
     *
     * @param context
     */
    public AnchorShow1DetailAudienceTopView(@NonNull Context context) {
        // Chains to the three-argument constructor with no attributes.
        this(context, null);
    }

    public AnchorShow1DetailAudienceTopView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        // Chains with default style 0, so every constructor ends in the same init.
        this(context, attributeSet, 0);
    }

    public AnchorShow1DetailAudienceTopView(@NonNull Context context, @Nullable AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        // Stored before init, because init inflates the layout with this context.
        this.mContext = context;
        init();
    }


    /**
     * Keeps the map references given, without copying them, and returns this so it can be chained
     * with setActivity.
     */
    public AnchorShow1DetailAudienceTopView setModuleData(String sign, Map<String, String> module_data, Map<String, String> api_data) {
        this.sign = sign;
        this.module_data = module_data;
        this.api_data = api_data;
        return this;
    }

    /**
     * 初始化布局
     */
    protected void init() {
        //加载view
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_detail_video_topview, null);
        // Computed before initView, which passes these sizes to Util.setCompoundDrawables.
        iconWidth = SizeUtils.dp2px(7);
        iconHeight = SizeUtils.dp2px(9);
        // The layout was inflated with a null parent, so its root's XML layout params are dropped
        // and addView gives it FrameLayout default params.
        addView(root_view);
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {

        //顶部
        detail_back = root_view.findViewById(R.id.anchorshow1_detail_back);
        anchorshow1_detail_anchor_view = root_view.findViewById(R.id.anchorshow1_detail_anchor_view);
        detail_anchor_avatar = root_view.findViewById(R.id.anchorshow1_detail_anchor_avatar);
        detail_anchor_member_sign = (View) root_view.findViewById(R.id.anchorshow1_detail_anchor_member_sign);
        detail_anchor_name = root_view.findViewById(R.id.anchorshow1_detail_anchor_name);

        //直播状态
        detail_video_status_view = root_view.findViewById(R.id.anchorshow1_detail_video_status_view);
        detail_video_status_sign = root_view.findViewById(R.id.anchorshow1_detail_video_status_sign);
        detail_video_status_tv = root_view.findViewById(R.id.anchorshow1_detail_video_status_tv);

        //直播等待时间
        detail_audience_time_view = root_view.findViewById(R.id.anchorshow1_audience_time_view);
        detail_audience_time_num = root_view.findViewById(R.id.anchorshow1_audience_time_num);
        detail_audience_time_data = root_view.findViewById(R.id.anchorshow1_audience_time_data);
        tvOrder = root_view.findViewById(R.id.tv_order);
        ivFollow = root_view.findViewById(R.id.anchorshow1_detail_anchor_follow);

        audience_num = root_view.findViewById(R.id.anchorshow1_audience_num);

        //观众列表
        detail_audience_rv = root_view.findViewById(R.id.anchorshow1_detail_audience_rv);

        // Sizes the drawables on both count labels to the 7 by 9 dp computed in init.
        Util.setCompoundDrawables(detail_audience_time_num, iconWidth, iconHeight, 0);
        Util.setCompoundDrawables(audience_num, iconWidth, iconHeight, 0);
    }

    /**
     * 初始化监听
     */
    private void initListener() {

        //点击头像
        anchorshow1_detail_anchor_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                    // Opens the anchor info dialog on mActivity's fragment manager, passing the
                    // user detail built from detailBean; needs setActivity and setData to have
                    // run.
                    AnchorShow1GotoUtil.showAnchorInfoDialog(sign, mActivity.getSupportFragmentManager(), detailBean.getAnchorId(),
                            AnchorShowDataUtil.loadUserDetail(detailBean));

            }
        });

        //点击返回，有关闭点击
        detail_back.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Only a live show (status 1) asks for confirmation before leaving; the dialog is
                // built on the first tap and reused afterwards.
                if (detailBean.getTime_status() == 1) {
                    if (closeDialog == null) {
                        closeDialog = getPlayCloseDialog(mContext);
                    }
                    closeDialog.show();
                } else {
                    // Preview and replay leave at once through the activity.
                    mActivity.goBack();
                }
            }
        });

        //预约
        tvOrder.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty token sends the user to login; the success callback is empty, so the
                // user must tap again to reserve after logging in.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                    return;
                }

                // orderAnchorShow chooses open or close from the bean's current isRemind flag.
                orderAnchorShow(detailBean);
            }
        });

        // 关注
        ivFollow.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // First gate: no stored token starts login for the context's class, and nothing
                // runs after it.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                    return;
                }
                // Second gate: if MemberManager reports no login, the success callback runs
                // followAction, so the follow goes on after login.
                if (!MemberManager.isUserLogin()) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mActivity.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            followAction();
                        }
                    });
                    return;
                }
                followAction();
            }
        });
    }

    /**
     * 显示或隐藏观众信息
     *
     * @param isShow
     */
    public void showOrHideChatView(boolean isShow) {
        // INVISIBLE rather than GONE keeps the layout space, so the other header views do not
        // shift when the anchor block is hidden.
        if (isShow) {
            //显示内容
            Util.setVisibility(anchorshow1_detail_anchor_view, VISIBLE);
        } else {
            //不显示内容
            Util.setVisibility(anchorshow1_detail_anchor_view, INVISIBLE);
        }
        //直播类型  0：直播预告  1：直播中  2：回放或视频
        switch (detailBean.getTime_status()) {
            case 0:
                if (isShow) {
                    Util.setVisibility(detail_audience_time_view, VISIBLE);
                } else {
                    Util.setVisibility(detail_audience_time_view, INVISIBLE);
                }

                break;
            // A live show toggles both the count and the viewer list, matching what setData made
            // visible.
            case 1:
                if (isShow) {
                    Util.setVisibility(audience_num, VISIBLE);
                    Util.setVisibility(detail_audience_rv, VISIBLE);
                } else {
                    Util.setVisibility(audience_num, INVISIBLE);
                    Util.setVisibility(detail_audience_rv, INVISIBLE);
                }
                break;
            // Replay only has the count; setData leaves its list GONE.
            case 2:
                if (isShow) {
                    Util.setVisibility(audience_num, VISIBLE);
                } else {
                    Util.setVisibility(audience_num, INVISIBLE);
                }
                break;
        }
    }

    /**
     * 关注、订阅---0,直播---1,点播--2
     * 从外部设置数据
     *
     * @param anchorShowBean
     */
    public void setData(AnchorShowBean anchorShowBean) {
        // Kept by reference; updateAudience and the reservation callback later change this same
        // object.
        this.detailBean = anchorShowBean;

        //主播数据
        ImageLoaderUtil.loadingImg(mContext, detailBean.getAnchorAvatar(), detail_anchor_avatar,
                R.drawable.anchorshow1_header_icon, Util.dip2px(25), Util.dip2px(25));
        Util.setTextView(detail_anchor_name, detailBean.getAnchorName());
        Util.setVisibility(detail_anchor_member_sign, View.VISIBLE);

        //直播状态
        if (detailBean.getTime_status() == 0) {
            // All three statuses share one helper and differ only in the badge drawable; any other
            // status hides the badge with GONE.
            AnchorShowUtil.setItemStatus(detail_video_status_view, detail_video_status_sign, detail_video_status_tv,
                    detailBean.getTime_status_text(), R.drawable.anchorshow1_notice_sign);
        } else if (detailBean.getTime_status() == 1) {
            AnchorShowUtil.setItemStatus(detail_video_status_view, detail_video_status_sign, detail_video_status_tv,
                    detailBean.getTime_status_text(), R.drawable.anchorshow1_live_sign);
        } else if (detailBean.getTime_status() == 2) {
            AnchorShowUtil.setItemStatus(detail_video_status_view, detail_video_status_sign, detail_video_status_tv,
                    detailBean.getTime_status_text(), R.drawable.anchorshow1_record_sign);
        } else {
            Util.setVisibility(detail_video_status_view, View.GONE);
        }

        //动态性的切换头部View view
        switch (detailBean.getTime_status()) {
            // Preview: shows the start time block and the reservation button, and hides the live
            // count and the list.
            case 0: //直播预告  订阅 关注  直播预约时间 显示  看多少
                Util.setVisibility(detail_audience_time_view, View.VISIBLE);
                Util.setVisibility(audience_num, View.GONE);
                Util.setVisibility(detail_audience_rv,View.GONE);
                // Sets visibility from module config first; the isRemind branch below then sets
                // the button's text and background.
                showOrder(true);
                setAudienceNum(detail_audience_time_num);
                // start_time is taken as seconds and multiplied by 1000 for the millisecond
                // formatter, so "1500" becomes 1500000 ms.
                Util.setTextView(detail_audience_time_data, String.format(ResourceUtils.getString(R.string.anchorshow1_start_time),
                        DataConvertUtil.timestampToString(ConvertUtils.toLong(detailBean.getStart_time()) * 1000, "yyyy-MM-dd HH:mm")));
                if (detailBean.isRemind()) {
                    showCancleOrder();
                } else {
                    showOrder();
                }
                break;
            // Live: shows the count and the viewer list, and hides the reservation button.
            case 1://直播中  预约时间 隐藏  显示直播中人数和观众列表
                Util.setVisibility(detail_audience_time_view, View.GONE);
                Util.setVisibility(audience_num, View.VISIBLE);
                Util.setVisibility(detail_audience_rv, View.VISIBLE);
                showOrder(false);
                setAudienceNum(audience_num);
                // The adapter must exist before getAudienceList, because its success callback
                // writes into it.
                initAudienceView();
                getAudienceList();
                break;
            // Replay: shows the count only.
            case 2: //直播回看  订阅 关注 直播预约时间 隐藏  看多少
                Util.setVisibility(detail_audience_time_view, View.GONE);
                Util.setVisibility(audience_num, View.VISIBLE);
                Util.setVisibility(detail_audience_rv,View.GONE);
                showOrder(false);
                setAudienceNum(audience_num);
                break;
        }

        //关注状态
        isFollowed = detailBean.getIs_care() == 1;
        updateFollowState();

    }

    /**
     * 直播中观众列表相关
     */
    private void initAudienceView() {
        //初始化在线人数列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Not stacking from the end keeps the first viewer at the start of the horizontal row.
        linearLayoutManager.setStackFromEnd(false);//正数第一个显示在最前面

        detail_audience_rv.setLayoutManager(linearLayoutManager);
        audienceAdapter = new AnchorShow1DetailAudienceAdapter(mContext);
        detail_audience_rv.setAdapter(audienceAdapter);
        // Adds a 6dp gap on the right of every viewer item.
        detail_audience_rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = Util.toDip(6);
            }
        });
    }


    /**
     * 赋值状态的显示
     *
     * @param audienceNum
     */
    private void setAudienceNum(TextView audienceNum) {
        // Values above 10000 are shown in units of ten thousand with one decimal: "12345" gives
        // 1.2345, rounded to 1.2, and shows "1.2万". Exactly 10000 stays "10000", and a negative
        // value shows "0".
        int auNum = ConvertUtils.toInt(detailBean.getWatch_num());
        if (auNum > 10000) {
            double wan = (double) auNum * 1.0 / 10000;
            Util.setTextView(audienceNum, ConvertUtils.round((float) wan, 1) + "万");
        } else if (auNum >= 0) {
            Util.setTextView(audienceNum, auNum + "");
        } else {
            Util.setTextView(audienceNum, "0");
        }
    }

    /**
     * One callback serves both follow and unfollow. The toast is chosen from the state before the
     * flip, then isFollowed is inverted, posted as "event_follow_anchor" and applied to the icon.
     */
    private AnchorShowDataUtil.OnDataResponse dataResponse = new AnchorShowDataUtil.OnDataResponse() {
        @Override
        public void onResponse(Object data) {
            if (isFollowed) {
                ToastUtil.showToast(mContext, "取消关注");
            } else {
                ToastUtil.showToast(mContext, "关注成功");
            }
            isFollowed = !isFollowed;
            EventUtil.getInstance().post("event_follow_anchor", isFollowed);
            updateFollowState();
        }

        @Override
        public void onFail(int code, String msg) {
            // On failure the server message is shown and isFollowed stays as it was.
            ToastUtil.showToast(mContext, msg);
        }

        @Override
        public void onEmpty() {

        }
    };

    /**
     * 请求接口，获取观众列表层级
     */
    private void getAudienceList() {
        // Fetches the viewer list for the bean's chatroom, with fixed count "6" and order "2"
        // parameters; only the success listener updates the list.
        String url = ConfigureUtils.getUrl(api_data, "ChatroomInfo");
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatroom_id", detailBean.getChatroom_id());
        params.put("count", "6");
        params.put("order", "2");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        ArrayList<AnchorShowUserInfo> audienceList = AnchorShowJsonUtil.getRoomAudienceList(response);
                        // A null or empty result keeps the current entries; a non-empty one
                        // replaces them all.
                        if (audienceList != null && audienceList.size() > 0) {
                            audienceAdapter.clearData();
                            audienceAdapter.appendData(audienceList);
                        }
                    }
                }
                , null,
                params);
    }

    /**
     * 给外部提供接口，更新进入和离开直播观众
     *
     * @param isEnter 进入/离开
     * @param user
     */
    public void updateAudience(boolean isEnter, AnchorShowUserInfo user) {

        //直播人数改变
        if (isEnter) {
            // Only an entering viewer changes the count, for example "99" becomes "100"; a leaving
            // viewer does not lower it.
            int auNum = ConvertUtils.toInt(detailBean.getWatch_num());
            detailBean.setWatch_num((auNum + 1) + "");
            // Writes the new count to whichever label setData showed for the current status.
            switch (detailBean.getTime_status()) {
                case 0:
                    setAudienceNum(detail_audience_time_num);
                    break;
                case 1:
                    setAudienceNum(audience_num);
                    break;
                case 2:
                    setAudienceNum(audience_num);
                    break;
            }
        }
        // The count is updated even when no user is given; the list update needs both a user and
        // an adapter, and the adapter exists only for a live show.
        if (user == null) {
            return;
        }
        if (audienceAdapter == null) {
            return;
        }
        if (isEnter) {
            audienceAdapter.appendNewData(user);
        } else {
            audienceAdapter.deleteData(user);
        }
    }


    /**
     * 退出视频播放对话框
     *
     * @param context
     * @return
     */
    public AnchorShow1Dialog getPlayCloseDialog(final Context context) {
        // The dialog's text and buttons are set in onShow, each time it is shown, using strings
        // from the given context.
        final AnchorShow1Dialog mCloseDialog = new AnchorShow1Dialog(context);
        mCloseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                String dialog_content = ResourceUtils.getString(context, R.string.anchorshow1_play_close);
                String dialog_cancel = ResourceUtils.getString(context, R.string.anchorshow1_dialog_cancel);
                String dialog_submit = ResourceUtils.getString(context, R.string.anchorshow1_dialog_submit);

                mCloseDialog.initDialog(dialog_content, dialog_cancel, dialog_submit, new AnchorShow1Dialog.DialogEventClickListener() {
                    @Override
                    public void onSubmit() {
                        // Confirming leaves through the activity set by setActivity; cancel runs
                        // no code of its own.
                        mActivity.goBack();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        return mCloseDialog;

    }

    /**
     * Returns the same back button bound in initView.
     */
    public ImageView getBackView() {
        return detail_back;
    }

    //=====================预约相关===============================

    /**
     * 预约/取消预约
     */
    private void orderAnchorShow(AnchorShowBean anchorShowBean) {
        // The reservation URL comes from api_data under KEY_REMIND; the show id is sent as both id
        // and activity_id.
        String url = ConfigureUtils.getUrl(api_data, KEY_REMIND);
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("id", anchorShowBean.getId());
        params.put("activity_id", anchorShowBean.getId());
        // The op is the opposite of the current state: close when already reserved, open
        // otherwise.
        if (anchorShowBean.isRemind()) {
            params.put("op", "close");
        } else {
            params.put("op", "open");
        }
        // The request is made through the application context, while the toasts use mContext.
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).post(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response);
                            String error = JsonUtil.parseJsonBykey(object, "ErrorCode");
                            String text = JsonUtil.parseJsonBykey(object, "ErrorText");

                            // An ErrorCode of "0" counts as success. ErrorText is preferred for
                            // the toast when it is not empty, and the fixed message is used
                            // otherwise.
                            if (TextUtils.equals(error, "0")) {
                                if (!Util.isEmpty(text)) {
                                    CustomToast.showToast(mContext, text, 102);
                                } else {
                                    CustomToast.showToast(mContext, "预约成功", 102);
                                }
                                // On success the bean's flag is flipped and the button restyled,
                                // so the next tap sends the opposite op.
                                if (anchorShowBean.isRemind()) {
                                    anchorShowBean.setRemind(false);
                                    showOrder();
                                } else {
                                    anchorShowBean.setRemind(true);
                                    showCancleOrder();
                                }
                                LogUtil.i(TAG, "order vr success");
                            } else {
                                // A non-zero ErrorCode leaves the flag and the button unchanged.
                                if (!Util.isEmpty(text)) {
                                    CustomToast.showToast(mContext, text, 101);
                                } else {
                                    CustomToast.showToast(mContext, "预约失败，请重试", 101);
                                }
                            }

                        } catch (JSONException e) {
                            // A response that is not valid JSON is reported as a failed
                            // reservation.
                            e.printStackTrace();
                            CustomToast.showToast(mContext, "预约失败，请重试", 101);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    // Network errors run no code, so nothing is shown and the state stays as it
                    // was.
                    @Override
                    public void errorResponse(String ex) {

                    }
                },
                params);
    }

    /**
     * 改变样式
     */
    private void showOrder() {
        // Style for "not reserved". It sets only text and background; visibility is handled by the
        // boolean overload.
        tvOrder.setText("预约");
        tvOrder.setBackgroundResource(R.drawable.anchorshow1_order_item_bg);
    }

    /**
     * 改变样式
     */
    private void showCancleOrder() {
        // Style for "already reserved", shown while isRemind is true.
        tvOrder.setText("取消");
        tvOrder.setBackgroundResource(R.drawable.anchorshow1_cancle_order_item_bg);
    }

    /**
     * 显示预约按钮
     */
    private void showOrder(boolean isShow) {

        // Returns early if the view was not found, so no visibility change is attempted.
        if (tvOrder == null) {
            return;
        }
        // openRemind defaults to "0", and if it fails to convert it falls back to false. When it
        // is off, the button is GONE whatever isShow says.
        boolean openOrder = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openRemind", "0"), false);
        // 是否开启预约
        if (!openOrder) {
            Util.setVisibility(tvOrder, View.GONE);
        } else {
            if (isShow) {
                Util.setVisibility(tvOrder, View.VISIBLE);
            } else {
                Util.setVisibility(tvOrder, View.GONE);
            }
        }
    }

    // 传入Activity
    protected ModAnchorShowStyle1DetailActivity mActivity;

    /**
     * Stores the host activity used for back navigation, the close dialog and the anchor info
     * dialog; returns this for chaining.
     */
    public AnchorShow1DetailAudienceTopView setActivity(ModAnchorShowStyle1DetailActivity anchorshow1DetailActivity) {

        this.mActivity = anchorshow1DetailActivity;
        return this;
    }

    //=========== 关注相关 ===============

    // 关注用户
    private void followAction() {
        // Does nothing until setData has supplied a bean.
        if (detailBean != null) {
            String url = "";
            if (isFollowed) {
                // The anchor id and token are appended with '&', so the configured URL is expected
                // to already carry a query string. Which endpoint is called depends on isFollowed.
                url = ConfigureUtils.getUrl(api_data, "anchor_cancelCare") + "&anchor_id=" + detailBean.getAnchorId() + "&access_token=" + Variable.SETTING_USER_TOKEN;
            } else {
                url = ConfigureUtils.getUrl(api_data, "anchor_care") + "&anchor_id=" + detailBean.getAnchorId() + "&access_token=" + Variable.SETTING_USER_TOKEN;
            }
            // The result comes back through dataResponse, which flips isFollowed only on success.
            AnchorShowDataUtil.userFollowAction(mContext, url, dataResponse);
        }
    }

    /** 更新关注状态 */
    private void updateFollowState() {
        // 更新按钮样式
        if (isFollowed) {
            // The icon depends only on isFollowed, so this must be called after every change to
            // it.
            ThemeUtil.setImageResource(ivFollow, R.drawable.anchorshow1_icon_followed);
        } else {
            ThemeUtil.setImageResource(ivFollow, R.drawable.anchorshow1_icon_follow);
        }

    }
}

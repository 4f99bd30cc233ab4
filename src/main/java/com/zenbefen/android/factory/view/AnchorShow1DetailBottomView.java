/*
 * Builds the bottom bar of a live-show detail screen: a chat entry, a gift button, a heart count
 * and a row of icon buttons (clear, host functions, more, share, refresh). The buttons are created
 * in code and placed into menuRoot according to role and display style. Each tap is forwarded to
 * the OnBottomViewListener as one of the BOTTOM_ACTION_* codes. Callers set newLiveDelivery first,
 * which picks the icon set, then call setIsAnchor, which rebuilds the row for that style and role.
 * timeStatus and isAllowReward are reapplied by checkMenuState, which also shows or hides the bar,
 * and checkSilenceState loads the mute state and switches the chat entry between muted and active.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

public class AnchorShow1DetailBottomView extends FrameLayout {
    /**
     * 输入聊天信息
     */
    public static final int BOTTOM_ACTION_CHAT = 0;

    /**
     * 显示聊天信息状态
     */
    public static final int BOTTOM_ACTION_SHOW_CHAT = 1;

    /**
     * 分享
     */
    public static final int BOTTOM_ACTION_SHARE = 2;

    /**
     * 更新
     */
    public static final int BOTTOM_ACTION_UPDATE = 3;

    /**
     * 主播操作页
     */
    public static final int BOTTOM_ACTION_ANCHOR_ACTION = 4;

    /**
     * 礼物
     */
    public static final int BOTTOM_ACTION_GIFT = 5;

    /**
     * 展开更多
     */
    public static final int BOTTOM_ACTION_SHOW_MENU = 6;

    protected View root_view;
    protected Context mContext;

    public OnBottomViewListener bottomViewListener;

    private TextView anchorshow1_detail_chat;
    private ImageView anchorshow1_detail_gift;
    private View giftRoot;

    private LinearLayout menuRoot;
    public ImageView menuMore;
    public ImageView menuHostFunc;
    private ImageView menuClear;
    private ImageView menuShare;
    private ImageView menuRefresh;
    
    private boolean silenceState;//禁言状态
    //主播状态标示，2直播结束
    private int timeStatus = -1;
    /**
     * Tag marking the button in the current menu row that stays VISIBLE when checkMenuState hides
     * the rest; setIsAnchor puts it on menuClear or menuMore, and no shown code removes it again.
     */
    public final String ignoreTag = "ignore";
    public boolean isAnchor = false;
    public boolean isAllowReward = false;

    private TextView tvHeartNum;
    private ImageView anchorshow1_detail_heart;

    private boolean newLiveDelivery = false;

    public void setOnBottomViewListener(OnBottomViewListener bottomViewListener) {
        this.bottomViewListener = bottomViewListener;
    }
    public View getHostMenu() {
        return menuHostFunc;
    }
    public View getMenuMore() {
        return menuMore;
    }

    public AnchorShow1DetailBottomView(@NonNull Context context) {
        this(context, null);
    }


    public AnchorShow1DetailBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AnchorShow1DetailBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    protected void init() {
        // Inflating with a null parent drops the root's layout_* attributes; addView then gives
        // the root default FrameLayout params.
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_detail_video_bottomview, null);
        addView(root_view);
        initView();
        initListener();
    }

    private void initView() {
        anchorshow1_detail_chat = (TextView) root_view.findViewById(R.id.anchorshow1_detail_chat);
        anchorshow1_detail_gift = (ImageView) root_view.findViewById(R.id.anchorshow1_detail_gift);
        anchorshow1_detail_heart = (ImageView) root_view.findViewById(R.id.anchorshow1_detail_heart);
        tvHeartNum = (TextView) root_view.findViewById(R.id.anchorshow1_detail_heart_num);
        giftRoot = root_view.findViewById(R.id.anchorshow1_gif_enter_root);
        menuRoot = root_view.findViewById(R.id.anchorshow1_menu_root);
        // Hidden until setIsAnchor decides whether the gift area belongs to this role.
        giftRoot.setVisibility(INVISIBLE);
        
        // These five buttons are not in the XML layout: they are built here with no image, get
        // their icons from setNewLiveDelivery and are attached to menuRoot only by setIsAnchor.
        menuClear = getImageView();
        menuHostFunc = getImageView();
        menuMore = getImageView();
        menuShare = getImageView();
        menuRefresh = getImageView();
    }

    /**
     * Creates one 34dp square button with an 11dp end margin; LinearLayout params are used because
     * the buttons go into menuRoot, a LinearLayout.
     */
    private ImageView getImageView(){
        ImageView imageShare = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(34), SizeUtils.dp2px(34));
        lp.setMarginEnd(SizeUtils.dp2px(11));
        imageShare.setLayoutParams(lp);
        return imageShare;
    }

    private void initListener() {
        // Each button forwards a fixed action code to bottomViewListener, so
        // setOnBottomViewListener must be called before the user can tap; forbiddenWords and
        // allowWords later replace this chat listener.
        anchorshow1_detail_chat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_CHAT);
            }
        });
        //清屏
        menuClear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The clear button reports BOTTOM_ACTION_SHOW_CHAT, while checkMenuState marks it
                // selected whenever the bar is hidden.
                bottomViewListener.onBottomView(BOTTOM_ACTION_SHOW_CHAT);
            }
        });
        //分享
        menuShare.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_SHARE);
            }
        });
        //礼物
        anchorshow1_detail_gift.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_GIFT);
            }
        });
        //刷新
        menuRefresh.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_UPDATE);
            }
        });
        //主播操作页
        menuHostFunc.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_ANCHOR_ACTION);
            }
        });
        //展开更多
        menuMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_SHOW_MENU);
            }
        });
    }

    /**
     * Shows the gift button (VISIBLE) or takes it out of the layout (GONE); checkMenuState applies
     * the same rule each time it runs.
     */
    public void setIsAllowReward(boolean isAllowReward) {
        this.isAllowReward = isAllowReward;
        if (isAllowReward) {
            Util.setVisibility(anchorshow1_detail_gift, View.VISIBLE);
        } else {
            Util.setVisibility(anchorshow1_detail_gift, View.GONE);
        }
    }

    public void setNewLiveDelivery(boolean newLiveDelivery) {
        this.newLiveDelivery = newLiveDelivery;
        // The more button uses the same icon in both styles; every other button, the gift button
        // and the heart switch between the two icon sets.
        ThemeUtil.setImageResource(menuMore, R.drawable.ach1_live_more);
        if (newLiveDelivery) {
            ThemeUtil.setImageResource(menuHostFunc, R.drawable.ach1_live_menu);
            ThemeUtil.setImageResource(menuClear, R.drawable.ach1_live_clear_selector);
            ThemeUtil.setImageResource(menuShare, R.drawable.ach1_live_share);
            ThemeUtil.setImageResource(menuRefresh, R.drawable.ach1_live_refresh);
            ThemeUtil.setImageResource(anchorshow1_detail_gift, R.drawable.ach1_live_gift_enter);
            ThemeUtil.setImageResource(anchorshow1_detail_heart, R.drawable.ach1_live_heart);
        }else{
            ThemeUtil.setImageResource(menuHostFunc, R.drawable.anchorshow1_detail_anchor_action);
            ThemeUtil.setImageResource(menuClear, R.drawable.anchorshow1_video_chat_selector);
            ThemeUtil.setImageResource(menuShare, R.drawable.anchorshow1_share_icon);
            ThemeUtil.setImageResource(menuRefresh, R.drawable.anchorshow1_icon_update);
            ThemeUtil.setImageResource(anchorshow1_detail_gift, R.drawable.anchorshow1_detail_footer_gift);
            ThemeUtil.setImageResource(anchorshow1_detail_heart, R.drawable.anchorshow1_heart_icon);
        }
        // Unselected is what checkMenuState uses for a shown bar, so the clear button starts out
        // matching that state.
        this.menuClear.setSelected(false);
    }

    /**
     * Only stores the status and returns this for chaining; it takes effect at the next
     * checkMenuState call (updateView, setIsAnchor or showOrHideChatView), where 2 hides refresh
     * for audience members.
     */
    public AnchorShow1DetailBottomView setTimeStatus(int timeStatus) {
        this.timeStatus = timeStatus;
        return this;
    }

    public void updateView(){
        checkMenuState(true);
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
        // Rebuilds the row from scratch, so newLiveDelivery must already be set. New style: the
        // anchor gets host, clear and share with no gift area, and the audience gets refresh and
        // more with the gift area shown. Old style: clear comes first, then share and host for the
        // anchor or refresh and share for the audience, and the gift area is always shown.
        menuRoot.removeAllViews();
        if (newLiveDelivery) {
            if(isAnchor) {
                menuRoot.addView(menuHostFunc);
                menuClear.setTag(ignoreTag);
                menuRoot.addView(menuClear);
                menuRoot.addView(menuShare);
                giftRoot.setVisibility(View.GONE);
            }else{
                menuRoot.addView(menuRefresh);
                menuMore.setTag(ignoreTag);
                menuRoot.addView(menuMore);
                giftRoot.setVisibility(View.VISIBLE);
            }
        }else{
            giftRoot.setVisibility(View.VISIBLE);
            menuClear.setTag(ignoreTag);
            menuRoot.addView(menuClear);
            if(isAnchor) {
                menuRoot.addView(menuShare);
                menuRoot.addView(menuHostFunc);
            }else{
                menuRoot.addView(menuRefresh);
                menuRoot.addView(menuShare);
            }
        }
        //对数据进行还原, 包括是否更新都要隐藏
        setIsAllowReward(isAllowReward);
        // Ends in the shown state, so rebuilding the row also undoes an earlier
        // showOrHideChatView(true).
        checkMenuState(true);
    }

    public void setHeartNum(int heartNum) {
        // A count of zero or below hides the label. Below 10000 the number is shown as is; from
        // 10000 up it is formatted through R.string.anchor_heart_count with the whole
        // ten-thousands, e.g. 25000 passes 2, while 9999 stays "9999".
        Util.setVisibility(tvHeartNum, heartNum > 0 ? View.VISIBLE : GONE);
        String str = String.valueOf(heartNum);
        if(heartNum >= 10000){
            str = String.format(mContext.getString(R.string.anchor_heart_count), heartNum / 10000);
        }
        Util.setText(tvHeartNum, str);
    }

    /**
     * show=true makes the chat entry and every button in menuRoot VISIBLE and unselects clear.
     * show=false makes the chat entry and the untagged buttons INVISIBLE, so they keep their
     * space, and selects clear, while the ignoreTag button stays VISIBLE.
     */
    private void checkMenuState(boolean show){
        anchorshow1_detail_chat.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        menuClear.setSelected(!show);
        // For an audience member when timeStatus is 2, refresh is set GONE, and the loop below
        // skips it so it is not made visible again.
        if(!isAnchor && timeStatus == 2){
            //当前时间是回放
            Util.setVisibility(menuRefresh, GONE);
        }
        for(int i = 0; i < menuRoot.getChildCount(); i++){
            // The cast holds because menuRoot receives only the ImageViews added in setIsAnchor;
            // TextUtils.equals handles the null tag of untagged buttons.
            ImageView childAt = (ImageView) menuRoot.getChildAt(i);
            if(childAt == menuRefresh && !isAnchor && timeStatus == 2) continue;
            if(!TextUtils.equals(ignoreTag, (String) childAt.getTag())) {
                childAt.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }else{
                childAt.setVisibility(View.VISIBLE);
            }
        }
        // Gift visibility follows isAllowReward whatever show is, so hiding the bar leaves the
        // gift button as it was.
        if(isAllowReward){
            Util.setVisibility(anchorshow1_detail_gift, View.VISIBLE);
        }else{
            Util.setVisibility(anchorshow1_detail_gift, View.GONE);
        }
    }

    /**
     * Inverts the flag: hide=true calls checkMenuState(false).
     */
    public void showOrHideChatView(boolean hide) {
        checkMenuState(!hide);
    }

    /**
     * 检查当前禁言状态
     */
    public void checkSilenceState(String url) {
        // The request is asynchronous. When the response passes ValidateHelper.isValidData, the
        // parsed value chooses between forbiddenWords and allowWords. An invalid response or an
        // error leaves the chat entry unchanged.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                if (ValidateHelper.isValidData(mContext, info, false)) {
                    silenceState = ConvertUtils.toBoolean(AnchorShowJsonUtil.parseSilenceState(info));
                    if (silenceState) {
                        forbiddenWords();
                    } else {
                        allowWords();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    /**
     * 已禁言用户状态
     */
    public void forbiddenWords() {
        silenceState = true;
        anchorshow1_detail_chat.setText("禁言中...");
        // An empty listener replaces the chat one, so taps on the muted entry send no action until
        // allowWords runs.
        anchorshow1_detail_chat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

            }
        });
    }

    /**
     * 未禁言用户状态
     */
    public void allowWords() {
        silenceState = false;
        anchorshow1_detail_chat.setText("说点什么...");
        // Restores the BOTTOM_ACTION_CHAT listener that forbiddenWords replaced.
        anchorshow1_detail_chat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                bottomViewListener.onBottomView(BOTTOM_ACTION_CHAT);
            }
        });
    }

    public interface OnBottomViewListener {
        void onBottomView(int actionType);
    }
}

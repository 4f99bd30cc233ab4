/*
 * Base class for post cards inside a vertical LinearLayout. A subclass supplies only the layout
 * id; this class inflates it into a holder's item view, binds a CommunityDataBean to the views
 * found, and handles taps. The calls share state: setModuleData stores the config and its uniqueid
 * sign for the tap handler; setImageSize sets avatarSize for the image load in setData, which is 0
 * until it is called. initView must fill the holder before setData uses its views.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * A community post card: author, time, title, forum and comment count. Subclasses give the card
 * layout (getLayoutId) with the ids avatar, user_name, item_time, item_title, item_forum,
 * item_comment and item_solve. Call setModuleData first, then initView, setData and setListener.
 */
public abstract class CommunityBaseItemView extends LinearLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected String sign;
    protected int avatarSize;

    public CommunityBaseItemView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    protected abstract int getLayoutId();

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // Empty when no uniqueid is configured; the value is passed on when the detail page is
        // opened.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
    }

    public void setImageSize() {
        // The avatar is loaded as a 33 dp square, converted to pixels.
        avatarSize = SizeUtils.dp2px(33);
    }

    /**
     * Inflates the card into itemView and finds its views; isHelp shows the solved state of help
     * posts.
     */
    public void initView(CommunityItemViewHolder holder, View itemView, boolean isHelp) {
        // Inflating with the parent gives the card proper layout params; because it is not
        // attached there, it is added explicitly on the next line. itemView must be a
        // LinearLayout, or the cast fails.
        View card = LayoutInflater.from(mContext).inflate(getLayoutId(), (LinearLayout) itemView, false);
        ((LinearLayout) itemView).addView(card);
        holder.avatar = (ImageView) card.findViewById(R.id.avatar);
        holder.userName = (TextView) card.findViewById(R.id.user_name);
        holder.time = (TextView) card.findViewById(R.id.item_time);
        holder.title = (TextView) card.findViewById(R.id.item_title);
        holder.forum = (TextView) card.findViewById(R.id.item_forum);
        holder.commentNum = (TextView) card.findViewById(R.id.item_comment);
        holder.solveState = (TextView) card.findViewById(R.id.item_solve);
        // The solved label is shown only for help posts, although setData sets its text in every
        // case.
        Util.setVisibility(holder.solveState, isHelp ? View.VISIBLE : View.GONE);
    }

    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), holder.avatar, avatarSize, avatarSize, 0);
        Util.setText(holder.userName, bean.getUsername());
        // create_time is formatted through DataConvertUtil using the given date pattern.
        Util.setText(holder.time, DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        Util.setText(holder.title, bean.getTitle());
        Util.setText(holder.forum, bean.getForum_title());
        // An empty or missing comment count shows as "0".
        Util.setText(holder.commentNum, TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        // is_solve equal to "1" selects the first label; any other value, including null, selects
        // the second.
        Util.setText(holder.solveState, TextUtils.equals("1", bean.getIs_solve()) ? "已解决" : "待解决");
    }

    /**
     * A tap opens the post's outlink, else its detail page.
     */
    public void setListener(CommunityItemViewHolder holder, final CommunityDataBean bean, final boolean isHelp) {
        // The click listener is set on this view rather than on the inflated card.
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A post with an outlink always opens the outlink; the detail page is used only
                // when none is present.
                if (!Util.isEmpty(bean.getOutlink())) {
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                } else {
                    // isHelp is passed to the detail page as the string "1" or "0".
                    CommunityUtil.go2Detail1(mContext, bean.getId(), sign, module_data, bean.getIs_activity(),
                            bean.getSource(), isHelp ? "1" : "0");
                }
            }
        });
    }
}

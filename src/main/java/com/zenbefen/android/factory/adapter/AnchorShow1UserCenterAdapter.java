/*
 * Binds anchor-show items for a user-center list. Each row gets a cover image sized to half the
 * screen width, a time-status badge, an optional review-status label, an audience count, a title,
 * a creation time and a category. A click opens the item's detail page using the sign given at
 * construction. Sizes that do not depend on the item are computed once in the constructor and
 * reused on every bind. The review label depends on setIs_anchor, which is read only at bind time.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

public class AnchorShow1UserCenterAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, RVBaseViewHolder> {

    private Context mContext;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private String sign;
    /**
     * Size of the compound drawable beside the audience count, read once from dimension resources
     * in the constructor.
     */
    private int iconWidth;
    private int iconHeight;
    private boolean isAnchor = false;

    public AnchorShow1UserCenterAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // Cover size in pixels, shared by every row: height is 0.54 of width, so a WIDTH of 1080
        // gives 540 by 291 after the int cast.
        imgWidth = Variable.WIDTH / 2;
        imgHeight = (int) (imgWidth * 0.54);
        iconWidth = (int) mContext.getResources().getDimension(R.dimen.anchorshow1_icon_hot_width);
        iconHeight = (int) mContext.getResources().getDimension(R.dimen.anchorshow1_icon_hot_height);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        // Inflating with the parent but attachToRoot false gives the item layout params from the
        // parent without adding the view to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_usercenter_item_layout, viewGroup,false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int i, boolean b) {
        super.onBindViewHolder(viewHolder, i, b);
        AnchorShowBean itemBean = items.get(i);
        // A null entry returns early and leaves the recycled views as they were last bound.
        if (itemBean == null){
            return;
        }
        RelativeLayout mLayout = (RelativeLayout) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_view);
        ImageView mImageView = (ImageView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_img);
        View mStatus = viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_status_view);
        View mStatusSign = viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_status_sign);
        TextView mStatusTv = (TextView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_status_tv);
        TextView mCheck = (TextView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_check);
        TextView mTitle = (TextView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_title);
        TextView mAudience = (TextView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_audience);
        TextView mTime = (TextView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_time);
        TextView mType =  (TextView) viewHolder.retrieveView(R.id.anchorshow1_usercenter_item_type);

        Util.setCompoundDrawables(mAudience,iconWidth,iconHeight,0);
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
        imgLayoutParams.width = imgWidth;
        imgLayoutParams.height = imgHeight;
        mImageView.setLayoutParams(imgLayoutParams);

        ImageLoaderUtil.loadingImg(mContext,itemBean.getIndexpic(),mImageView,R.drawable.anchorshow_default_img);
        // Positions 0, 2, 4 get a half-dp right padding and positions 1, 3, 5 get none; the else
        // branch is needed because recycled views keep whatever padding they had.
        if ((i+1)%2==1){
            mLayout.setPadding(0,0,Util.dip2px(.5f),0);
        }else {
            mLayout.setPadding(0,0,0,0);
        }
        // time_status 0, 1 and 2 choose the notice, live and record sign drawables, each with the
        // server-provided status text; any other value hides the status view.
        if (itemBean.getTime_status() == 0){
            AnchorShowUtil.setItemStatus(mStatus,mStatusSign,mStatusTv,itemBean.getTime_status_text(),R.drawable.anchorshow1_notice_sign);
        }else if (itemBean.getTime_status() == 1){
            AnchorShowUtil.setItemStatus(mStatus,mStatusSign,mStatusTv,itemBean.getTime_status_text(),R.drawable.anchorshow1_live_sign);
        }else if (itemBean.getTime_status() == 2){
            AnchorShowUtil.setItemStatus(mStatus,mStatusSign,mStatusTv,itemBean.getTime_status_text(),R.drawable.anchorshow1_record_sign);
        }else {
            Util.setVisibility(mStatus,View.GONE);
        }

        // The review label is shown only for anchors whose status is 1, 2 or 3, each with its own
        // string and background; other statuses, and all rows when not an anchor, hide it.
        if (isAnchor){
            Util.setVisibility(mCheck,View.VISIBLE);
            if (itemBean.getStatus()==1){
                Util.setTextView(mCheck,ResourceUtils.getString(R.string.anchorshow1_usercenter_item_check_wait));
                mCheck.setBackgroundResource(R.drawable.anchorshow1_item_check_wait_bg);
            }else if (itemBean.getStatus()==2){
                Util.setTextView(mCheck,ResourceUtils.getString(R.string.anchorshow1_usercenter_item_check_yes));
                mCheck.setBackgroundResource(R.drawable.anchorshow1_item_check_yes_bg);
            } else if (itemBean.getStatus()==3){
                Util.setTextView(mCheck,ResourceUtils.getString(R.string.anchorshow1_usercenter_item_check_no));
                mCheck.setBackgroundResource(R.drawable.anchorshow1_item_check_no_bg);
            }else {
                Util.setVisibility(mCheck,View.GONE);
            }
        }else {
            Util.setVisibility(mCheck,View.GONE);
        }
        // Counts above 10000 are shown in units of 万 with one decimal, e.g. 12345 gives 1.2345,
        // which is rounded to one place before the suffix; exactly 10000 stays plain, and negative
        // counts show 0.
        int aud = ConvertUtils.toInt(itemBean.getWatch_num());
        String audence = aud > 10000 ? ConvertUtils.round((float) (aud*1.0/10000), 1) + "万" : (aud >= 0 ? aud + "" : "0");
        Util.setTextView(mAudience,audence);
        Util.setTextView(mTitle,itemBean.getTitle());
        // create_time is multiplied by 1000, so it is treated as seconds and turned into
        // milliseconds before formatting.
        Util.setTextView(mTime, DataConvertUtil.timestampToString(ConvertUtils.toLong(itemBean.getCreate_time())*1000,"yyyy-MM-dd HH:mm"));
        Util.setTextView(mType,itemBean.getSort_name());

        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                AnchorShow1GotoUtil.goToDetail(mContext,sign,itemBean.getId());
            }
        });
    }

    /**
     * Only onBindViewHolder reads this flag, so rows already bound keep their label state until
     * they are rebound.
     */
    public void setIs_anchor(boolean is_anchor){
        this.isAnchor = is_anchor;
    }
}

/*
 * Binds SpotBean items into cards that show a cover image and a collapsible brief. Type 2 items
 * get a topic header; other items get a title, status badge, participant count and start time.
 * Taps go to an outlink, a subject page, a live player or a configured detail page. The
 * constructor reads the sign's module data once for the detail class name, image scale, margins
 * and corner radius, and it computes one image size for every card. spreadMap stores each
 * position's expanded flag: appendData adds false flags for new positions, clearData empties them,
 * binding reads them and the expand button toggles them. isPicCover chooses between two item
 * layouts and two icon sets.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle14Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    /**
     * 图片规则
     */
    private int imgWidth = 0, imgHeight = 0;
    /**
     * Left and right image margin in dp. It is converted to pixels at bind time.
     */
    private final float leftRightSpace;
    private final float topBottomSpace;
    /**
     * Passed unconverted as the image's border radius. It goes through dip2px only for the corners
     * of the mask drawable.
     */
    private final float cellImgCornerRadius;
    /**
     * Expanded state of the brief, keyed by adapter position.
     */
    private SparseArray<Boolean> spreadMap;
    private Map<String, String> module_data;
    private final String className;
    private boolean isPicCover = true;

    public ModSpotStyle14Adapter(Context context, String sign) {
        // Defaults to the cover layout and its icon set.
        this(context, sign, true);
    }

    public ModSpotStyle14Adapter(Context context, String sign, boolean isPicCover) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        spreadMap = new SparseArray<>();
        module_data = ConfigureUtils.getModuleData(sign);
        this.isPicCover = isPicCover;
        // Names the detail page opened for ordinary items whose style is not "2".
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
        float spotListPicScale = ConfigureUtils.getMultiFloatNum(module_data, "attrs/spotListPicScale", 1);
        leftRightSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/leftRightSpace", 0);
        topBottomSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/topBottomSpace", 3);
        cellImgCornerRadius = ConfigureUtils.getMultiFloatNum(module_data, "attrs/cellImgCornerRadius", 0);
        imgWidth = Variable.WIDTH;
        // With the default scale of 1, the image is square, for example 1080 by 1080.
        imgHeight = (int) (imgWidth * spotListPicScale);
    }

    @Override
    public void clearData() {
        // The flags are dropped together with the items, so a new list does not inherit old
        // expanded states.
        super.clearData();
        spreadMap.clear();
    }

    @Override
    public void appendData(ArrayList data) {
        // This runs after super.appendData, so items already holds the rows to be flagged.
        super.appendData(data);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // Flags are added only for indices at or beyond the current map size, so existing
                // flags survive. For example, 10 flagged rows plus 5 new ones puts false at 10
                // through 14. When the map is empty, every index gets false. This relies on the
                // keys running from 0 without gaps.
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (i >= spreadMap.size()) {
                        spreadMap.put(i, false);
                    }
                } else {
                    spreadMap.put(i, false);
                }
            }
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useHeader) {
        int resId = isPicCover ? R.layout.spot14_item_layout : R.layout.spot14_item_layout3;
        // Inflated against the parent without attaching, so the root's layout_ attributes from the
        // XML are applied.
        View convertView = LayoutInflater.from(mContext).inflate(resId, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder rv_holder, int position, boolean isItem) {
        super.onBindViewHolder(rv_holder, position, isItem);
        final SpotBean itemBean = (SpotBean) items.get(position);
        // A null item returns before any view is touched.
        if (itemBean == null) {
            return;
        }

        final RoundImageView pic = (RoundImageView) rv_holder.retrieveView(R.id.spot_subject_item_img);
        ImageView shake = rv_holder.retrieveView(R.id.spot_subject_item_shake);
        LinearLayout subscription = rv_holder.retrieveView(R.id.spot_subject_item_subscription);
        CircleImageView subscriptionAvatar = rv_holder.retrieveView(R.id.spot_subject_item_subscription_avatar);
        TextView subscriptionTitle = rv_holder.retrieveView(R.id.spot_subject_item_subscription_name);
        TextView title = rv_holder.retrieveView(R.id.spot_subject_item_title);
        LinearLayout brief = rv_holder.retrieveView(R.id.spot_subject_item_brief);
        ImageView status = rv_holder.retrieveView(R.id.spot_subject_item_status);
        TextView num = rv_holder.retrieveView(R.id.spot_starshow_item_num);
        TextView time = rv_holder.retrieveView(R.id.spot_subject_item_time);
        View space = rv_holder.retrieveView(R.id.spot_subject_item_space);
        RelativeLayout subject = rv_holder.retrieveView(R.id.spot_subject_item_view);
        TextView subjectTitle = rv_holder.retrieveView(R.id.spot_subject_item_view_title);
        TextView subjectBrief = rv_holder.retrieveView(R.id.spot_subject_item_view_brief);

        final ImageView expandIv = rv_holder.retrieveView(R.id.spot14_expand_iv);
        final RelativeLayout briefLayout = rv_holder.retrieveView(R.id.spot14_brief_layout);
        TextView textView = rv_holder.retrieveView(R.id.spot14_brief_tv);

        //简介
        if (TextUtils.isEmpty(itemBean.getBrief())) {
            ResourceUtils.setVisibility(expandIv, View.GONE);
        } else {
            ResourceUtils.setVisibility(expandIv, View.VISIBLE);
            textView.setText(itemBean.getBrief());
        }

        // Every bound position must already have a flag from appendData, because get returns a
        // Boolean that is unboxed here.
        if (spreadMap != null && spreadMap.get(position)) {
            setExpandPic(expandIv, true);
            briefLayout.setVisibility(View.VISIBLE);
        } else {
            setExpandPic(expandIv, false);
            briefLayout.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams imgLayout = (RelativeLayout.LayoutParams) pic.getLayoutParams();
        imgLayout.width = imgWidth;
        imgLayout.height = imgHeight;
        // Margins are converted from dp to pixels. The top margin is always 0, and the bottom
        // margin defaults to 3 dp.
        int left = Util.dip2px(leftRightSpace);
        int right = Util.dip2px(leftRightSpace);
        int bottom = Util.dip2px(topBottomSpace);
        imgLayout.setMargins(left, 0, right, bottom);
        pic.setLayoutParams(imgLayout);
        pic.setBorderRadius((int) cellImgCornerRadius);
        // With rounded corners, the mask becomes a drawable running from transparent to
        // translucent black, with all four corners using the converted radius. Otherwise the mask
        // uses the fixed spot14_mask drawable.
        if (shake != null) {
            if (cellImgCornerRadius > 0) {
                shake.setBackground(ShapeUtil.getRoundDrawable(2, new int[]{Color.parseColor("#00000000"), Color.parseColor("#CC000000")}, Util.dip2px(cellImgCornerRadius), Util.dip2px(cellImgCornerRadius), Util.dip2px(cellImgCornerRadius), Util.dip2px(cellImgCornerRadius)));
            } else {
                shake.setBackground(ThemeUtil.getDrawable(R.drawable.spot14_mask));
            }
        }
        // The spacer appears only below the last row.
        if (position != items.size() - 1) {
            Util.setVisibility(space, View.GONE);
        } else {
            Util.setVisibility(space, View.VISIBLE);
        }

        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), pic, imgWidth, imgHeight, ImageLoaderUtil.loading_400);
        rv_holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                // Routing order: an outlink wins first. Then type 2 opens the subject page with
                // its title and brief. Everything else opens a live or detail page.
                if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                    Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                    // The statistics request is sent only on the outlink branch.
                    statisticsClick(itemBean);
                } else if (itemBean.getType() == 2) {
                    bundle.putString("title", itemBean.getTitle());
                    bundle.putString("extra", itemBean.getBrief());
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14Subject", null, bundle);
                } else {
                    if (TextUtils.equals(itemBean.getStyle(), "2")) {
                        // A style "2" item whose time_status is 0 only shows a toast, and it
                        // returns before the news report and credit calls.
                        if (itemBean.getTime_status() == 0) {
                            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                            return;
                        }
                        bundle.putString("openLiveType", "2");
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);
                    } else {
                        Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                    }
                    // The report and credit calls run only for items that have neither an outlink
                    // nor type 2.
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageActionParams(mContext, "", itemBean.getTitle(), itemBean.getOutlink()));
                    CCMemberCreditUtil.creditOpration("twlive", null);
                }
            }
        });

        expandIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The position is captured at bind time. The views are updated directly and the
                // flag is stored, so a rebind shows the same state without a notify.
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (spreadMap.get(position)) {
                        ResourceUtils.setVisibility(briefLayout, View.GONE);
                        spreadMap.put(position, false);
                        setExpandPic(expandIv, false);
                    } else {
                        ResourceUtils.setVisibility(briefLayout, View.VISIBLE);
                        spreadMap.put(position, true);
                        setExpandPic(expandIv, true);
                    }
                }
            }
        });

        // Type 2 hides the title, brief and subscription views and shows the subject block, with
        // the title wrapped as "# title #".
        if (itemBean.getType() == 2) {
            Util.setVisibility(title, View.GONE);
            Util.setVisibility(brief, View.GONE);
            Util.setVisibility(subscription, View.GONE);
            Util.setVisibility(subject, View.VISIBLE);
            Util.setText(subjectTitle, "# " + itemBean.getTitle() + " #");
            Util.setText(subjectBrief, itemBean.getBrief());
        } else {
            Util.setVisibility(title, View.VISIBLE);
            Util.setVisibility(brief, View.VISIBLE);
            Util.setVisibility(subject, View.GONE);
            // time_status 0, 1 and 2 pick the preview, live and review badges. Any other value
            // hides the badge.
            if (itemBean.getTime_status() == 0) {
                Util.setVisibility(status, View.VISIBLE);
                ThemeUtil.setImageResource(status, R.drawable.spot14_preview);
            } else if (itemBean.getTime_status() == 1) {
                Util.setVisibility(status, View.VISIBLE);
                ThemeUtil.setImageResource(status, R.drawable.spot14_live);
            } else if (itemBean.getTime_status() == 2) {
                Util.setVisibility(status, View.VISIBLE);
                ThemeUtil.setImageResource(status, R.drawable.spot14_review);
            } else {
                Util.setVisibility(status, View.GONE);
            }

            Util.setText(title, itemBean.getTitle());
            int click_num = ConvertUtils.toInt(itemBean.getClickCount());
            String numStr = "";
            // Counts above 10000 are divided by 10000, rounded to one place and given the "万"
            // suffix, so 12345 becomes 1.2345 before rounding. Exactly 10000 is not above the
            // limit and shows "10000". Negative counts show "0". Every branch then gets "人参加"
            // appended.
            if (click_num > 10000) {
                numStr += ConvertUtils.round((float) (click_num * 1.0 / 10000.0), 1) + "万";
            } else if (click_num >= 0) {
                numStr += click_num + "";
            } else {
                numStr = "0";
            }
            numStr += "人参加";
            Util.setText(num, numStr);
            Util.setText(time, MXUTimeFormatUtil.getChangeChengSpotTime(itemBean.getStart_time()));
        }


    }

    /**
     * An expanded brief shows the close or collapse icon, and a collapsed one shows the expand
     * icon. Each comes from the cover or gray set according to isPicCover.
     */
    private void setExpandPic(ImageView expandIv, boolean isSpread) {
        if (isSpread) {
            ThemeUtil.setImageResource(expandIv, isPicCover ? R.drawable.spot14_close : R.drawable.spot14_collapse_gray);
        } else {
            ThemeUtil.setImageResource(expandIv, isPicCover ? R.drawable.spot14_expand : R.drawable.spot14_expand_gray);
        }
    }

    /**
     * Fires only when the item has an outlink. The module's "api/tuwenol_detail" URL goes through
     * getUrl and then gets "&id=" appended, so it must already contain a query string. No result
     * is handled here.
     */
    protected void statisticsClick(SpotBean data) {
        if (!TextUtils.isEmpty(data.getOutlink())) {
            String url = ConfigureUtils.getMultiValue(module_data, "api/tuwenol_detail", "");
            url = ConfigureUtils.getUrl(url);
            url += "&id=" + data.getId();
            DataRequestUtil.getInstance(mContext).request(url, null, null);
        }
    }
}

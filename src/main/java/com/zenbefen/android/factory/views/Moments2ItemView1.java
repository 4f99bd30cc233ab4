/*
 * Builds the activity-style moments item: a square cover sized from screen width, participant
 * count, formatted start time, address, a price label and a coloured status. setImageSize computes
 * the cover side, and setData applies it to both the container height and the image size. Taps on
 * the content area or the text open the event detail of the inherited eventModuleSign module with
 * the bean id.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 活动样式
 */
public class Moments2ItemView1 extends Moments2BaseItemView {
    public Moments2ItemView1(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(mContext).inflate(R.layout.moments2_view_item_1, null));
    }

    @Override
    public void setImageSize() {
        // The cover is square with a side of a quarter of Variable.WIDTH. A width of 1080 gives
        // (int)(1080 * 0.25f) = 270 for both height and width.
        indexPic_h = (int) (Variable.WIDTH * 0.25f);
        indexPic_w = indexPic_h;
    }

    @Override
    public void initView(Moments2ItemViewHolder mHolder, View view) {
        super.initView(mHolder, view);
        // Binds the activity-specific views into the shared holder after the base binds the common
        // ones; setData and setListener rely on these fields.
        mHolder.view_item_content_rl = (RelativeLayout) view.findViewById(R.id.view_item_content_rl);
        mHolder.view_item_1_iv = (ImageView) view.findViewById(R.id.view_item_1_iv);
        mHolder.view_item_1_members = (TextView) view.findViewById(R.id.view_item_1_members);
        mHolder.view_item_1_tv1 = (TextView) view.findViewById(R.id.view_item_1_tv1);
        mHolder.view_item_1_tv2 = (TextView) view.findViewById(R.id.view_item_1_tv2);
        mHolder.view_item_1_price = (TextView) view.findViewById(R.id.view_item_1_price);
        mHolder.view_item_1_state = (TextView) view.findViewById(R.id.view_item_1_state);
    }

    @Override
    public void setData(Moments2ItemViewHolder mHolder, Moments2Bean bean) {
        super.setData(mHolder, bean);

        // The cast requires the container's parent to be a LinearLayout; its height is matched to
        // the cover height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.view_item_content_rl.getLayoutParams();
        params.height = indexPic_h;
        // The cast requires the cover image's parent to be a RelativeLayout; the image gets the
        // square size before loading.
        android.widget.RelativeLayout.LayoutParams indexPic_params = (android.widget.RelativeLayout.LayoutParams) mHolder.view_item_1_iv.getLayoutParams();
        indexPic_params.height = indexPic_h;
        indexPic_params.width = indexPic_w;
        mHolder.view_item_1_iv.setLayoutParams(indexPic_params);
        // A null indexpic shows the default logo; otherwise the image loads at the computed square
        // size.
        if (bean.getIndexpic() == null) {
            ThemeUtil.setImageResource(mContext, mHolder.view_item_1_iv, R.drawable.default_logo_50);
        } else {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), mHolder.view_item_1_iv, indexPic_w, indexPic_h);
        }

        // The count is shown only when it is non-empty and not exactly "0". For example, "12"
        // becomes "12人参与".
        if (!TextUtils.isEmpty(bean.getEnroll_num())
                && !TextUtils.equals("0", bean.getEnroll_num())) {
            Util.setVisibility(mHolder.view_item_1_members, View.VISIBLE);
            mHolder.view_item_1_members.setText(bean.getEnroll_num() + "人参与");
        } else {
            Util.setVisibility(mHolder.view_item_1_members, View.GONE);
        }

        // start_time is treated as seconds: appending "000" makes milliseconds, so "1700000000" is
        // parsed as 1700000000000. Non-numeric input, including null (which becomes "null000"),
        // throws NumberFormatException, and the raw value is shown instead.
        String startTimeText = bean.getStart_time();
        try {
            startTimeText = DataConvertUtil.timestampToString(Long.parseLong(startTimeText + "000"), "yyyy年MM月dd日 HH:mm");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mHolder.view_item_1_tv1.setText(startTimeText);
        mHolder.view_item_1_tv2.setText(TextUtils.isEmpty(bean.getAct_address()) ? "" : bean.getAct_address());
        // Charge type "1" colours the whole two-character "免费". Otherwise, a positive per_capita
        // (parsed with 0 as fallback) colours from index 3, so "人均: ¥ 50" colours " ¥ 50".
        // Anything else shows all five characters of "活动后AA" coloured.
        if (TextUtils.equals("1", bean.getCharge_type())) {
            mHolder.view_item_1_price.setText(SpannableStringUtil.addColor(mContext, "免费", 0, 2, 0xFFFB0201));
        } else {
            int perCapita = ConvertUtils.toInt(bean.getPer_capita(), 0);
            if (!TextUtils.isEmpty(bean.getPer_capita()) && perCapita > 0) {
                String perCapitaText = "人均: ¥ " + perCapita;
                mHolder.view_item_1_price.setText(SpannableStringUtil.addColor(mContext, perCapitaText, 3, perCapitaText.length(), 0xFFFB0201));
            } else {
                mHolder.view_item_1_price.setText(SpannableStringUtil.addColor(mContext, "活动后AA", 0, 5, 0xFFFB0201));
            }
        }

        // The status text defaults to empty. Status "1" and "2" use the inherited status colours,
        // and every other value is grey.
        String time_status = bean.getTime_status();
        String time_status_text = "";
        if (!TextUtils.isEmpty(bean.getTime_status_text())) {
            time_status_text = bean.getTime_status_text();
        }
        mHolder.view_item_1_state.setText(time_status_text);
        if (TextUtils.equals("1", time_status)) {
            mHolder.view_item_1_state.setTextColor(status1_bg_color);
        } else if (TextUtils.equals("2", time_status)){
            mHolder.view_item_1_state.setTextColor(status2_bg_color);
        } else {
            mHolder.view_item_1_state.setTextColor(ColorUtil.getColor("#999999"));
        }

    }

    @Override
    public void setListener(Moments2ItemViewHolder mHolder, final Moments2Bean bean, int position, boolean isGroup) {
        super.setListener(mHolder, bean, position, isGroup);

        // Null checks are needed because findViewById returns null when a layout lacks the id.
        if (mHolder.view_item_content_rl != null) {
            // Both the card area and the text open ModEventStyle1Detail1 of eventModuleSign with
            // the same bean id, so either tap leads to the same detail.
            mHolder.view_item_content_rl.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(eventModuleSign, "ModEventStyle1Detail1", null)
                            , "", "", bundle);
                }
            });
        }

        if (mHolder.content != null) {
            // The content view comes from the base holder and gets the same detail target as the
            // card area.
            mHolder.content.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(eventModuleSign, "ModEventStyle1Detail1", null)
                            , "", "", bundle);
                }
            });
        }

    }

}

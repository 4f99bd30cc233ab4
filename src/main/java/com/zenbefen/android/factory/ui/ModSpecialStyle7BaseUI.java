/*
 * Provides the shared view holder for special-topic style 7 rows: subclasses supply a layout and
 * optionally an image size, and this class binds title, picture, publish time and click count and
 * opens the item on tap. setData depends on assignView having found the views, on setParams having
 * read hideClickNum and on setImageSize having filled imgWidth and imgHeight. The picture and time
 * views are optional and checked for null, but the title view is required. A tap builds the target
 * from the item's module id, title and content_fromid and passes its outlink and id.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class ModSpecialStyle7BaseUI extends RVBaseViewHolder {
    protected Context mContext;

    protected int position;
    protected String sign;
    protected int imgWidth, imgHeight;
    protected SpecialContent itemBean;
    protected boolean hideClickNum;
    protected Map<String, String> module_data;
    protected LinearLayout bottomLayout1;
    protected View item_View;
    /**
     * Kept private because only this class reads it, and it may be absent from a subclass layout.
     */
    private TextView time_tv;

    protected TextView title_tv;
    protected ImageView index_pic;


    public ModSpecialStyle7BaseUI(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;


    }


    public void assignView() {
        title_tv = (TextView) retrieveView(R.id.title_tv);
        bottomLayout1 = (LinearLayout) retrieveView(R.id.bottom_layout);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        item_View = retrieveView(R.id.item_view);
        time_tv = (TextView) retrieveView(R.id.special7_detail_time);

    }

    public void setParams(String sign) {
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);

        // Read once per setParams call; setData hides the click count when it is true.
        hideClickNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hideClickNum", ""));


    }

    public void setData(SpecialContent bean, int position) {
        this.itemBean = bean;
        this.position = position;

        title_tv.setText(bean.getTitle());

        // The visibility is set in both branches on every bind, because a recycled holder may
        // still carry the last item's hidden state.
        if (itemBean.isLastItem()) {
            Util.setVisibility(item_View, View.GONE);
        } else {
            Util.setVisibility(item_View, View.VISIBLE);
        }

        // Width and height are 0 here unless a subclass's setImageSize filled them.
        if (index_pic != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), index_pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        }
        if (time_tv != null) {
            if (!TextUtils.isEmpty(itemBean.getPublish_time())) {
                // The publish time is first read as a timestamp; a result of 0 retries it as a
                // "yyyy-MM-dd HH:mm:ss" string.
                long time = DataConvertUtil.timestampToLong(bean.getPublish_time());
                if (time == 0) {
                    time = DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
                }
                time_tv.setText(Util.getTimeHasNowYear(time, "yyyy-MM-dd"));
                Util.setVisibility(time_tv, View.VISIBLE);
            }  else {
                Util.setVisibility(time_tv, View.GONE);
            }
        }
        // The count row shows only when a count exists and the module does not hide it; the
        // explicit GONE undoes a recycled visible state.
        if (!TextUtils.isEmpty(bean.getClick_num()) && !hideClickNum) {
            setVisibility(R.id.click_num_ll, View.VISIBLE);
            setTextView(R.id.click_num_tv, bean.getClick_num());
        } else {
            setVisibility(R.id.click_num_ll, View.GONE);

        }


    }



    public void setListener() {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("title", itemBean.getTitle());
                extraMap.put("content_fromid", itemBean.getContent_fromid());
                Bundle bundle = new Bundle();
                // The id travels in the bundle, while title and content_fromid go into the joined
                // target.
                bundle.putString("id", itemBean.getId());
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", extraMap), itemBean.getOutlink(), "", bundle);
            }
        });
    }

    /**
     * Base rows keep imgWidth and imgHeight at 0; subclasses override to size their picture.
     */
    public void setImageSize() {
    }
}

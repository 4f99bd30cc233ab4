/*
 * Shows SpecialBean items as rows with a scaled full-width picture, title, publish date and click
 * count, and opens a detail page when a row is tapped. The constructor reads the picture scale
 * from the module data and fixes one picture size that every row uses. onBindViewHolder applies
 * that size, fills the texts and attaches the tap handler.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class ModSpecialStyle7ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private float specialListImageScale;
    private int picWidth, picHeight;

    public ModSpecialStyle7ListAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        specialListImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/specialListImageScale", "0.35"));

        picWidth = Variable.WIDTH;
        // Height is the screen width times the configured scale, truncated by the int cast. For
        // example, a width of 1080 with the default scale 0.35 gives 378.
        picHeight = (int) (picWidth * specialListImageScale);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useHeader) {
        // With a null parent, the layout_ attributes on the item's root view in the XML are not
        // applied, because no parent exists to build layout params from.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.special7_list_item, null);
        return new RVBaseViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder rv_holder, int position, boolean isItem) {
        super.onBindViewHolder(rv_holder, position, isItem);
        final SpecialBean bean = (SpecialBean) items.get(position);
        ((ImageView) rv_holder.retrieveView(R.id.special7_list_indexpic)).getLayoutParams().height = picHeight;
        rv_holder.setImageView(R.id.special7_list_indexpic, bean.getImgUrl(), picWidth, picHeight);

        rv_holder.setTextView(R.id.special7_list_title, bean.getTitle());

        // The publish time is first read as a numeric timestamp. A result of 0 counts as a failed
        // read, and the same value is then parsed as a "yyyy-MM-dd HH:mm:ss" date string.
        long msecond = DataConvertUtil.timestampToLong(bean.getPublish_time());
        if (msecond == 0) {
            msecond = DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        }
        rv_holder.setTextView(R.id.special7_list_time, Util.getTimeHasNowYear(msecond, "yyyy-MM-dd"));

        rv_holder.setTextView(R.id.special7_list_click, bean.getClick_num());

        // bean is final and captured per bind, so each row's listener opens the item that was
        // bound to that row.
        rv_holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                // The route is built from the module sign, the fixed target
                // "ModSpecialStyle7Detail1" and the item's id and title.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle7Detail1", map), "", "", null);
            }
        });
    }
}

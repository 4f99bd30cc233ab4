/*
 * Binds a list in which each row holds one or two video or audio entries side by side. Display
 * settings come from the module's configuration map. The constructor reads those settings once and
 * fixes the sizes of the cover images and badges, which getView applies when it first inflates a
 * row. getView expects each element of items to be a List of VodBean for that row. It fills the
 * left cell from the first entry and the right cell from the second when there is one, and wires
 * each cell's click to goVodDetail, which opens a detail page keyed by the module's uniqueid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

/**
 * 节目列表
 */
public class ModMixMediaStyle3VodAdapter extends DataListAdapter {
    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    /**
     * Pixel sizes computed in the constructor: width and height for each cover image, and width01
     * and height01 for the square type badge drawn over its corner.
     */
    private int width, height, width01, height01;
    private boolean showCellTime;
    private Float vodListImgRadian;
    private String vodListCustomOutlink;// 列表图片是否支持自定义外链跳转或详情跳转(逻辑是优先判断内链，再设置外链) 1为支持外链跳转
    private boolean listHiddenLogoIcon = false;

    public ModMixMediaStyle3VodAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Two cells share the screen width after 30dp of gaps. For example, with Variable.WIDTH
        // 1080 and dip2px(30) returning 90, width is (1080 - 90) / 2 = 495 and height is (int)(495
        // * 0.668) = 330.
        width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        height = (int) (width * 0.668);
        // The badge is a square 5% of the screen width, so 54 pixels on a screen 1080 pixels wide.
        width01 = (int) (Variable.WIDTH * 0.05);
        height01 = width01;
        // Defaults to "0"; when true, getView hides both badges on every row.
        listHiddenLogoIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/listHiddenLogoIcon", "0"));
        showCellTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showCellTime", ""));
        // Corner radius for the cover images, default 5, rounded to an int when getView applies
        // it.
        vodListImgRadian = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/vodListImgRadian", "5"));
        vodListCustomOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/vodListCustomOutlink", "");
    }


    /**
     * Reuses convertView through the ViewHolder stored in its tag, so the fixed sizes, radius and
     * badge placement are set only when a row is first inflated. Everything taken from the beans
     * is rebound on every call, because a recycled row still shows the data of the row it held
     * before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_list_item, null);
            holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) view.findViewById(R.id.mixmedia_list_item4_audio_layout1);
            holder.mixmedia_list_item4_audio_image1 = (RoundImageView) view.findViewById(R.id.mixmedia_list_item4_audio_image1);
            holder.mixmedia_list_item4_audio_icon1 = (ImageView) view.findViewById(R.id.mixmedia_list_item4_audio_icon1);
            holder.mixmedia_list_item4_audio_name1 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_name1);
            holder.mixmedia_list_item4_audio_biref1 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_biref1);

            holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) view.findViewById(R.id.mixmedia_list_item4_audio_layout2);
            holder.mixmedia_list_item4_audio_image2 = (RoundImageView) view.findViewById(R.id.mixmedia_list_item4_audio_image2);
            holder.mixmedia_list_item4_audio_icon2 = (ImageView) view.findViewById(R.id.mixmedia_list_item4_audio_icon2);
            holder.mixmedia_list_item4_audio_name2 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_name2);
            holder.mixmedia_list_item4_audio_biref2 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_biref2);

            // One params object serves both images, since both cells have the same size.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, height);
            holder.mixmedia_list_item4_audio_image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mixmedia_list_item4_audio_image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.mixmedia_list_item4_audio_image1.setBorderRadius(Math.round(vodListImgRadian));
            holder.mixmedia_list_item4_audio_image2.setBorderRadius(Math.round(vodListImgRadian));
            holder.mixmedia_list_item4_audio_image1.setLayoutParams(params1);
            holder.mixmedia_list_item4_audio_image2.setLayoutParams(params1);
            //默认显示小logo
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.VISIBLE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.VISIBLE);
            // Each badge gets its own params so it can be anchored to the bottom-right corner of
            // its own image, with a 7 pixel margin on each side.
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width01, height01);
            params2.setMargins(7, 7, 7, 7);
            params2.addRule(RelativeLayout.ALIGN_BOTTOM, holder.mixmedia_list_item4_audio_image1.getId());
            params2.addRule(RelativeLayout.ALIGN_RIGHT, holder.mixmedia_list_item4_audio_image1.getId());
            holder.mixmedia_list_item4_audio_icon1.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width01, height01);
            params3.setMargins(7, 7, 7, 7);
            params3.addRule(RelativeLayout.ALIGN_BOTTOM, holder.mixmedia_list_item4_audio_image2.getId());
            params3.addRule(RelativeLayout.ALIGN_RIGHT, holder.mixmedia_list_item4_audio_image2.getId());
            holder.mixmedia_list_item4_audio_icon2.setLayoutParams(params3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each element of items is the list of one or two beans shown in this row, not a single
        // bean.
        List<VodBean> beanList = (List<VodBean>) items.get(position);
        if (beanList == null) {
            return null;
        }

        // The first bean always fills the left cell.
        final VodBean bean01 = beanList.get(0);
        if (bean01 != null) {
            try {
                if (!Util.isEmpty(bean01.getIcon())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIcon(), holder.mixmedia_list_item4_audio_image1, width, height);
                }
            } catch (Exception | Error e) {

            }

        }
        holder.mixmedia_list_item4_audio_name1.setText(bean01.getName());
        // Both badges take the same icon, chosen from the first bean's is_audio value: "1" selects
        // the audio icon and anything else the video icon.
        if (listHiddenLogoIcon) {
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.GONE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.GONE);
        } else {
            holder.mixmedia_list_item4_audio_icon1.setVisibility(View.VISIBLE);
            holder.mixmedia_list_item4_audio_icon2.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", bean01.getIs_audio())) {
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon1, R.drawable.mixmedia3_list_play_audio_icon);
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon2, R.drawable.mixmedia3_list_play_audio_icon);
            } else {
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon1, R.drawable.mixmedia3_list_play_video_icon);
                ThemeUtil.setImageResource(holder.mixmedia_list_item4_audio_icon2, R.drawable.mixmedia3_list_play_video_icon);
            }
        }
        String date = "";
        try {
            // content_update_time is in seconds and is scaled to milliseconds before it is
            // formatted as month and day. If conversion or formatting throws, date stays empty and
            // the label shows only the prefix text.
            long time = ConvertUtils.toLong(bean01.getContent_update_time()) * 1000;
            date = DataConvertUtil.timestampToString(time, "MM月dd日");
        } catch (Exception e) {
            date = "";
        }
        holder.mixmedia_list_item4_audio_biref1.setText(mContext.getString(R.string.update_to) + "  " + date);
        // The label text is always set, but the label is shown only when showCellTime is on.
        holder.mixmedia_list_item4_audio_biref1.setVisibility(showCellTime ? View.VISIBLE : View.GONE);
        holder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodDetail(bean01);
            }
        });

        //显示第2个item
        if (beanList.size() == 2) {
            // Only a row of exactly two beans shows the right cell. Otherwise the cell is set
            // INVISIBLE rather than GONE, so it keeps its space and the left cell keeps half the
            // width.
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.VISIBLE);

            final VodBean bean02 = beanList.get(1);
            if (bean02 != null) {
                if (!Util.isEmpty(bean02.getIcon())) {
                    ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIcon(), holder.mixmedia_list_item4_audio_image2, width, height);
                }
            }
            holder.mixmedia_list_item4_audio_name2.setText(bean02.getName());
            String date02 = "";
            try {
                long time02 = ConvertUtils.toLong(bean02.getContent_update_time()) * 1000;
                date02 = DataConvertUtil.timestampToString(time02, "MM月dd日");
            } catch (Exception e) {
                date02 = "";
            }
            holder.mixmedia_list_item4_audio_biref2.setText(mContext.getString(R.string.update_to) + "  " + date02);
            holder.mixmedia_list_item4_audio_biref2.setVisibility(showCellTime ? View.VISIBLE : View.GONE);
            // A new listener is attached on each bind, so a click opens the bean of the row now
            // shown and not the one a recycled view held before.
            holder.mixmedia_list_item4_audio_layout2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(bean02);
                }
            });
        } else {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.INVISIBLE);
        }
        return view;
    }

    /**
     * Puts the bean's id and name in a Bundle and passes it to Go2Util.goTo. The call also gets
     * the bean's linkurl, the vodListCustomOutlink setting, and a target built by Go2Util.join
     * from the module uniqueid and "ModMixMediaStyle3ColumnDetail1".
     */
    private void goVodDetail(VodBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("name", bean.getName());
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", null), bean.getLinkurl(), vodListCustomOutlink, bundle);
    }

    /**
     * Caches the views of both cells so that recycled rows skip findViewById.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_audio_layout1;
        RoundImageView mixmedia_list_item4_audio_image1;
        ImageView mixmedia_list_item4_audio_icon1;
        TextView mixmedia_list_item4_audio_name1, mixmedia_list_item4_audio_biref1;

        RelativeLayout mixmedia_list_item4_audio_layout2;
        RoundImageView mixmedia_list_item4_audio_image2;
        ImageView mixmedia_list_item4_audio_icon2;
        TextView mixmedia_list_item4_audio_name2, mixmedia_list_item4_audio_biref2;
    }
}

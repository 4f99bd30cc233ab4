/*
 * Feeds a list with rows that each show up to two news items side by side, taken from a
 * List<NewsBean> stored at each position of the inherited items. getView inflates or reuses a row,
 * caches its views in ViewHolder, sizes both pictures to the square computed once in the
 * constructor, binds text and images, and sets click handlers. Each handler calls goVodDetail,
 * which opens the item through Go2Util with the module's uniqueid sent as a bundle extra.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3NewsAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    private int width, height;

    public ModMixMediaStyle3NewsAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // sign is the module's uniqueid, or empty when absent; every click sends it as the
        // sign_of_draft extra.
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        // Each picture gets half of what is left after Util.dip2px(30) is subtracted from
        // Variable.WIDTH, and height equals width so the picture is square; for example 1080 and
        // 90 give (1080 - 90) / 2 = 495.
        width = (Variable.WIDTH - Util.dip2px(30)) / 2;
        height = width;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its views and sets picture size and scale; a
        // recycled row gets its holder back from the tag, so those settings carry over.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_list_item, null);
            holder.mixmedia_list_item4_audio_layout1 = (RelativeLayout) view.findViewById(R.id.mixmedia_list_item4_audio_layout1);
            holder.mixmedia_list_item4_audio_image1 = (ImageView) view.findViewById(R.id.mixmedia_list_item4_audio_image1);
            holder.mixmedia_list_item4_audio_icon1 = (ImageView) view.findViewById(R.id.mixmedia_list_item4_audio_icon1);
            holder.mixmedia_list_item4_audio_name1 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_name1);
            holder.mixmedia_list_item4_audio_biref1 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_biref1);

            holder.mixmedia_list_item4_audio_layout2 = (RelativeLayout) view.findViewById(R.id.mixmedia_list_item4_audio_layout2);
            holder.mixmedia_list_item4_audio_image2 = (ImageView) view.findViewById(R.id.mixmedia_list_item4_audio_image2);
            holder.mixmedia_list_item4_audio_icon2 = (ImageView) view.findViewById(R.id.mixmedia_list_item4_audio_icon2);
            holder.mixmedia_list_item4_audio_name2 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_name2);
            holder.mixmedia_list_item4_audio_biref2 = (TextView) view.findViewById(R.id.mixmedia_list_item4_audio_biref2);
            // One params object sized width by height serves both pictures because both cells use
            // the same square; FIT_XY stretches each bitmap to fill it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            holder.mixmedia_list_item4_audio_image1.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mixmedia_list_item4_audio_image2.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mixmedia_list_item4_audio_image1.setLayoutParams(layoutParams);
            holder.mixmedia_list_item4_audio_image2.setLayoutParams(layoutParams);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each position holds a list of one or two beans: the first fills the left cell, the
        // second the right.
        final List<NewsBean> newsList = (List<NewsBean>) items.get(i);
        if (newsList == null) {
            return null;
        }
        final NewsBean bean01 = newsList.get(0);
        // The image is requested only when the bean has a non-empty URL; otherwise the ImageView
        // keeps whatever it last showed.
        if (bean01 != null && !Util.isEmpty(bean01.getImgUrl())) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getImgUrl(), holder.mixmedia_list_item4_audio_image1, width, height);
        }
        holder.mixmedia_list_item4_audio_name1.setText(bean01.getColumn_name());
        holder.mixmedia_list_item4_audio_biref1.setText(bean01.getBrief());
        // Listeners are set on every bind, not only at inflation, so a recycled row opens the bean
        // it now shows.
        holder.mixmedia_list_item4_audio_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goVodDetail(bean01);
            }
        });

        // The right cell is filled only for exactly two beans; with one it is made INVISIBLE
        // rather than GONE, so it still takes its space.
        if (newsList.size() == 2) {
            Util.setVisibility(holder.mixmedia_list_item4_audio_layout2, View.VISIBLE);
            final NewsBean bean02 = newsList.get(1);
            if (bean02 != null && !Util.isEmpty(bean02.getImgUrl())) {
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getImgUrl(), holder.mixmedia_list_item4_audio_image2, width, height);
            }
            holder.mixmedia_list_item4_audio_name2.setText(bean02.getColumn_name());
            holder.mixmedia_list_item4_audio_biref2.setText(bean02.getBrief());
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
     * Builds the target from the bean's id, title and content_fromid joined with its module id,
     * then opens it with the bean's outlink and a bundle carrying sign.
     */
    private void goVodDetail(NewsBean bean) {
        Map<String, String> map = new HashMap<>();

        map.put("id", bean.getId());
        map.put("title", bean.getTitle());
        map.put("content_fromid", bean.getContent_fromid());

        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
    }

    /**
     * Caches the views of both cells so findViewById runs once per inflated row; suffix 1 is the
     * left cell, suffix 2 the right.
     */
    class ViewHolder {
        RelativeLayout mixmedia_list_item4_audio_layout1;
        ImageView mixmedia_list_item4_audio_image1;
        ImageView mixmedia_list_item4_audio_icon1;
        TextView mixmedia_list_item4_audio_name1;
        TextView mixmedia_list_item4_audio_biref1;

        RelativeLayout mixmedia_list_item4_audio_layout2;
        ImageView mixmedia_list_item4_audio_image2;
        ImageView mixmedia_list_item4_audio_icon2;
        TextView mixmedia_list_item4_audio_name2;
        TextView mixmedia_list_item4_audio_biref2;
    }
}

/*
 * Feeds a list of live channels shown two per row, each row built from a List<MixMediaBean> at
 * that position of the inherited items. The constructor reads display flags and optional custom
 * outlinks from module_data. getView inflates or reuses a row and passes each filled cell to
 * convertHolder. convertHolder binds the program name, channel name, logo and time range, plus a
 * bar showing how much of the current program has aired, and sets the click target. A click opens
 * a custom outlink, the live interactive page or a live detail page, chosen by the bean's audio
 * flag and the module settings.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3SubListAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private int picWidth;
    private String isInteract;
    private String televisionOutlink;
    private String radioOutlink;
    private boolean radioChannelShowProgress;
    private boolean radioChannelShowTime;
    private RelativeLayout.LayoutParams progresspar1;
    private RelativeLayout.LayoutParams progresspar2;


    public ModMixMediaStyle3SubListAdapter(Context context, Map<String, String> module_data) {
        mContext = context;
        this.module_data = module_data;
        // Logos are squares 16% of Variable.WIDTH wide, truncated to int; for example 1080 gives
        // 172.
        picWidth = (int) (Variable.WIDTH * 0.16);
        // Every attrs flag defaults to "0" and is read through ConvertUtils.toBoolean; both custom
        // outlinks default to empty, and an empty outlink is skipped on click.
        isInteract = ConfigureUtils.getMultiValue(module_data,"attrs/isInteract","0");


        radioChannelShowProgress = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/radioChannelShowProgress","0"));
        radioChannelShowTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/radioChannelShowTime","0"));
        radioOutlink = ConfigureUtils.getMultiValue(module_data,"attrs/radioCustomOutlink","");
        televisionOutlink = ConfigureUtils.getMultiValue(module_data,"attrs/televisionCustomOutlink","");
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are looked up and logo sizes set only when a row is inflated; a recycled row gets
        // its holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_list_item1, null);
            holder.mMixmedia3_list_item1 = (RelativeLayout) view.findViewById(R.id.mixmedia3_list_item1);
            holder.mMixmedia3_list_item_image1 = (ImageView) view.findViewById(R.id.mixmedia3_list_item_image1);
            holder.mMixmedia3_list_item_progress1 = view.findViewById(R.id.mixmedia3_list_item_progress1);
            holder.mMixmedia3_list_item_progress_bg1 = view.findViewById(R.id.mixmedia3_list_item_progress_bg1);
            holder.mMixmedia3_list_item_current_program_name1 = (TextView) view.findViewById(R.id.mixmedia3_list_item_current_program_name1);
            Util.setCompoundDrawables(holder.mMixmedia3_list_item_current_program_name1, Util.toDip(28), Util.toDip(15), 0);
            holder.mMixmedia3_list_item_video_play_tiltle1 = (TextView) view.findViewById(R.id.mixmedia3_list_item_video_play_tiltle1);
            holder.mMixmedia3_list_item_video_play_time1 = (TextView) view.findViewById(R.id.mixmedia3_list_item_video_play_time1);
            // convertHolder reads each cell's own params again on every bind.
            progresspar1 = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress1.getLayoutParams();
            // Each logo gets its own square params; -1 is RelativeLayout.TRUE, so this rule
            // centres the logo vertically in its cell.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picWidth);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,-1);
            holder.mMixmedia3_list_item_image1.setLayoutParams(layoutParams);

            holder.mMixmedia3_list_item2 = (RelativeLayout) view.findViewById(R.id.mixmedia3_list_item2);
            holder.mMixmedia3_list_item_image2 = (ImageView) view.findViewById(R.id.mixmedia3_list_item_image2);
            holder.mMixmedia3_list_item_progress2 = view.findViewById(R.id.mixmedia3_list_item_progress2);
            holder.mMixmedia3_list_item_progress_bg2 = view.findViewById(R.id.mixmedia3_list_item_progress_bg2);
            holder.mMixmedia3_list_item_current_program_name2 = (TextView) view.findViewById(R.id.mixmedia3_list_item_current_program_name2);
            Util.setCompoundDrawables(holder.mMixmedia3_list_item_current_program_name2, Util.toDip(28), Util.toDip(15), 0);
            holder.mMixmedia3_list_item_video_play_tiltle2 = (TextView) view.findViewById(R.id.mixmedia3_list_item_video_play_tiltle2);
            holder.mMixmedia3_list_item_video_play_time2 = (TextView) view.findViewById(R.id.mixmedia3_list_item_video_play_time2);
            progresspar2 = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress2.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(picWidth, picWidth);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL,-1);
            holder.mMixmedia3_list_item_image2.setLayoutParams(layoutParams2);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Each position holds one or two beans: the first fills the left cell, the second the
        // right.
        final List<MixMediaBean> mixMediaBeans  = (List<MixMediaBean>) items.get(i);
        // A null or empty list makes getView return null instead of a row.
        if (ListUtils.isEmpty(mixMediaBeans)){
            return null;
        }
        MixMediaBean bean1 = mixMediaBeans.get(0);
        // A null bean is not bound, so that cell keeps the contents and listener it had before.
        if (bean1!=null){
            convertHolder(holder.mMixmedia3_list_item1,holder.mMixmedia3_list_item_image1, holder.mMixmedia3_list_item_progress1, holder.mMixmedia3_list_item_progress_bg1,progresspar1, holder.mMixmedia3_list_item_video_play_tiltle1,
                    holder.mMixmedia3_list_item_current_program_name1, holder.mMixmedia3_list_item_video_play_time1, bean1);
        }
        // The right cell shows only for exactly two beans; otherwise it is INVISIBLE, so it still
        // takes its space.
        if (mixMediaBeans.size() ==2){
            Util.setVisibility(holder.mMixmedia3_list_item2,View.VISIBLE);
            MixMediaBean bean2 = mixMediaBeans.get(1);
            if (bean2!=null){
                convertHolder(holder.mMixmedia3_list_item2,holder.mMixmedia3_list_item_image2, holder.mMixmedia3_list_item_progress2, holder.mMixmedia3_list_item_progress_bg2,progresspar2, holder.mMixmedia3_list_item_video_play_tiltle2,
                        holder.mMixmedia3_list_item_current_program_name2, holder.mMixmedia3_list_item_video_play_time2, bean2);
            }
        }else{
            Util.setVisibility(holder.mMixmedia3_list_item2,View.INVISIBLE);
        }
        return view;
    }

    /**
     * Binds one cell's texts, logo, time range and progress bar, then replaces the click listener
     * so a recycled cell opens the channel it now shows; the par argument is overwritten before it
     * is read.
     */
    private void convertHolder(RelativeLayout parent,ImageView pic, View progress,View progress_bg, RelativeLayout.LayoutParams par, TextView title, TextView current_program_name, TextView program_time,
                               final MixMediaBean bean) {
        // The cell's own params: par was kept from the last inflated row, not this one.
        par = (RelativeLayout.LayoutParams) progress.getLayoutParams();
        current_program_name.setText(bean.getProgram());
        title.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean.getLogo(),pic,picWidth,picWidth);
        // Start and next time are joined with a dash, for example "10:00-11:00", and the text
        // shows only when radioChannelShowTime is set.
        program_time.setText( bean.getTime() + "-" + bean.getNexttime());
        program_time.setVisibility(radioChannelShowTime?View.VISIBLE:View.GONE);
        try {
            // share of the current program already aired, drives the progress bar width
            long nextTimeStamp = DataConvertUtil.stringToTimestamp(bean.getNexttime(),"HH:mm");
            long startTimeStamp = DataConvertUtil.stringToTimestamp(bean.getTime(),"HH:mm");
            long nowTimeStamp = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"),"HH:mm");
            // All three times go through the same HH:mm pattern, so they compare as times of one
            // day; for start 10:00, next 11:00 and now 10:30 the fraction is 30 / 60 = 0.5.
            float progresSize = (float)1f*(nowTimeStamp-startTimeStamp)/(nextTimeStamp-startTimeStamp);
            // Past the end the fraction is capped at 1; exactly at the start it becomes 0.1, so a
            // program that has just begun still shows a short bar.
            if (progresSize>1){
                progresSize =1;
            }else if (progresSize ==0){
                progresSize =(float)0.1;
            }
            // The bar is 0.67 times the pixel size of 60 × fraction dp, so a finished program
            // gives about 40 dp and the 0.5 example about 20 dp.
            par.width = (int) (Util.dip2px(60*progresSize)*0.67);

        }catch (Exception e){
            // If anything in the block throws, the bar falls back to a width of 60 used as raw
            // pixels, with no dp conversion.
            par.width = 60;
        }

        progress.setLayoutParams(par);
        // The grey track behind the bar spans the logo width, and the bar and track share the
        // radioChannelShowProgress switch.
        progress_bg.getLayoutParams().width = picWidth;
        progress.setVisibility(radioChannelShowProgress?View.VISIBLE:View.GONE);
        progress_bg.setBackgroundColor(Color.parseColor("#E4E4E4"));
        progress_bg.setVisibility(radioChannelShowProgress?View.VISIBLE:View.GONE);
        // Targets are tried in order: the radio outlink for audio channels, the television outlink
        // for the rest, then the interactive page when isInteract is set, and otherwise the live
        // detail page.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> map = new HashMap<>();
                map.put("id",bean.getId());
                map.put("isAudio",bean.getAudio_only());
                // The audio flag comes from getAudio_only through ConvertUtils.toBoolean; the raw
                // text is also sent under isAudio in the map and under is_audio in the bundle.
                boolean isAudio = ConvertUtils.toBoolean(bean.getAudio_only());
                if (!TextUtils.isEmpty(radioOutlink)&&isAudio){
                    Bundle bundle=new Bundle();
                    bundle.putString("id",bean.getId());
                    bundle.putString("is_audio",bean.getAudio_only());
                    // Custom outlinks receive the channel id and audio flag in a bundle; the map
                    // is not used on these two paths.
                    Go2Util.goTo(mContext, "", radioOutlink, "", bundle);
                }else if(!TextUtils.isEmpty(televisionOutlink)&&!isAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("is_audio", bean.getAudio_only());
                    Go2Util.goTo(mContext, "", televisionOutlink, "", bundle);
                }else if (ConvertUtils.toBoolean(isInteract)){
                    // Both fallback paths use the module's uniqueid from module_data, the map of
                    // id and isAudio, and the bean's own outlink.
                    Go2Util.goLiveInteractive(mContext,module_data.get("uniqueid"),map,null,bean.getOutlink());
                }else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", map), bean.getOutlink(), "", null);
                }
            }
        });
    }

    /**
     * Holds the views of both cells of a row, suffix 1 for the left and 2 for the right, so
     * findViewById runs once per inflated row.
     */
    private class ViewHolder {
        private RelativeLayout mMixmedia3_list_item1;
        private ImageView mMixmedia3_list_item_image1;
        private View mMixmedia3_list_item_progress1;
        private View mMixmedia3_list_item_progress_bg1;
        private TextView mMixmedia3_list_item_current_program_name1;
        private TextView mMixmedia3_list_item_video_play_tiltle1;
        private TextView mMixmedia3_list_item_video_play_time1;

        private RelativeLayout mMixmedia3_list_item2;
        private ImageView mMixmedia3_list_item_image2;
        private View mMixmedia3_list_item_progress2;
        private View mMixmedia3_list_item_progress_bg2;
        private TextView mMixmedia3_list_item_current_program_name2;
        private TextView mMixmedia3_list_item_video_play_tiltle2;
        private TextView mMixmedia3_list_item_video_play_time2;
    }
}

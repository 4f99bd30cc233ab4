/*
 * Binds live channel rows from MixMediaBean items, each showing a logo, the current program, its
 * time window, a bar for the elapsed part of that slot and an optional play toggle, with display
 * options read once from module_data in the constructor. Tapping a row routes to the radio or
 * television custom outlink according to the bean's audio flag, and otherwise to an interactive or
 * detail page. The play toggle stores the playing id in shared preferences under "live_play_id",
 * starts or pauses AudioService and redraws the list, while the static clearCache resets that key.
 * selectedPos is shared by every row and is set both during binding from the stored id and from
 * play-button clicks.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle3ListAdapter extends DataListAdapter {

    private Context mContext;
    private boolean showPlayBtn;
    private boolean radioChannelShowProgress;
    private boolean radioChannelShowTime;
    private String radioOutlink;
    private String televisionOutlink;
    private int picWidth;
    private int picHeight;
    private String isInteract;
    private int button_color;
    private RelativeLayout.LayoutParams progresspar;
    private Map<String, String> module_data;
    /**
     * Static so that clearCache can reach it without an adapter instance; each constructor call
     * overwrites it with the instance for its own context.
     */
    private static SharedPreferenceService mSharedPreferenceService;
    /**
     * Position whose play button is drawn selected, with -1 meaning none; binding never resets it,
     * so it changes only when a click updates it or a bound bean's id matches the stored
     * "live_play_id".
     */
    private int selectedPos = -1;

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data) {
        // The two-argument form leaves the play button hidden.
        this(context, module_data, false);
    }

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data, boolean showPlayBtn) {
        mContext = context;
        this.module_data = module_data;
        this.showPlayBtn = showPlayBtn;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // The picture takes 0.45 × 0.67 of Variable.WIDTH, so 1080 gives (int) 325.62 = 325, and
        // its height is 325 × 0.57 × 1.15 = 213.04, stored as 213.
        picWidth = (int) (Variable.WIDTH * 0.45 * 0.67);
        picHeight = (int) (picWidth * 0.57 * 1.15);
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
        // Both flags default to "0" in config and go through ConvertUtils.toBoolean, which
        // controls whether the time text and the progress bar are shown.
        radioChannelShowProgress = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/radioChannelShowProgress", "0"));
        radioChannelShowTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/radioChannelShowTime", "0"));
        // Empty outlinks make every click fall through to the interactive or detail routes.
        radioOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/radioCustomOutlink", "");
        televisionOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/televisionCustomOutlink", "");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_header_list_item, null);
            holder.mMixmedia3_list_item_image = convertView.findViewById(R.id.mixmedia3_list_item_image);

            holder.mMixmedia3_list_item_progress = convertView.findViewById(R.id.mixmedia3_list_item_progress);
            holder.mMixmedia3_list_item_progress_bg = convertView.findViewById(R.id.mixmedia3_list_item_progress_bg);

            holder.mMixmedia3_list_item_current_program_name = convertView.findViewById(R.id.mixmedia3_list_item_current_program_name);
            Util.setCompoundDrawables(holder.mMixmedia3_list_item_current_program_name, Util.toDip(28), Util.toDip(15), 0);

            holder.mMixmedia3_list_item_video_play_tiltle = convertView.findViewById(R.id.mixmedia3_list_item_video_play_tiltle);
            holder.mMixmedia3_list_item_video_play_time = convertView.findViewById(R.id.mixmedia3_list_item_video_play_time);

            holder.mMixmedia3_list_item_line = convertView.findViewById(R.id.mixmedia3_list_item_line);
            holder.mMixmediaVideoPlayIv = convertView.findViewById(R.id.mixmedia3_list_item_video_play_iv);

            // Each row keeps its own params: getView reloads them from the row being bound, so the
            // width must be set before setLayoutParams on each bind.
            progresspar = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress.getLayoutParams();
            holder.mMixmedia3_list_item_progress.setBackgroundColor(button_color);

            // The image view gets the same fixed size that is later passed to the image loader, so
            // every row's picture is the same size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.mMixmedia3_list_item_image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MixMediaBean bean = (MixMediaBean) items.get(position);
        holder.mMixmedia3_list_item_current_program_name.setText(bean.getProgram());
        holder.mMixmedia3_list_item_video_play_tiltle.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(),
                holder.mMixmedia3_list_item_image, picWidth, picHeight);

        holder.mMixmedia3_list_item_video_play_time.setText(bean.getTime() + "-" + bean.getNexttime());
        holder.mMixmedia3_list_item_video_play_time.setVisibility(radioChannelShowTime ? View.VISIBLE : View.GONE);
        progresspar = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress.getLayoutParams();
        try {
            // Start, end and now are all parsed as "HH:mm", and progress is the elapsed fraction
            // (now − start) / (end − start); e.g. 10:00 to 11:00 at 10:30 gives 0.5. Any exception
            // while parsing falls back to a fixed width of 60.
            long end = DataConvertUtil.stringToTimestamp(bean.getNexttime(), "HH:mm");
            long start = DataConvertUtil.stringToTimestamp(bean.getTime(), "HH:mm");
            float progress = (float) (DataConvertUtil.stringToTimestamp(
                    DataConvertUtil.getNowTime("HH:mm"), "HH:mm") - start) * 1 / (end - start);
            // Cap at full width; a zero progress still shows a small bar
            progress = progress > 1.0f ? 1 : progress == 0.0f ? 0.1f : progress;
            // A full slot maps to 120 dp and is then scaled by 0.67, so 0.5 gives dip2px(60) ×
            // 0.67, about 40 dp.
            int p = Util.dip2px(progress * 120);
            progresspar.width = (int) (p * 0.67);
        } catch (Exception e) {
            progresspar.width = 60;
        }
        holder.mMixmedia3_list_item_progress.setLayoutParams(progresspar);
        holder.mMixmedia3_list_item_progress.setVisibility(radioChannelShowProgress ? View.VISIBLE : View.GONE);
        holder.mMixmedia3_list_item_progress_bg.setVisibility(radioChannelShowProgress ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE hides the last row's divider but keeps its space in the
        // layout.
        Util.setVisibility(holder.mMixmedia3_list_item_line, position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (showPlayBtn) {
            // If this bean is the one saved as playing, its position becomes the selected one, so
            // the button state survives list rebuilds.
            if (TextUtils.equals(mSharedPreferenceService.get("live_play_id", ""), bean.getId())) {
                selectedPos = position;
            }
            ResourceUtils.setVisibility(holder.mMixmediaVideoPlayIv, View.VISIBLE);
            holder.mMixmediaVideoPlayIv.setSelected(selectedPos == position);
        }
        // New listeners are set on every bind so that the captured bean and position belong to the
        // row now shown, not to the row that was recycled.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("isAudio", bean.getAudio_only());
                boolean isAudio = ConvertUtils.toBoolean(bean.getAudio_only());
                // The routes are checked in this order: an audio bean goes to the radio outlink, a
                // non-audio bean goes to the television outlink, then the isInteract flag picks
                // the interactive page, and otherwise the detail page is joined from the module
                // uniqueid with the id and audio params.
                if (!TextUtils.isEmpty(radioOutlink) && isAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("is_audio", bean.getAudio_only());
                    Go2Util.goTo(mContext, "", radioOutlink, "", bundle);
                } else if (!TextUtils.isEmpty(televisionOutlink) && !isAudio) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    bundle.putString("is_audio", bean.getAudio_only());
                    Go2Util.goTo(mContext, "", televisionOutlink, "", bundle);
                } else if (ConvertUtils.toBoolean(isInteract)) {
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), params, null, bean.getOutlink());
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", params), bean.getOutlink(), "", null);
                }
            }
        });
        // Tapping the selected row's button clears the stored id, pauses playback and deselects
        // it; tapping any other row stores its id, plays its m3u8 stream and selects it.
        // notifyDataSetChanged then rebinds every row so that only one button appears selected.
        holder.mMixmediaVideoPlayIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (selectedPos == position) {
                    mSharedPreferenceService.put("live_play_id", "");
                    pauseAudio(bean.getId());
                    selectedPos = -1;
                } else {
                    mSharedPreferenceService.put("live_play_id", bean.getId());
                    playAudio(bean.getId(), bean.getM3u8());
                    selectedPos = position;
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * The static AudioService.MODE is set before the start intent, to "live" when the play button
     * is hidden and to an empty string otherwise. The outLink extra is the same detail link that a
     * row click builds.
     */
    private void playAudio(String id, String url) {
        Intent intent_mService = new Intent(mContext, AudioService.class);
        AudioService.MODE = showPlayBtn ? "" : "live";
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "play");
        intent.putExtra("url", url);
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        intent.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", params));
        mContext.startService(intent);
    }

    /**
     * Pause sends the same outLink with state "pause" and no url.
     */
    private void pauseAudio(String id) {
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "pause");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        intent.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", params));
        mContext.startService(intent);
    }

    /**
     * This does nothing until some adapter has been constructed and has set the shared preference
     * service.
     */
    public static void clearCache() {
        if (mSharedPreferenceService != null) {
            mSharedPreferenceService.put("live_play_id", "");
        }
    }

    /**
     * Caches one row's looked-up views so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView mMixmedia3_list_item_image;
        View mMixmedia3_list_item_progress, mMixmedia3_list_item_progress_bg;
        TextView mMixmedia3_list_item_current_program_name,
                mMixmedia3_list_item_video_play_tiltle,
                mMixmedia3_list_item_video_play_time;
        View mMixmedia3_list_item_line;
        ImageView mMixmediaVideoPlayIv;
    }
}

/*
 * Renders each audio program of a VOD detail list as a row and highlights the row now playing. The
 * constructor reads display options from the module config map. getView compares the play name and
 * URL stored in SharedPreferences against the adapter's program and each bean's video to pick the
 * highlighted row, and records that row's index for getPosition. Tapping a row posts a play event
 * rather than playing anything here. generateTime and getShowTime format the duration and the
 * optional date shown in each row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

public class ModMixMediaStyle3VodDetailAudioAdapter extends DataListAdapter {
    /**
     * Used as the event action, together with sign, when a row is tapped.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play_audio";
    private Context mContext;
    /**
     * Index of the last row drawn as the playing one; stays -1 until such a row has been rendered.
     */
    private int cur_pos = -1;
    private String sign;
    private String program;
    private SharedPreferenceService mSharedPreferenceService;
    private int buttonColor;
    private String isAddTimeToTitle;//节目列表是否显示发布时间
    private int detailListFormatTime;//限于isAddTimeToTitle=1

    public ModMixMediaStyle3VodDetailAudioAdapter(Context mContext, Map<String, String> map, String program) {
        this.mContext = mContext;
        this.program = program;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        sign = ConfigureUtils.getMultiValue(map, "uniqueid", null);
        isAddTimeToTitle = ConfigureUtils.getMultiValue(map, "attrs/isAddTimeToTitle", "0");
        buttonColor = ConfigureUtils.getMultiColor(map, "attrs/button_backgroundcolor", "#ef4850");
        // Only 0 (creation time) and 1 (publish time) pick a date in getShowTime; any other result
        // leaves the date empty.
        detailListFormatTime = ConvertUtils.toInt(ConfigureUtils.getMultiValue(map, "attrs/detailListFormatTime", ""));
    }

    /**
     * Formats a millisecond duration. For example, 3725000 gives 3725 s, which is 1 h, 2 min and 5
     * s, so the text is "01:02′05″ ". 65000 gives "01′05″ " with no hour field. Each result ends
     * with a space.
     */
    public static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d′%02d″ ", hours, minutes, seconds) : String.format("%02d′%02d″ ", minutes, seconds);
    }

    /**
     * Returns the playing row's index as recorded by getView, so it only reflects rows the list
     * has already drawn.
     */
    public int getPosition() {
        return cur_pos;
    }

    /**
     * Inflates a fresh row on every call instead of reusing convertView, so both branches below
     * set colours, marker and ellipsis from scratch.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_vod_detail_audio_program_item, null);
        mViewHolder.program_name = (TextView) convertView.findViewById(R.id.program_name);
        mViewHolder.program_time = (TextView) convertView.findViewById(R.id.program_time);
        mViewHolder.program_play_marker = (ImageView) convertView.findViewById(R.id.program_play_marker);
        // Fixed 46dp row height; AbsListView params are set because the row is inflated without a
        // parent.
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(46)));

        // Caps the title width at the screen width minus 120dp.
        mViewHolder.program_name.setMaxWidth(Variable.WIDTH - Util.toDip(120));
        VodBean bean = (VodBean) items.get(position);
        String vod_play_name = mSharedPreferenceService.get("vod_play_name", "");
        String vod_play_url = mSharedPreferenceService.get("vod_play_url", "");

        // A row counts as playing only when the stored name matches the program given to the
        // constructor and the stored URL matches this bean's video. The same URL under another
        // program does not match.
        if (TextUtils.equals(vod_play_name, program) && TextUtils.equals(vod_play_url, bean.getVideo())) {
            cur_pos = position;

            // A stored state of "pause" shows the static pause icon; any other value, including
            // the empty default, shows the animated GIF.
            if (TextUtils.equals(mSharedPreferenceService.get("audio_play_state", ""), "pause")) {
                ThemeUtil.setImageResource(mContext, mViewHolder.program_play_marker, R.drawable.mixmedia_audio_pause);
            } else {
                ThemeUtil.loadGif(mContext, mViewHolder.program_play_marker, R.raw.mixmedia_audio_isliving);
            }

            mViewHolder.program_name.setTextColor(buttonColor);
            mViewHolder.program_time.setTextColor(buttonColor);
            // Marquee lets the highlighted title scroll instead of being cut off.
            mViewHolder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            mViewHolder.program_name.setEllipsize(TextUtils.TruncateAt.END);
            mViewHolder.program_name.setFocusableInTouchMode(false);
            mViewHolder.program_name.setTextColor(0xff333333);
            mViewHolder.program_time.setTextColor(0xff999999);
            ThemeUtil.setImageResource(mContext, mViewHolder.program_play_marker, R.drawable.mixmedia_audio_play_icon3);
        }

        // Only "1" appends the date; "0" and any other value show the bare title.
        switch (isAddTimeToTitle) {
            case "0":
                mViewHolder.program_name.setText(bean.getTitle());
                break;
            case "1":
                String timeStr = getShowTime(bean);
                mViewHolder.program_name.setText(bean.getTitle() + " " + timeStr);
                break;
            default:
                mViewHolder.program_name.setText(bean.getTitle());
                break;
        }
        // Duration is read as milliseconds and formatted by generateTime.
        mViewHolder.program_time.setText(generateTime(ConvertUtils.toLong(bean.getDuration())));
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping posts the bean under sign and PLAY_ACTION for a subscriber to handle.
                EventUtil.getInstance().post(sign, PLAY_ACTION, bean);
            }
        });
        return convertView;
    }

    /**
     * Returns the creation or publish timestamp, chosen by detailListFormatTime, as yyyy-MM-dd. It
     * returns an empty string when the chosen field is empty or the setting is neither 0 nor 1.
     */
    private String getShowTime(VodBean bean) {
        String time = "";
        switch (detailListFormatTime) {
            case 0:// 0：创建时间
                time = bean.getCreate_time_stamp();
                break;
            case 1:// 1：发布时间
                time = bean.getPublish_time_stamp();
                break;
        }
        String formatTime = "";
        if (!TextUtils.isEmpty(time)) {
            // The stored timestamp is in seconds and is scaled to milliseconds; for example,
            // 1700000000 becomes 1700000000000 before formatting.
            long currentTime = ConvertUtils.toLong(time) * 1000;
            formatTime = DataConvertUtil.timestampToString(currentTime, "yyyy-MM-dd");
        }
        return formatTime;
    }

    /**
     * Holds the three row views; a new one is built on each getView call because rows are not
     * recycled.
     */
    class ViewHolder {
        TextView program_name;
        TextView program_time;
        ImageView program_play_marker;
    }
}

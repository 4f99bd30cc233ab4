/*
 * Reuses the parent's paged loading and header, and swaps in an audio adapter that receives the
 * column name. The fragment registers for EventUtil events in onCreate and unregisters in
 * onDestroy. Each PLAY_ACTION event for this sign decides between play and pause, sends the
 * decision to AudioService, and stores the programme name, URL and state in shared preferences. It
 * then refreshes the rows so that the programme playing can be redrawn.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodDetailAudioAdapter;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Audio VOD column: the column header and its programmes; a tapped programme plays (or pauses)
 * through AudioService, and the row of the programme that plays is marked.
 */
public class ModMixMediaStyle3VodDetailAudioFragment extends ModMixMediaStyle3VodDetailVideoFragment {

    public ModMixMediaStyle3VodDetailAudioFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ModMixMediaStyle3VodDetailAudioFragment(String sign, String columnId, VodBean columnBean) {
        super(sign, columnId, columnBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected DataListAdapter createAdapter() {
        return new ModMixMediaStyle3VodDetailAudioAdapter(mContext, module_data, getProgram());
    }

    private String getProgram() {
        return columnBean != null ? columnBean.getName() : "";
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Only this module's play events that carry a VodBean are handled.
        if (!EventUtil.isEvent(event, sign, ModMixMediaStyle3VodDetailAudioAdapter.PLAY_ACTION) || !(event.object instanceof VodBean)) {
            return;
        }
        VodBean bean = (VodBean) event.object;
        // A programme is current when both the stored column name and the stored URL match this
        // tap.
        boolean current = TextUtils.equals(getProgram(), mSharedPreferenceService.get("vod_play_name", ""))
                && TextUtils.equals(bean.getVideo(), mSharedPreferenceService.get("vod_play_url", ""));
        // The programme that plays pauses; any other starts.
        String state = current && !"pause".equals(mSharedPreferenceService.get("audio_play_state", "")) ? "pause" : "play";
        Map<String, String> params = new HashMap<>();
        params.put("id", columnId);
        // An empty MODE marks this as VOD audio, unlike the "live" that the live radio page sets.
        AudioService.MODE = "";
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", current && "play".equals(state) ? "playing" : state);
        intent.putExtra("url", bean.getVideo());
        intent.putExtra("outLink", Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", params));
        mContext.startService(intent);
        // The values are stored after the Intent is sent. The next tap is compared against them.
        mSharedPreferenceService.put("vod_play_name", getProgram());
        mSharedPreferenceService.put("vod_play_url", bean.getVideo());
        mSharedPreferenceService.put("audio_play_state", state);
        // A full refresh is needed because both the previously marked row and the newly marked row
        // can change.
        listViewLayout.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the register call in onCreate, so a destroyed fragment receives
        // no more play events.
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }
}

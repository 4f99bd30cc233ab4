/*
 * Loads and shows the schedule. The constructor fixes the channel, the day and the starting row.
 * getModuleData takes the API map from the module passed in. onCreateView builds a ListView over
 * programList and starts loadProgram. A reply replaces the list contents in place, finds the
 * on-air row and selects a row through the adapter. A tap selects its row and passes the programme
 * to the listener, which must be set before any tap can play.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle3LiveProgramAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Programme schedule of one live channel for one day (API "program" &channel_id&day). The
 * programme on air is marked; a tap on a programme that has started plays it through the
 * listener. The adapter is also handed to the video player (event "refreshDrama") so that its
 * programme list shows the same rows.
 */
public class ModMixMediaStyle3LiveProgramFragment extends BaseFragment {

    private String channelName;
    private String channelId;
    private int day;
    /**
     * Index of the selected row. It comes from the constructor, is replaced by the on-air row on
     * the first load, and is replaced by each accepted tap.
     */
    private int position;
    /**
     * True until the first load that finds an on-air row. After that, reloads no longer move the
     * selection.
     */
    private boolean isFirst;
    /**
     * In audio mode, the "refreshDrama" post is skipped.
     */
    private boolean isAudio;
    private MixMediaListener listener;
    /**
     * The adapter holds this same instance. The list must therefore only be cleared and refilled,
     * never reassigned, or the adapter would keep showing the old rows.
     */
    private final List<PlayBean> programList = new ArrayList<>();
    private ModMixMediaStyle3LiveProgramAdapter adapter;

    public ModMixMediaStyle3LiveProgramFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ModMixMediaStyle3LiveProgramFragment(Map<String, String> module_data, String channelName, String channelId,
                                                int day, int position, boolean isFirst, boolean isAudio) {
        super();
        this.module_data = module_data;
        this.channelName = channelName;
        this.channelId = channelId;
        this.day = day;
        this.position = position;
        this.isFirst = isFirst;
        this.isAudio = isAudio;
    }

    public void setLiveInteractiveListener(MixMediaListener listener) {
        this.listener = listener;
    }

    @Override
    protected void getModuleData() {
        // The module comes from the constructor; the arguments hold none.
        if (module_data != null) {
            // The module's own uniqueid becomes sign. That sign is also the channel on which
            // "refreshDrama" is posted.
            sign = module_data.get("uniqueid");
            api_data = ConfigureUtils.toMap(module_data.get("api"));
        } else {
            super.getModuleData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(mContext);
        listView.setDivider(null);
        adapter = new ModMixMediaStyle3LiveProgramAdapter(mContext, programList, module_data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PlayBean bean = programList.get(pos);
                // Rows whose display is "0" are ignored, as is any tap while no listener is set.
                if ("0".equals(bean.getDisplay()) || listener == null) {
                    return;
                }
                position = pos;
                adapter.setSelected(pos);
                listener.setProgramText(channelName, bean.getTitle());
                listener.loadVideoHandler(bean, null);
            }
        });
        loadProgram();
        return listView;
    }

    private void loadProgram() {
        // For example, channel 12 on day 0 requests the endpoint plus "&channel_id=12&day=0".
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + channelId + "&day=" + day;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply can arrive after the fragment is detached. Without this check it would
                // update a list and a listener that are no longer shown.
                if (!isAdded()) {
                    return;
                }
                programList.clear();
                programList.addAll(getProgramList(response));
                int onAir = -1;
                // The loop keeps the last match. If rows 2 and 5 both have zhi_play "1", onAir
                // ends as 5.
                for (int i = 0; i < programList.size(); i++) {
                    if ("1".equals(programList.get(i).getZhi_play())) {
                        onAir = i;
                    }
                }
                // The first load marks the programme on air; later loads keep the chosen row.
                if (isFirst && onAir >= 0) {
                    position = onAir;
                    isFirst = false;
                    if (listener != null) {
                        listener.setProgramText(channelName, programList.get(onAir).getTitle());
                    }
                }
                // If the first load finds no on-air row, the constructor's position is selected
                // and isFirst stays true for the next load.
                adapter.setSelected(position);
                if (!isAudio) {
                    // The same adapter object is posted, so the receiver shares this list rather
                    // than a copy.
                    EventUtil.getInstance().post(sign, "refreshDrama", adapter);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast appears only when the device is offline. On any other error the list
                // keeps its previous rows.
                if (!Util.isConnected()) {
                    showToast(com.zenbefen.android.factory.modmixmediastyle3.R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * The programmes of the reply: an array of {id, theme, dates, start_time, display, zhi_play,
     * m3u8}.
     */
    private static List<PlayBean> getProgramList(String json) {
        // Non-object entries are skipped. If parsing throws, the programmes collected so far are
        // returned, which means an empty list when the reply is not a JSON array.
        List<PlayBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                list.add(LiveInteractiveJsonParse.getPlayBean(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}

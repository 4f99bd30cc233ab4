/*
 * Shows a channel's current topic as a title, a brief and an optional picture. onCreateView builds
 * the view once, keeps it in mContentView and starts getTopic. setDetailParams can later switch
 * the channel and reload it in the same view. The fetched JSON is written into the three views
 * that onCreateView looked up, so getTopic needs those views to exist and mDataRequestUtil to be
 * set.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.Map;

/**
 * The "topic" tab of a live interaction channel: the current topic of the channel
 * (channel_curr_topic: {info: {title, brief, indexpic_url}}).
 */
@SuppressLint("ValidFragment")
public class ComLiveInteractiveStyle2DetailFragment extends BaseFragment {
    /**
     * Starts empty, so a fragment built with the no-argument constructor asks for "&channel_id="
     * with no value.
     */
    private String channel_id = "";
    private TextView titleView;
    private TextView briefView;
    private ImageView picView;

    public ComLiveInteractiveStyle2DetailFragment() {
    }

    public ComLiveInteractiveStyle2DetailFragment(Map<String, String> module_data, String channel_id) {
        this.module_data = module_data;
        this.channel_id = channel_id;
    }

    /**
     * Shows the topic of another channel; before the view exists the id is only kept.
     */
    public void setDetailParams(String channel_id) {
        this.channel_id = channel_id;
        // Before onCreateView runs, the views and the request helper may still be null. The new id
        // is then only stored, and the first onCreateView fetches it.
        if (mContentView != null && mDataRequestUtil != null) {
            getTopic();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once and reused on later onCreateView calls. The first topic
        // request runs only at that moment.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live_interactive_topic2, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            titleView = (TextView) mContentView.findViewById(R.id.topic_title);
            briefView = (TextView) mContentView.findViewById(R.id.topic_brief);
            picView = (ImageView) mContentView.findViewById(R.id.topic_pic);
            getTopic();
        }
        // A reused view may still be attached to the container from the previous call. It must be
        // detached before it is returned, because Android refuses to add a view that already has a
        // parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void getTopic() {
        // The channel id is appended to the configured endpoint. For example, a base URL ending in
        // "?a=1" becomes "?a=1&channel_id=7".
        String url = ConfigureUtils.getUrl(api_data, "channel_curr_topic") + "&channel_id=" + channel_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject info = new JSONObject(response).optJSONObject("info");
                    // A reply without an "info" object leaves the views showing whatever they held
                    // before.
                    if (info == null) {
                        return;
                    }
                    Util.setText(titleView, JsonUtil.parseJsonBykey(info, "title"));
                    Util.setText(briefView, JsonUtil.parseJsonBykey(info, "brief"));
                    String pic = JsonUtil.getIndexPic(info.optJSONObject("indexpic_url"));
                    // When the reply has no picture, the image view is removed from the layout
                    // rather than left blank. It is made visible again when a later topic does
                    // have one.
                    if (Util.isEmpty(pic)) {
                        Util.setVisibility(picView, View.GONE);
                    } else {
                        Util.setVisibility(picView, View.VISIBLE);
                        ImageLoaderUtil.loadingImg(mContext, pic, picView);
                    }
                } catch (Exception e) {
                    // Malformed JSON is only logged, and the views keep their previous content.
                    e.printStackTrace();
                }
            }
        }, null);
    }
}

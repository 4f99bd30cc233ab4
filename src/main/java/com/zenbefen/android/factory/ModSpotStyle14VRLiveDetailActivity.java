/*
 * Shows one VR live, fetched by id from tuwenol_detail, with its m3u8 playing in a
 * VRVideoViewLayout sized 16:9 to the screen width, plus the title, brief and a save button.
 * Saving requires a signed-in member: a guest is sent to login, and a member's spot is stored in
 * the local fdb table tagged with the member's user id. isFavor scans that table for a row
 * matching both this id and that member, and showCollect sets the button label from the result.
 * The player is passed the activity's resume and pause, and is released on destroy.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.vr.VRVideoViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * A VR live (bundle "id"; tuwenol_detail &id): its stream in the VR player, title and brief.
 * "收藏" saves it for the signed-in member in the local table of saved lives
 * (SpotStyle14VRFavoriteActivity).
 */
public class ModSpotStyle14VRLiveDetailActivity extends BaseSimpleActivity {
    private String id;
    private SpotBean spot;
    private View content;
    private TextView collectView;
    private VRVideoViewLayout player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot14_vr_live_detail_layout);
        id = bundle == null ? "" : bundle.getString("id");
        content = findViewById(R.id.spot14_vr_detail_content);
        collectView = (TextView) findViewById(R.id.spot14_vr_detail_collect);
        player = new VRVideoViewLayout(mContext, 1);
        ((ViewGroup) findViewById(R.id.spot14_vr_detail_video)).addView(player);
        // The height uses integer math: width*9/16, so a width of 1080 gives 607.
        player.setFixSize(Variable.WIDTH, Variable.WIDTH * 9 / 16);
        player.showWithActionBar(actionBar);
        initBaseViews();
        mFailureRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });
        collectView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A guest gets a toast and the login screen. After login only the label is
                // refreshed; the live is not saved until the button is tapped again.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, "请先登录");
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            showCollect();
                        }
                    });
                } else if (spot != null && !isFavor()) {
                    saveFavor();
                }
            }
        });
        getDetail();
    }

    private void getDetail() {
        showProgressView(false, content);
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(response);
                if (list.isEmpty()) {
                    showLoadingFailureContainer(false, content);
                    return;
                }
                showContentView(false, content);
                // Unlike the plain detail screen, each success replaces the spot and runs showSpot
                // again, which sets a new play bean.
                spot = list.get(0);
                showSpot();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, content);
            }
        });
    }

    private void showSpot() {
        actionBar.setTitle(spot.getTitle());
        Util.setText(findViewById(R.id.spot14_vr_detail_title), spot.getTitle());
        TextView brief = (TextView) findViewById(R.id.spot14_vr_detail_brief);
        brief.setText(spot.getBrief());
        brief.setVisibility(Util.isEmpty(spot.getBrief()) ? View.GONE : View.VISIBLE);
        showCollect();
        // A time_status of 1 is played as live with the seek bar hidden. Any other value is played
        // with the seek bar shown.
        boolean live = spot.getTime_status() == 1;
        PlayBean playBean = new PlayBean();
        playBean.setId(id);
        playBean.setTitle(spot.getTitle());
        playBean.setM3u8(spot.getM3u8());
        playBean.setLive(live);
        player.hidderSeekBarPlayBack(live);
        player.setPlayBean(playBean);
    }

    private void showCollect() {
        collectView.setText(isFavor() ? "已收藏" : "收藏");
    }

    /**
     * Whether the signed-in member has saved this live.
     */
    private boolean isFavor() {
        // A guest never counts as having saved anything, so the label stays "收藏".
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }
        // Every saved SpotBean is loaded and compared in memory, so the cost grows with the table.
        // TextUtils.equals also treats two nulls as equal.
        for (SpotBean saved : fdb.findAll(SpotBean.class)) {
            if (TextUtils.equals(saved.getId(), id) && TextUtils.equals(saved.getLogin_user_id(), Variable.SETTING_USER_ID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the live as the saved-lives list keeps it: the member, and the cover as picurl.
     */
    private void saveFavor() {
        // The loaded spot object itself is changed and saved, so the member id and picture fields
        // stay on the in-memory spot as well.
        spot.setCollect(true);
        spot.setLogin_user_id(Variable.SETTING_USER_ID);
        // The cover fields are copied only when the index picture exists and has a url; otherwise
        // picurl, imgheight and imgwidth are left as parsed.
        if (spot.getIndexPic() != null && !Util.isEmpty(spot.getIndexPic().getUrl())) {
            spot.setPicurl(spot.getIndexPic().getUrl());
            spot.setImgheight(spot.getIndexPic().getHeight());
            spot.setImgwidth(spot.getIndexPic().getWidth());
        }
        fdb.save(spot);
        // The label is refreshed after the save, so isFavor now finds the new row and shows "已收藏".
        showCollect();
        CustomToast.showToast(mContext, R.string.add_favor_success, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The VR player is released, not just paused, when the activity is destroyed.
        player.release();
    }
}

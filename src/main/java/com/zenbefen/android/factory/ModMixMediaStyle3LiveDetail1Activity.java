/*
 * Shows one live channel as either an audio or a video detail screen, chosen by an audio flag
 * passed in the bundle or, when that flag is missing, fetched from the channel detail API. The
 * chosen fragment is built with the same bundle and replaces the whole content view. It is kept in
 * mFragment, which receives the swipe events. Back presses first leave landscape by requesting
 * portrait and only close the screen when already in portrait. The audio fragment also gets a
 * chance to save its preferences on back.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

public class ModMixMediaStyle3LiveDetail1Activity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;
    /**
     * Copied from the launch bundle in onCreate; isAudio may later be overwritten with the
     * server's audio_only value.
     */
    private String id, isAudio, play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = bundle.getString("id");
        isAudio = bundle.getString("isAudio");
        play = bundle.getString("play");
        getLiveDtailData();
    }

    private void getLiveDtailData() {
        // An empty flag means the type is unknown, so the network decides; each branch also
        // reports a different credit action ("live" or "listen_gb").
        if (TextUtils.isEmpty(isAudio)) {
            getChannelDataFromNet();
            CCMemberCreditUtil.creditOpration("live", null);
        } else {
            getDetailFragment();
            CCMemberCreditUtil.creditOpration("listen_gb", null);
        }
    }

    private void getChannelDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!Util.isEmpty(response)) {
                    List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                    // If the response is empty or holds no channel, no fragment is built and the
                    // content view is left unchanged.
                    if (list != null && list.size() > 0) {
                        MixMediaChannelBean channelBean = list.get(0);
                        // Only the first channel counts; its audio_only value replaces the flag,
                        // so the ConvertUtils.toBoolean check in getDetailFragment follows the
                        // server.
                        isAudio = channelBean.getAudio_only();
                        getDetailFragment();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // Any request failure closes the screen through goBack; the connection toast is
                // shown only when Util.isConnected() returns true.
                goBack();
            }
        });
    }

    private void getDetailFragment() {
        if (ConvertUtils.toBoolean(isAudio)) {
            mFragment = new ModMixMediaStyle3LiveDetailAudioFragment(id);
        } else {
            // Only the video branch unlocks sensor rotation, which lets the landscape handling in
            // goBack and the fragment come into play.
            mFragment = new ModMixMediaStyle3LiveDetailVideoFragment(id);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        mFragment.setArguments(bundle);
        // The argument is ignored; gotoChild always installs the current mFragment.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(android.R.id.content, mFragment);
        // commitAllowingStateLoss lets the replace run from the network callback even if the
        // activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void goBack() {
        int orientation = getResources().getConfiguration().orientation;
        // In landscape, back only requests portrait and the screen stays open; a second back in
        // portrait closes it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Runs after goBack, so the audio fragment saves its preferences even though the
            // screen may already be closing.
            if (mFragment != null && mFragment instanceof ModMixMediaStyle3LiveDetailAudioFragment) {
                ((ModMixMediaStyle3LiveDetailAudioFragment) mFragment).saveSharePre();
            }
            // Returning true consumes every back key, so the default finish never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }
}

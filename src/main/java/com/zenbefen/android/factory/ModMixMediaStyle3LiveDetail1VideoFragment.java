/*
 * Adapts the live video detail fragment to an embedded use where the top view is always hidden.
 * After the base module data loads, id_2 is taken from mxuParamsMap. Rotation toggles the program
 * list: in landscape it is hidden and its fragment removed, and in portrait both return. Each
 * rotation also switches the player mode and posts matching events. Pager visibility is mapped to
 * onResume and onPause.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.view.View;

import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailVideoFragment;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.library.EventUtil;

public class ModMixMediaStyle3LiveDetail1VideoFragment extends ModMixMediaStyle3LiveDetailVideoFragment {
    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Without arguments the base class result is kept and id_2 is left untouched.
        if (getArguments() == null) return;
        id_2 = mxuParamsMap.get("id");
    }

    @Override
    protected boolean needToHideTopView() {
        return true;
    }

    @Override
    protected void changeConfiguration(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            mCanL2R = false;
            program_layout.setVisibility(View.GONE);
            // isAdded guards against removing a fragment that is not attached, for example after
            // two landscape changes in a row.
            if (mLive2ProgramFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(mLive2ProgramFragment).commit();
            }
            mVideoPlayer.onOrientationLandscape();
            // Both events carry 2 for landscape and 1 for portrait, so listeners can tell the two
            // states apart by that value.
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            mCanL2R = true;
            program_layout.setVisibility(View.VISIBLE);
            mVideoPlayer.onOrientationPortrait();
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
            // Re-adds the program fragment into program_layout only when it is absent, so repeated
            // portrait changes do not stack copies.
            if (!mLive2ProgramFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Calling the lifecycle methods directly makes paging in or out of a pager run the
            // same resume and pause code as the host screen.
            onResume();
        } else {
            onPause();
        }
    }
}

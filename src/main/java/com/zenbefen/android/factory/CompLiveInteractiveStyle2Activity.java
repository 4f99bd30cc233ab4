/*
 * Builds the page's only fragment from the bundle that the base activity passes to gotoChild, and
 * sends Back through that fragment while it is attached.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.fragment.CompLiveInteractiveStyle2VideoFragment;

/**
 * Live interaction page of a channel (bundle "id"; "live_data_list" the channels live at the
 * same time): hosts the channel's video fragment. Back turns a landscape player upright first.
 */
public class CompLiveInteractiveStyle2Activity extends ModuleActivity {
    private CompLiveInteractiveStyle2VideoFragment videoFragment;

    @Override
    public void gotoChild(Bundle bundle) {
        // With no bundle there is no channel id, so the page closes instead of showing an empty
        // player.
        if (bundle == null) {
            finish();
            return;
        }
        videoFragment = new CompLiveInteractiveStyle2VideoFragment(bundle.getString("id"));
        // The fragment gets a copy of the whole bundle, so later changes to the caller's bundle do
        // not reach its arguments.
        videoFragment.setArguments(new Bundle(bundle));
        mFragment = videoFragment;
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, videoFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // While the fragment is attached, Back goes only to the fragment. The activity's own back
        // handling runs only when no fragment is attached.
        if (videoFragment != null && videoFragment.isAdded()) {
            videoFragment.back();
        } else {
            super.onBackPressed();
        }
    }
}

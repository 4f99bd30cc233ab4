/*
 * Hosts the record screen: it reads the "extra" bundle from the Intent returned by getIntent and
 * places a ModAnchorShowStyle1RecordFragment carrying that bundle into content_layout, on creation
 * and again on each new Intent. The HomeEvent swipe callbacks are passed to that fragment, and
 * toHome and the back key both lead to goBack.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modanchorshowstyle1.R;

public class ModAnchorShowStyle1RecordActivity extends BaseActivity implements HomeEvent {

    /**
     * Created on the first non-null bundle and reused afterwards, so later calls only swap its
     * arguments and put it back in place.
     */
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow_normal_activity);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        getModuleDate();
    }

    private void getModuleDate() {
        this.bundle = this.getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the press (action 0, ACTION_DOWN) of the back key, and returns false in
        // every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
            goBack();
        }
        return false;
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
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // A null bundle leaves the current fragment, if any, untouched.
        if (bundle == null) {
            return;
        }
        if (mFragment == null) {
            mFragment = new ModAnchorShowStyle1RecordFragment();
        }
        mFragment.setArguments(bundle);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.content_layout, mFragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state has been
        // saved, where commit would throw.
        trans.commitAllowingStateLoss();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

}

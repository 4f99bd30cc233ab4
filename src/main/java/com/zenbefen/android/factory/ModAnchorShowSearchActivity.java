/*
 * Hosts the search screen: on creation and on every new intent it reads the "extra" bundle from
 * the activity's intent and shows a ModAnchorShowSearchFragment with it in content_layout. One
 * fragment instance is kept and reused; HomeEvent swipe calls are passed to it, while back and
 * home both leave through goBack.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.modanchorshowbase.R;

public class ModAnchorShowSearchActivity extends BaseActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow_normal_activity);
        getModuleDate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getModuleDate();
    }

    private void getModuleDate() {
        // The bundle is stored in the inherited bundle field; a missing "extra" gives null, which
        // gotoChild ignores.
        bundle = getIntent().getBundleExtra("extra");
        gotoChild(bundle);
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        switch (keyCoder) {
            case KeyEvent.KEYCODE_BACK:
                // Back acts only on ACTION_DOWN, so one press goes back once, not again on
                // release; every key, back included, returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                }
                break;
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
        if (bundle == null) {
            return;
        }
        // Created on the first call and reused after, receiving the newer bundle as arguments
        // before being replaced in again.
        if (mFragment == null) {
            mFragment = new ModAnchorShowSearchFragment();
        }
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_layout, mFragment);
        // commitAllowingStateLoss lets this run even after the activity state is saved, at the
        // cost that the change may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

    }

    @Override
    public boolean isMenuOpen() {
        // Always reports the menu as closed.
        return false;
    }



}

/*
 * Hosts one ModMomentsStyle2HomepageFragment in the activity's content area, created and attached
 * during onCreate. Swipe calls reach that fragment when it exists, and back handling first turns a
 * landscape screen to portrait before leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

/**
 * 圈子
 */

public class ModMomentsStyle2HomepageActivity extends BaseSimpleActivity implements HomeEvent {

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDetailFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the fragment and gives it the activity's bundle as arguments. It then attaches the
     * fragment through gotoChild, which reads mFragment, so the fragment must exist first.
     */
    private void getDetailFragment() {
        mFragment = new ModMomentsStyle2HomepageFragment();
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();

    }

    /**
     * Replaces whatever sits in android.R.id.content with mFragment, ignoring the passed bundle;
     * the state-loss variant still commits after state has been saved.
     */
    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(android.R.id.content, mFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    /**
     * In landscape, back only requests portrait and stays here; the next back in portrait leaves
     * through the base class, and toHome follows the same path.
     */
    @Override
    public void goBack() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            super.goBack();

    }

    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }
}

/*
 * Shows the moments homepage fragment for the member named in the bundle, filling the activity's
 * content area. The fragment gets a copy of this activity's bundle, plus the module's momentsSign
 * stored as "sign".
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * A member's homepage in the community (bundle user_id): the moments homepage of that member,
 * under the moments module named by attrs/momentsSign.
 */
public class CommunityHomePageActivity extends BaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle(bundle);
        arguments.putString("sign", ConfigureUtils.getMultiValue(module_data, "attrs/momentsSign", ""));
        ModMomentsStyle2HomepageFragment fragment = new ModMomentsStyle2HomepageFragment();
        fragment.setArguments(arguments);
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
    }
}

package com.zenbefen.android.factory.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * Host screen of a module whose pages are fragments: it hands the "extra" bundle of each Intent
 * (at creation and on every new Intent) to gotoChild, which shows the module's fragment in
 * mFragment.
 */
public abstract class ModuleActivity extends BaseActivity {

    protected BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gotoChild(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleData();
        gotoChild(bundle);
    }

    /**
     * Shows the module page for the bundle (null when the Intent carried none).
     */
    public abstract void gotoChild(Bundle bundle);
}

/*
 * Module pages are shown as fragments inside one host activity. onCreate first registers a
 * view-created callback on the support FragmentManager, then calls gotoChild with the inherited
 * bundle. onNewIntent replaces the stored Intent, runs the inherited getModuleData, and calls
 * gotoChild again. Each subclass decides in gotoChild what to show.
 */
package com.zenbefen.android.factory.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Host screen of a module whose pages are fragments: it hands the "extra" bundle of each Intent
 * (at creation and on every new Intent) to gotoChild, which shows the module's fragment in
 * mFragment. Each fragment it shows is marked visible once its view is made, as the main screen
 * marks the tab it shows.
 */
public abstract class ModuleActivity extends BaseActivity {

    /**
     * Not assigned in this class; it is protected so a subclass can keep the fragment it shows.
     */
    protected BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before gotoChild, so the first fragment added is caught as well. The false
        // argument limits it to fragments of this manager, not their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                                              @Nullable Bundle savedInstanceState) {
                f.setUserVisibleHint(true);
            }
        }, false);
        gotoChild(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() keeps returning the Intent that first started the
        // activity, so anything read after this line would see the old data.
        setIntent(intent);
        getModuleData();
        gotoChild(bundle);
    }

    /**
     * Shows the module page for the bundle (null when the Intent carried none).
     */
    public abstract void gotoChild(Bundle bundle);
}

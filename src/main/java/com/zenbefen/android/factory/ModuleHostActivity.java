/*
 * Hosts a module's root fragment, given a bundle that holds the module's sign. It reads the
 * module's "ui" value from configuration, loads the class named GENERAL_PACKAGE_NAME + ui +
 * "Fragment" by reflection, and puts it over the whole window. An unknown module, an empty ui or a
 * failed class load logs a warning and closes the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * Shows a module's root fragment (com.zenbefen.android.factory.&lt;ui&gt;Fragment) on its own
 * screen, for modules that have no root activity. Go2Util opens it for an empty page.
 */
public class ModuleHostActivity extends ModuleActivity {

    private static final String TAG = "ModuleHostActivity";

    @Override
    public void gotoChild(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        Map<String, String> moduleData = ConfigureUtils.getModuleData(bundle.getString("sign"));
        // Missing module data gives a null ui, which the next check handles.
        String ui = moduleData == null ? null : moduleData.get("ui");
        if (TextUtils.isEmpty(ui)) {
            Log.w(TAG, "no module " + bundle.getString("sign"));
            finish();
            return;
        }
        Fragment fragment;
        try {
            // For example, a ui of ModSpotStyle14 loads GENERAL_PACKAGE_NAME +
            // "ModSpotStyle14Fragment". The class needs a public no-argument constructor, and a
            // class that is not a Fragment fails the cast, which is caught below.
            fragment = (Fragment) Class.forName(Variable.GENERAL_PACKAGE_NAME + ui + "Fragment").newInstance();
        } catch (Exception e) {
            Log.w(TAG, "no root fragment " + ui + ": " + e);
            finish();
            return;
        }
        // The whole incoming bundle, sign included, becomes the fragment's arguments.
        fragment.setArguments(bundle);
        fragment.setUserVisibleHint(true);
        // mFragment records only a BaseSimpleFragment. Other fragments are shown but not kept
        // there.
        if (fragment instanceof BaseSimpleFragment) {
            mFragment = (BaseSimpleFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}

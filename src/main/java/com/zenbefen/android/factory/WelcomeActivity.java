/*
 * Shows the app name as a splash text, then runs the WelcomeUtil preparation steps and reads the
 * bundled main.json into the static ConfigureUtils.config_map. After that it waits for the privacy
 * policy, and goMain runs only from the AgreeListener's next. goMain builds the api map, the
 * third-platform variables and statistics, starts a location request and opens the next screen.
 * The static fields it fills on ConfigureUtils and Variable are read later by other screens, so
 * this order must be kept.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WelcomeUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.randombubbles.IntrestRecommendActivity;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;

/**
 * The launcher: loads the bundled configuration, asks for the user agreement and privacy policy,
 * then opens the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setGravity(Gravity.CENTER);
        splash.setTextSize(28);
        splash.setText(R.string.app_name);
        setContentView(splash);

        WelcomeUtil.setScreenOrientationOnAndroidO(this);
        WelcomeUtil.clearConfig(this);
        WelcomeUtil.checkAndroid11Update(this);
        // Runs before the policy dialog, so config_map is filled by the time next calls goMain.
        loadConfig();
        PrivacyPolicyUtil.showPrivacyPolicy(this, new PrivacyPolicyUtil.AgreeListener() {
            @Override
            public void next() {
                goMain();
            }
        });
    }

    private void loadConfig() {
        String json = FileHelper.readAssetFile(this, "android/main.json");
        // The whole map is replaced on every launch.
        ConfigureUtils.config_map = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(json));
        // True only when attrs/statusbar_color has a value; the "" default makes a missing key
        // false.
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statusbar_color", ""));
        // Read after config_map has been assigned above.
        Variable.MAIN_COLOR = ModuleData.getMainColor();
    }

    private void goMain() {
        // The agreement can arrive after the screen is already closing; then nothing is started.
        if (isFinishing()) {
            return;
        }
        // The "api" entry of the configuration becomes its own map, built only once the user has
        // agreed.
        ConfigureUtils.api_map = ConfigureUtils.toMap(ConfigureUtils.config_map.get("api"));
        ThirdPlatVariable.initVariable(ConfigureUtils.config_map);
        Bundle statistics = new Bundle();
        // The raw "thirdparty" entry is handed to the statistics init unchanged.
        statistics.putString("thirdpartyParams", ConfigureUtils.config_map.get("thirdparty"));
        HGLNewsReport.init(getApplicationContext(), statistics);
        WelcomeUtil.checkClear(this);
        WelcomeUtil.preLoadFragment();
        // Set only after all the inits above have run.
        Variable.initSuccess = true;
        // The device is located once, after the agreement; screens read the city from Variable.
        LocationUtil.getLocation(getApplicationContext(), null);
        // The interest topics come first on the first launch of each version; they lead on to
        // the main screen.
        String recommended = SharedPreferenceService.getInstance(this).get(Constants.SP_VERSION_FOR_RECOMMEND, "");
        // The main activity opens only when the stored version equals the current version name. A
        // missing key reads as "", which differs from any non-empty version name, so the topics
        // screen opens instead.
        Class next = TextUtils.equals(recommended, Util.getVersionName(this))
                ? ConfigureUtils.getMainActivity() : IntrestRecommendActivity.class;
        startActivity(new Intent(this, next));
        // Finished so that back from the next screen does not return to the splash.
        finish();
    }
}

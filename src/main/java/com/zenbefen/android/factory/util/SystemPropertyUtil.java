package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.UUID;

/**
 * Fills the app-wide properties of Variable that depend on the device: the configuration folder,
 * the app version and this installation's device token (kept in the preferences).
 */
public class SystemPropertyUtil {

    private static final String DEVICE_TOKEN = "device_token";

    public static void initSystemProperties(Context context, SharedPreferenceService sharedPreferenceService) {
        Variable.CONFIG_PATH = WriteConfigures.getConfigDir(context);
        Variable.APP_VERSION_NAME = Util.getVersionName(context);
        String token = sharedPreferenceService.get(DEVICE_TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            sharedPreferenceService.put(DEVICE_TOKEN, token);
        }
        Variable.DEVICE_TOKEN = token;
    }
}

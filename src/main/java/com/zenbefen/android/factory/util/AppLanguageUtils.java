/*
 * Builds a context whose resources resolve to the language held in the shared Variable setting,
 * for use as an activity's base context.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

import java.util.Locale;

/**
 * Applies the app's chosen language to a screen's context.
 */
public class AppLanguageUtils {

    /**
     * A context whose resources use the language of Variable.APP_LANGUAGE (e.g. "zh_CN", "en");
     * with no language chosen the context is returned as it is.
     */
    public static Context attachBaseContext(Context context) {
        String language = Variable.APP_LANGUAGE;
        if (TextUtils.isEmpty(language)) {
            return context;
        }
        // forLanguageTag expects hyphens, so "zh_CN" becomes "zh-CN", giving language zh and
        // region CN.
        Locale locale = Locale.forLanguageTag(language.replace('_', '-'));
        // The current configuration is copied, so changing the locale leaves the given context's
        // resources untouched.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // The caller must use the returned context; the one passed in keeps its old language.
        return context.createConfigurationContext(configuration);
    }
}

/*
 * Builds components from styles named in the configuration. getStyle reads the key from the
 * module's attrs and, if that is blank, from ConfigureUtils.config_map with a default. newInstance
 * joins the package prefix, a fixed name pattern and the style, then calls that class's static
 * getInstance(Context) through reflection. Any failure gives null: the column bar and entrance row
 * factories then fall back to their plain classes, but the slider factory passes the null on.
 * getColumnBar sets up its result fully, while getColumnBarOfTabLayout leaves setup to the caller.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.comp.CompColumnBarBaseView;
import com.zenbefen.android.factory.comp.CompColumnBarBaseViewOfTabLayout;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Builds the components a module is configured with. A component style is chosen by number in the
 * module's attrs (falling back to the app's attrs), e.g. "CompColumnBar": {"style": "8"} gives
 * com.zenbefen.android.factory.comp.CompColumnBarStyle8, made through its static
 * getInstance(Context).
 */
public class CompUtil {
    /**
     * The trailing dot matters, because class names are formed by plain concatenation.
     */
    private static final String COMP_PACKAGE = "com.zenbefen.android.factory.comp.";
    private static final String DEFAULT_SLIDER_STYLE = "17";

    /**
     * The module's column bar (style from attrs/CompColumnBar/style; the plain configured bar
     * without one), with the module data and action bar already set.
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data, HogeActionBar actionBar) {
        // The default is empty, so with no style anywhere no reflection is attempted.
        String style = getStyle(module_data, "attrs/CompColumnBar/style", "");
        CompColumnBarBase bar = null;
        if (!TextUtils.isEmpty(style)) {
            // Worked example: style "8" gives
            // com.zenbefen.android.factory.comp.CompColumnBarStyle8.
            bar = newInstance(COMP_PACKAGE + "CompColumnBarStyle" + style, context, CompColumnBarBase.class);
        }
        if (bar == null) {
            bar = new CompColumnBarBaseView(context);
        }
        // Both the styled path and the fallback path go through these calls.
        bar.setActionBar(actionBar);
        bar.setModuleData(module_data);
        return bar;
    }

    /**
     * The module's tab-strip column bar (style from attrs/CompColumnBar/style; the plain
     * configured bar without one). The caller sets its action bar and module data.
     */
    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context context, Map<String, String> module_data) {
        String style = getStyle(module_data, "attrs/CompColumnBar/style", "");
        CompColumnBarBaseOfTabLayout bar = null;
        if (!TextUtils.isEmpty(style)) {
            // Worked example: style "8" gives ...comp.CompColumnBarStyle8OfTabLayout.
            bar = newInstance(COMP_PACKAGE + "CompColumnBarStyle" + style + "OfTabLayout", context, CompColumnBarBaseOfTabLayout.class);
        }
        return bar != null ? bar : new CompColumnBarBaseViewOfTabLayout(context);
    }

    /**
     * The module's slider (style from attrs/CompSlider/style, default 17), or null when the style
     * does not exist in this program.
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        String style = getStyle(module_data, "attrs/CompSlider/style", DEFAULT_SLIDER_STYLE);
        // Worked example: with no style configured this asks for CompSliderStyle17View. The result
        // is null when that class is absent or has the wrong type, so callers must check it.
        return newInstance(COMP_PACKAGE + "CompSliderStyle" + style + "View", context, SliderImageViewBase.class);
    }

    /**
     * The module's entrance row (style from attrs/CompModule/style; the plain row without one).
     */
    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        String style = getStyle(module_data, "attrs/CompModule/style", "");
        CompModuleBase module = null;
        if (!TextUtils.isEmpty(style)) {
            module = newInstance(COMP_PACKAGE + "CompModuleStyle" + style, context, CompModuleBase.class);
        }
        if (module == null) {
            module = new CompModuleBase(context);
        }
        // Applied to the styled row and the plain row alike.
        module.setModuleData(module_data);
        return module;
    }

    /**
     * An embedded web page component over the X5 WebView.
     */
    public static CompWebBase getX5WebView(Context context) {
        return new CompWebBase(context);
    }

    private static String getStyle(Map<String, String> module_data, String key, String defaultStyle) {
        // An empty string counts as unset, so a blank module value also falls back to the app-wide
        // value.
        String style = ConfigureUtils.getMultiValue(module_data, key, "");
        if (TextUtils.isEmpty(style)) {
            style = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, key, defaultStyle);
        }
        return style;
    }

    private static <T> T newInstance(String className, Context context, Class<T> type) {
        try {
            Class<?> cls = Class.forName(className);
            // getMethod finds only public methods, so the style class needs a public static
            // getInstance(Context).
            Method getInstance = cls.getMethod("getInstance", Context.class);
            // The target is null because the method is static.
            Object instance = getInstance.invoke(null, context);
            // A class of the wrong type gives null rather than a ClassCastException, so the
            // caller's fallback applies.
            return type.isInstance(instance) ? type.cast(instance) : null;
        } catch (ClassNotFoundException e) {
            LogUtil.e("CompUtil: no component " + className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Resolves drawables with a theme-pack override and manages care mode. Every drawable lookup first
 * asks getThemeDrawable, which looks for "<entry name>.png" in the current theme folder. That
 * lookup only happens when getThemeName is non-empty, that is, in care mode; otherwise the
 * packaged resource is used. The care-mode setting is read from the settings table into static
 * fields. switchCareMode applies its font scale to the application, to the given context and,
 * through a lifecycle watcher registered once, to every activity created later. Rounded and
 * state-dependent backgrounds are built through ShapeUtil.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SettingsBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.io.File;
import java.io.InputStream;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Theme pictures and shapes. A picture of the current theme pack (a file named after the
 * drawable in the theme folder) replaces the built-in drawable. Care mode ("CARE_MODE" in the
 * settings table) is the "care" theme: larger text on every screen. switchCareMode applies the
 * stored mode (the app calls it once at start, the settings page after each change).
 */
public class ThemeUtil {

    private static final String TAG = "ThemeUtil";

    public static final String CARE_MODE = "CARE_MODE";
    public static final String CARE_THEME = "care";
    // Text scale of care mode
    private static final float CARE_FONT_SCALE = 1.25f;

    /**
     * careMode caches the setting; careModeRead records a successful read so getThemeName queries
     * the settings only on first use.
     */
    private static boolean careMode;
    private static boolean careModeRead;
    /**
     * Kept so that watchScreens registers the callbacks at most once.
     */
    private static Application.ActivityLifecycleCallbacks screenWatcher;

    public static void setImageResource(View view, int resId) {
        setImageResource(null, view, resId);
    }

    /**
     * The themed drawable as the picture of an ImageView, or as the background of other views.
     */
    public static void setImageResource(Context context, View view, int resId) {
        if (view == null) {
            return;
        }
        // A resource id of 0 clears the picture or background instead of looking anything up.
        Drawable drawable = resId == 0 ? null : getDrawable(view.getContext(), resId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackground(resId == 0 ? null : getDrawable(view.getContext(), resId));
        }
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable(appContext(), resId);
    }

    /**
     * Lookup order: a theme-pack file named after the resource entry, then the packaged resource.
     * A missing resource is logged and gives null.
     */
    private static Drawable getDrawable(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        // safeEntryName gives null for an unknown id, and getThemeDrawable treats that as no theme
        // file.
        Drawable themed = getThemeDrawable(context, safeEntryName(context.getResources(), resId));
        if (themed != null) {
            return themed;
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no drawable " + resId);
            return null;
        }
    }

    /**
     * A drawable by name, as configurations give them ("nav_bg" or "nav_bg.png"), or a picture
     * file path; null when there is none.
     */
    public static Drawable getDrawable(String name) {
        Context context = appContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // Example: "nav_bg.png" is not an absolute path and its dot is at index 6, so the entry
        // becomes "nav_bg". In care mode theme/care/nav_bg.png is tried first, then a drawable
        // resource named nav_bg, then a mipmap resource with that name.
        String entry = name.trim();
        File file = new File(entry);
        // Only absolute paths to existing files are decoded directly; a relative name is always
        // treated as a resource name.
        if (entry.startsWith("/") && file.isFile()) {
            return fileDrawable(context, file);
        }
        int dot = entry.lastIndexOf('.');
        // Requiring dot > 0 keeps names that start with a dot intact, and only the last extension
        // is cut: "a.b.png" becomes "a.b".
        if (dot > 0) {
            entry = entry.substring(0, dot);
        }
        Drawable themed = getThemeDrawable(context, entry);
        if (themed != null) {
            return themed;
        }
        Resources res = context.getResources();
        // getIdentifier returns 0 when there is no such resource, so drawable folders are searched
        // before mipmap.
        int id = res.getIdentifier(entry, "drawable", context.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(entry, "mipmap", context.getPackageName());
        }
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    public static void setDrawableLeft(Context context, TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        // This lookup uses the application context, not the text view's.
        Drawable drawable = getDrawable(resId);
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
            // size is set here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The top, right and bottom drawables are kept; only the left one is replaced.
        Drawable[] old = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawable, old[1], old[2], old[3]);
    }

    /**
     * A filled rounded background that darkens while pressed.
     */
    public static void setSolideBg(View view, int color, int radius) {
        if (view == null) {
            return;
        }
        // StateListDrawable uses the first entry whose states match. The pressed entry must
        // therefore come before the empty catch-all set.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, getRoundDrawable(darker(color), radius, 0, 0));
        states.addState(new int[]{}, getRoundDrawable(color, radius, 0, 0));
        view.setBackground(states);
    }

    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        if (view != null) {
            view.setBackground(getRoundDrawable(color, radius, 0, 0));
        }
    }

    /**
     * A rounded outline of one dp in the colour, with a clear inside.
     */
    public static void setStrokeBg(View view, int color, int radius) {
        if (view != null) {
            // Math.max keeps the outline at least one pixel wide even if the conversion gives 0.
            view.setBackground(getRoundDrawable(Color.TRANSPARENT, radius, Math.max(1, Util.toDip(1)), color));
        }
    }

    /**
     * A fill edged with the same colour, strokeWidth wide.
     */
    public static Drawable getDrawableOfSolide(int color, int strokeWidth) {
        // With square corners and the stroke in the fill colour, the border blends into the fill;
        // strokeWidth 0 gives a plain fill.
        return getRoundDrawable(color, 0, strokeWidth, color);
    }

    public static Drawable getDrawableOfSolideAndStroke(int color, int strokeWidth, int strokeColor) {
        return getRoundDrawable(color, 0, strokeWidth, strokeColor);
    }

    /**
     * The normal picture, and the other one while pressed (and, with selectable, while selected
     * or checked).
     */
    public static StateListDrawable getButtonSelector(int normalResId, int selectedResId, boolean selectable) {
        StateListDrawable states = new StateListDrawable();
        // The same selected drawable instance is shared by every state that uses it.
        Drawable selected = getDrawable(selectedResId);
        // Entries are matched in order, so checked and selected come before pressed, and the empty
        // set is the fallback for the normal picture.
        if (selectable) {
            states.addState(new int[]{android.R.attr.state_checked}, selected);
            states.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        states.addState(new int[]{android.R.attr.state_pressed}, selected);
        states.addState(new int[]{}, getDrawable(normalResId));
        return states;
    }

    /**
     * Plays a GIF from res/raw; where animated decoding is not available its first frame shows.
     */
    public static void loadGif(Context context, ImageView imageView, int rawResId) {
        if (imageView == null) {
            return;
        }
        Context ctx = context != null ? context : appContext();
        // ImageDecoder, available from API 28, decodes an animated GIF into an Animatable
        // drawable, which only plays after start().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ctx.getResources(), rawResId));
                imageView.setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                return;
            } catch (Throwable e) {
                // Any decode failure is logged and falls through to the static first-frame path
                // below.
                Log.w(TAG, "gif " + rawResId + ": " + e);
            }
        }
        InputStream in = null;
        try {
            in = ctx.getResources().openRawResource(rawResId);
            // BitmapFactory decodes only the first frame. A stream it cannot decode gives a null
            // bitmap, which clears the picture.
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no raw " + rawResId);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Gives the text the app's configured font (none configured: the system font stays).
     */
    public static void setTextFont(Context context, TextView textView) {
        // Variable.HAS_NEW_FONT gates all font work; without it the text keeps its current font.
        if (textView == null || !Variable.HAS_NEW_FONT) {
            return;
        }
        String fontPath = CalligraphyConfig.get().getFontPath();
        if (!TextUtils.isEmpty(fontPath)) {
            CalligraphyUtils.applyFontToTextView(context != null ? context : textView.getContext(), textView, fontPath);
        }
    }

    /**
     * Applies the care-mode setting stored under CARE_MODE: larger text in care mode, the normal
     * size otherwise. With refresh the given screen is rebuilt at once.
     */
    public static void switchCareMode(Context context, boolean refresh) {
        // Reads the stored setting on every call, so a change saved by the settings page takes
        // effect here.
        readCareMode();
        float scale = careMode ? CARE_FONT_SCALE : 1.0f;
        // Both are scaled because an activity's resources can be a separate object from the
        // application's.
        applyFontScale(appContext(), scale);
        if (context != null) {
            applyFontScale(context, scale);
        }
        // The watcher is registered only from here, so screens created before the first call are
        // not watched.
        watchScreens();
        // recreate rebuilds the activity so its existing views take the new text size; an activity
        // that is finishing is skipped.
        if (refresh && context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).recreate();
        }
    }

    /**
     * Screens created from now on get the care-mode text size before their views are made.
     */
    private static synchronized void watchScreens() {
        // Returns if there is no application yet or the watcher is already registered. The method
        // is synchronized so two concurrent callers cannot both register.
        Application app = BaseApplication.getInstance();
        if (app == null || screenWatcher != null) {
            return;
        }
        screenWatcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Uses the cached careMode, so a new screen follows the last value read by
                // switchCareMode or getThemeName.
                applyFontScale(activity, careMode ? CARE_FONT_SCALE : 1.0f);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        app.registerActivityLifecycleCallbacks(screenWatcher);
    }

    /**
     * "care" in care mode, else "" (the built-in theme).
     */
    public static String getThemeName() {
        if (!careModeRead) {
            readCareMode();
        }
        return careMode ? CARE_THEME : "";
    }

    private static void readCareMode() {
        // Without an application context the mode stays off and careModeRead stays false, so
        // getThemeName tries again on its next call.
        if (appContext() == null) {
            careMode = false;
            return;
        }
        careModeRead = true;
        SettingsBean bean = Util.find(Util.getFinalDb(), SettingsBean.class, CARE_MODE);
        // A missing row counts as off, and false is passed as the fallback for the stored text.
        careMode = bean != null && ConvertUtils.toBoolean(bean.getData(), false);
    }

    public static String getThemeDir() {
        // In care mode this gives FILE_PATH + "theme/care/". Otherwise the name is empty and the
        // folder is FILE_PATH + "theme//".
        return Variable.FILE_PATH + "theme/" + getThemeName() + "/";
    }

    public static String getDarkThemeDir() {
        // Likewise FILE_PATH + "theme/care_dark/" in care mode, or FILE_PATH + "theme/_dark/"
        // otherwise.
        return Variable.FILE_PATH + "theme/" + getThemeName() + "_dark/";
    }

    private static Drawable getThemeDrawable(Context context, String entryName) {
        // With no theme name no file is looked up, so the default theme uses packaged resources
        // only.
        if (TextUtils.isEmpty(entryName) || TextUtils.isEmpty(getThemeName())) {
            return null;
        }
        File file = new File(getThemeDir(), entryName + ".png");
        return file.isFile() ? fileDrawable(context, file) : null;
    }

    private static Drawable fileDrawable(Context context, File file) {
        // decodeFile gives null for a missing or undecodable file. getDrawable(Context, int)
        // treats that null as no theme picture and falls back.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * getResourceEntryName throws for an unknown id. Turning that into null lets getDrawable go on
     * to the packaged lookup, which then logs the miss.
     */
    private static String safeEntryName(Resources res, int resId) {
        try {
            return res.getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static Drawable getRoundDrawable(int color, int radius, int strokeWidth, int strokeColor) {
        return ShapeUtil.getDrawable(radius, color, strokeWidth, strokeColor);
    }

    private static int darker(int color) {
        // Each colour channel is scaled to 80% and truncated, and alpha is kept. Red 0x66 (102)
        // becomes 81, green 0x99 (153) becomes 122 and blue 0xCC (204) becomes 163.
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f));
    }

    @SuppressWarnings("deprecation")
    private static void applyFontScale(Context context, float scale) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        // Works on a copy so the live configuration is changed only through updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        // The scale multiplies the system font scale, so care mode stacks on the user's own
        // setting: 1.25 × 1.1 gives 1.375.
        float target = scale * Resources.getSystem().getConfiguration().fontScale;
        // An unchanged scale skips the configuration update.
        if (config.fontScale != target) {
            config.fontScale = target;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * Every lookup without a context goes through the application instance. It is null before the
     * application exists, and the callers check for that.
     */
    private static Context appContext() {
        return BaseApplication.getInstance();
    }
}

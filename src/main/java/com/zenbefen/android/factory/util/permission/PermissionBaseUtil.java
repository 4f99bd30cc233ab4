/*
 * Shows a permission explanation dialog before a runtime permission request and reports the user's
 * choice through a callback. checkPermissionAction matches the requested array against known
 * permission groups. It picks config text, a dialog height and an action key for the group, then
 * passes them to showPermissionPrivacy. The dialog is skipped while the app version name saved for
 * that action equals the current one. Pressing confirm saves the current version name, so the
 * dialog comes back after the version changes. All calls share one static dialog field, which
 * keeps a second dialog from opening while one is showing.
 */
package com.zenbefen.android.factory.util.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.Arrays;

public class PermissionBaseUtil {
    /**
     * Holds the last created dialog. It is read to block a new dialog while one is showing and
     * dismissed by either button.
     */
    private static AlertDialog dialog;

    /**
     * confirm runs when the user agrees or when no dialog is needed. cancle runs only from the
     * dialog's cancel button.
     */
    public interface PermissionCallbck {
        void confirm();
        void cancle();
    }

    /**
     * Arrays.equals compares element by element in order. The same permissions in another order,
     * or with an extra entry, fall to the last branch and confirm without a dialog.
     */
    public static void checkPermissionAction(Context mContext, String[] mPermissions, PermissionCallbck permissionCallbck) {
        if (Arrays.equals(mPermissions, PermissionUtil.getStoragePermission())) {
            // The content is the configured text (default "") with the url_privacy string
            // appended, later parsed as HTML. 3.4F is the dialog height in tenths of a screen
            // dimension.
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/storage", "") + mContext.getString(R.string.url_privacy), 3.4F, "storage", permissionCallbck);
        } else if (Arrays.equals(mPermissions, PermissionUtil.getCameraPermission())
                || Arrays.equals(mPermissions, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
                || Arrays.equals(mPermissions, new String[]{"android.permission.CAMERA"})
        ) {
            // Three request shapes share the "camera" action key, so agreeing to any one of them
            // suppresses the dialog for the others until the version changes.
            showPermissionPrivacy(mContext,  ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera", "") + mContext.getString(R.string.url_privacy), 3.6F, "camera", permissionCallbck);
        } else if (Arrays.equals(mPermissions, PermissionUtil.getAudioPermission())) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/audio", "") + mContext.getString(R.string.url_privacy), 3.4F, "audio", permissionCallbck);
        } else if (Arrays.equals(mPermissions, PermissionUtil.getCameraAudioPermission())) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/camera_audio", "") + mContext.getString(R.string.url_privacy), 3.6F, "camera_audio", permissionCallbck);
        } else if (Arrays.equals(mPermissions, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/calendar", "") + mContext.getString(R.string.url_privacy), 3.4F, "calendar", permissionCallbck);
        } else if (Arrays.equals(mPermissions, new String[]{"android.permission.READ_PHONE_STATE"})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/phone", "") + mContext.getString(R.string.url_privacy), 3.4F, "phone", permissionCallbck);
        } else if (Arrays.equals(mPermissions, new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT", "com.android.launcher.permission.UNINSTALL_SHORTCUT"})) {
            showPermissionPrivacy(mContext, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/short_cut", "") + mContext.getString(R.string.url_privacy), 3.4F, "short_cut", permissionCallbck);
        } else {
            // An unknown permission set confirms at once and saves nothing.
            if (permissionCallbck != null) {
                permissionCallbck.confirm();
            }
        }
    }

    public static void showPermissionPrivacy(Context mContext, String privacycontent, float height_percent, String action, PermissionCallbck permissionCallbck) {
        // Uses the default title "权限申请" (permission request).
        showPermissionPrivacy(mContext, "权限申请", privacycontent, height_percent, action, permissionCallbck);
    }


    /**
     * function：权限申请隐私协议统一展示方法
     */
    public static void showPermissionPrivacy(Context mContext, String titleStr, String privacycontent, float height_percent, String action, PermissionCallbck permissionCallbck) {
        // The user already agreed under this app version, so the request goes ahead without a
        // dialog.
        if (!isFirstShowPermission(mContext, action)) {
            if (permissionCallbck != null) {
                permissionCallbck.confirm();
            }
            return;
        }
        // While a dialog is showing, the call returns without calling either callback, so this
        // caller gets no answer.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        Activity activity = null;
        // A context that is not an Activity throws ClassCastException here. It is swallowed,
        // activity stays null, and the method returns without a callback.
        try {
            activity = (Activity) mContext;
        } catch (Exception e) {
        }
        if (activity == null) {
            return;
        }
        // The dialog is built on the UI thread. If the caller is already on it the runnable runs
        // at once, otherwise it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(mContext)
                        .inflate(R.layout.dialog_privacy_base_policy, null, false);
                // With cancelable and outside-touch both off, back and outside taps do not close
                // the dialog. Only the two buttons dismiss it.
                dialog = new AlertDialog.Builder(mContext, R.style.privacy_dialog_style)
                        .setCancelable(false)
                        .setView(view)
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Orientation 2 is landscape. There the height comes from the screen width and
                    // the width from the screen height, the reverse of portrait.
                    if (mContext.getResources().getConfiguration().orientation == 2) {
                        lp.height = (int) (ScreenUtil.getScreenWidth(BaseApplication.getInstance()) / 10 * height_percent);
                        lp.width = ScreenUtil.getScreenHeight(BaseApplication.getInstance()) / 10 * 8;
                    } else {
                        // Integer division runs first, then the float multiply truncates. For
                        // example, a height of 1925 gives 1925/10 = 192, then 192 × 3.4 = 652.8,
                        // so 652. A width of 1080 gives 108 × 8 = 864.
                        lp.height = (int) (ScreenUtil.getScreenHeight(BaseApplication.getInstance()) / 10 * height_percent);
                        lp.width = ScreenUtil.getScreenWidth(BaseApplication.getInstance()) / 10 * 8;
                    }
                    dialogWindow.setAttributes(lp);
                }

                // The theme colour tints the confirm button and, inside interceptHyperLink, the
                // recoloured link text.
                int mainColor = ModuleData.getMainColor();

                TextView privacy_title = (TextView) view.findViewById(R.id.privacy_title);
                TextView privacyContent = (TextView) view.findViewById(R.id.privacy_content);
                TextView privacyCancel = (TextView) view.findViewById(R.id.privacy_txt_cancel);
                TextView privacyCommit = (TextView) view.findViewById(R.id.privacy_txt_commit);
                privacyCommit.setTextColor(mainColor);
                privacy_title.setText(titleStr);
                privacyCancel.setText("取消");
                // fromHtml turns anchors into URLSpans. interceptHyperLink then swaps the http(s)
                // ones for BaseCustomUrlSpan, so it must run after this setText.
                privacyContent.setText(Html.fromHtml(privacycontent));
                privacyContent.setMovementMethod(LinkMovementMethod.getInstance());
                interceptHyperLink(mContext, privacyContent);

                privacyCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (permissionCallbck != null) {
                            permissionCallbck.confirm();
                        }
                        // The key is the prefix plus the action, which is what
                        // isFirstShowPermission reads back. The callback runs before the save and
                        // the dismiss.
                        SharedPreferenceService.getInstance(mContext).put(Constants.SP_VERSION_FOR_PRIVACY + action, Util.getVersionName(mContext));
                        dialog.dismiss();
                    }
                });
                privacyCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel saves nothing, so the next request for this action shows the
                        // dialog again.
                        if (permissionCallbck != null) {
                            permissionCallbck.cancle();
                        }
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    private static boolean isFirstShowPermission(Context mContext, String action) {
        String versionSaved = SharedPreferenceService.getInstance(mContext).get(Constants.SP_VERSION_FOR_PRIVACY + action, "");
        String currentVersion = Util.getVersionName(mContext);
        // Shows when nothing is saved (default "") or the saved name differs. For example, a saved
        // "2.1.0" against a current "2.2.0" returns true, while two equal names return false.
        if (TextUtils.isEmpty(versionSaved) || !TextUtils.equals(currentVersion, versionSaved)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces each http/https URLSpan in the TextView's text with a BaseCustomUrlSpan over the
     * same range, then sets the rebuilt text back on the view.
     */
    private static void interceptHyperLink(Context mContext, TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // With no URLSpans, the text set by the caller stays as it is.
            if (urls.length == 0) return;
            // A copy of the parsed text, so the span offsets of the first parse stay valid.
            SpannableStringBuilder s = new SpannableStringBuilder(text);
            int mColor = ModuleData.getMainColor();
            for (URLSpan urlSpan : urls) {
                String url = urlSpan.getURL();
                // indexOf == 0 acts as a prefix check. Links with other schemes keep their
                // original URLSpan.
                if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                    s.removeSpan(urlSpan);
                    // The range is read from sp because the span was just removed from s, where
                    // its start and end would no longer be available.
                    s.setSpan(new BaseCustomUrlSpan(mContext, url), sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The colour covers a fixed range measured from the end of the whole text, not
                    // the link. With a text length of 50, that is characters 42 to 48.
                    s.setSpan(new ForegroundColorSpan(mColor), end - 8, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Sets the rebuilt copy on the view in place of the first parse.
            textView.setText(s);
        }
    }


    /**
     * Parses the text as HTML and replaces its URLSpans with spans that open the link through Go2Util.
     */
    private static SpannableStringBuilder setTextLinkOpenByWebView(final Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            // Only a SpannableStringBuilder result is edited in place. Any other result, or empty
            // text, falls through to wrapping the raw, unparsed string.
            Spanned htmlSpann = Html.fromHtml(text);
            if (htmlSpann instanceof SpannableStringBuilder) {
                final SpannableStringBuilder ssb = (SpannableStringBuilder) htmlSpann;
                int length = ssb.length();
                URLSpan[] spans = ssb.getSpans(0, length, URLSpan.class);
                if (spans != null && spans.length != 0) {
                    for (URLSpan span : spans) {
                        // Start and end are read before removeSpan, because after removal the span
                        // no longer has a position in ssb.
                        int start = ssb.getSpanStart(span);
                        int end = ssb.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = span.getURL();
                            ssb.removeSpan(span); // 删除已经存在的URLSpan,避免干扰
                            ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // The URL goes through Go2Util.goTo as its fourth argument,
                                    // with empty route strings and no bundle.
                                    Go2Util.goTo(context,"", "",url,null);
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                // Returns the same builder that fromHtml produced, now carrying the replacement
                // spans.
                return ssb;
            }
        }
        // Empty input, or a fromHtml result of another type, ends here.
        return new SpannableStringBuilder(text);
    }
}

// Stand-in for the app's login module (not part of this program): a plain sign-in dialog that signs in a local member.
package com.zenbefen.android.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * Signs in a local member (id, name, token): into Variable and the app's SharedPreferences.
 * Each ending of a sign-in is posted as a LoginEvent. Tests sign in with {@link #signIn}.
 */
public class LocalLogin {

    private static final String TAG = "LocalLogin";

    public static final String KEY_ID = "member_id";
    public static final String KEY_NAME = "member_name";
    public static final String KEY_TOKEN = "member_token";
    public static final String KEY_AVATAR = "member_avatar";

    // The sign-in dialog on screen, if any
    private static AlertDialog dialog;

    /**
     * Asks for a name in a dialog on the given screen; "登录" signs that member in, "取消" gives up.
     */
    public static void showSignIn(Context context, final String sign) {
        final Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, "no screen to sign in on");
            EventBus.getDefault().post(new LoginEvent(sign, false));
            return;
        }
        final EditText nameInput = new EditText(activity);
        nameInput.setSingleLine();
        nameInput.setHint("昵称");
        nameInput.setText("本地用户");
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(nameInput)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            name = "本地用户";
                        }
                        String id = "local_" + Math.abs(name.hashCode());
                        signIn(activity, id, name, UUID.randomUUID().toString(), sign);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new LoginEvent(sign, false));
                    }
                })
                .show();
    }

    public static void signIn(Context context, String id, String name, String token) {
        signIn(context, id, name, token, "");
    }

    /**
     * Signs the member in at once and tells the app (a successful LoginEvent).
     */
    public static void signIn(Context context, String id, String name, String token, String sign) {
        dismiss();
        Variable.SETTING_USER_ID = id == null ? "" : id;
        Variable.SETTING_USER_NAME = name == null ? "" : name;
        Variable.SETTING_USER_TOKEN = token == null ? "" : token;
        Variable.SETTING_USER_AVATAR = "";
        save(context);
        EventBus.getDefault().post(new LoginEvent(sign, true));
    }

    public static void signOut(Context context) {
        Variable.SETTING_USER_ID = "";
        Variable.SETTING_USER_NAME = "";
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_AVATAR = "";
        save(context);
    }

    /**
     * Issues a new token to the signed-in member and gives it; "" when no member is signed in.
     */
    public static synchronized String refreshToken(Context context) {
        restore(context);
        if (TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
            return "";
        }
        Variable.SETTING_USER_TOKEN = UUID.randomUUID().toString();
        save(context);
        return Variable.SETTING_USER_TOKEN;
    }

    /**
     * Reads the member kept from an earlier run, if any.
     */
    public static void restore(Context context) {
        if (context == null || !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        Variable.SETTING_USER_ID = sp.get(KEY_ID, "");
        Variable.SETTING_USER_NAME = sp.get(KEY_NAME, "");
        Variable.SETTING_USER_TOKEN = sp.get(KEY_TOKEN, "");
        Variable.SETTING_USER_AVATAR = sp.get(KEY_AVATAR, "");
    }

    private static void save(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        sp.put(KEY_ID, Variable.SETTING_USER_ID);
        sp.put(KEY_NAME, Variable.SETTING_USER_NAME);
        sp.put(KEY_TOKEN, Variable.SETTING_USER_TOKEN);
        sp.put(KEY_AVATAR, Variable.SETTING_USER_AVATAR);
    }

    private static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

/*
 * A bottom comment sheet for one short video. initParams supplies the video, the module sign and
 * the request helper, reads the module's api map and loads the list. The list is rebuilt from a
 * JSON array of member_name and content pairs. send posts the trimmed input, first sending the
 * user to login when there is no token and retrying afterwards. A successful post appends the
 * comment locally instead of reloading the list.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments of a short video, from the bottom of the screen: the list (API "comment_list"
 * &content_id) and a box to write one (POST "comment_create" content_id, content; behind login).
 */
public class ShortVideo8CommentPop extends PopupWindow {

    private final Activity activity;
    private final LinearLayout listLayout;
    private final TextView emptyView;
    private final EditText input;
    /**
     * bean, sign, api_data and dataRequestUtil are null until initParams runs. Both loading and
     * sending need them.
     */
    private ShortVideo8Bean bean;
    private String sign;
    private Map<String, String> api_data;
    private DataRequestUtil dataRequestUtil;

    public ShortVideo8CommentPop(Activity activity) {
        // The height is 60% of Variable.HEIGHT, so 2000 px gives 1200. The final true makes the
        // pop-up focusable, so the input field can get the keyboard.
        super(LayoutInflater.from(activity).inflate(R.layout.short_video8_comment_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (Variable.HEIGHT * 0.6f), true);
        this.activity = activity;
        View view = getContentView();
        listLayout = view.findViewById(R.id.short_video8_comment_list);
        emptyView = view.findViewById(R.id.short_video8_comment_empty);
        input = view.findViewById(R.id.short_video8_comment_input);
        view.findViewById(R.id.short_video8_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        view.findViewById(R.id.short_video8_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A background drawable is needed for the outside-touch setting to dismiss the sheet.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /**
     * Call this before send can run. Calling it again with another video reloads the list for that
     * video.
     */
    public void initParams(ShortVideo8Bean bean, String sign, DataRequestUtil dataRequestUtil) {
        this.bean = bean;
        this.sign = sign;
        this.dataRequestUtil = dataRequestUtil;
        // The comment endpoints come from the "api" entry of the module data found by sign.
        this.api_data = ConfigureUtils.toMap(ConfigureUtils.getModuleData(sign).get("api"));
        loadComments();
    }

    private void loadComments() {
        // content_id is appended with "&", so the configured comment_list URL is expected to carry
        // a query already.
        String url = ConfigureUtils.getUrl(api_data, "comment_list") + "&content_id=" + bean.getId();
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The list is cleared on each success, so a reload replaces the rows instead of
                // appending.
                listLayout.removeAllViews();
                try {
                    // An invalid reply is treated as an empty array, which leaves the list empty
                    // and shows the empty view.
                    JSONArray array = ValidateHelper.isValidData(activity, response, false) ? new JSONArray(response) : new JSONArray();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        // Non-object entries are skipped. A parse error stops the loop but keeps
                        // the rows already added.
                        if (obj != null) {
                            addComment(JsonUtil.parseJsonBykey(obj, "member_name"), JsonUtil.parseJsonBykey(obj, "content"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Util.setVisibility(emptyView, listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the existing rows stay, and the empty view shows only when
                // there are none.
                Util.setVisibility(emptyView, listLayout.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void addComment(String name, String content) {
        // Inflated against listLayout without attaching, so the item gets that parent's layout
        // params; it is attached by the addView below.
        View item = LayoutInflater.from(activity).inflate(R.layout.short_video8_comment_item, listLayout, false);
        ((TextView) item.findViewById(R.id.short_video8_comment_name)).setText(name);
        ((TextView) item.findViewById(R.id.short_video8_comment_content)).setText(content);
        listLayout.addView(item);
    }

    private void send() {
        // Only surrounding blanks are removed, and blank input sends nothing.
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // After login, send runs again and reads the input afresh, so the typed text is posted
            // without another tap.
            LoginUtil.getInstance(activity).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    send();
                }
            });
            // Nothing is posted on this pass; the retry happens only through the login callback.
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content_id", bean.getId());
        params.put("content", content);
        dataRequestUtil.post(ConfigureUtils.getUrl(api_data, "comment_create"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only a valid reply clears the input and adds the comment, under the signed-in
                // member's name. The empty view is hidden because the list now has a row.
                if (ValidateHelper.isHogeValidData(activity, response)) {
                    input.setText("");
                    addComment(Variable.SETTING_USER_NAME, content);
                    Util.setVisibility(emptyView, View.GONE);
                    CustomToast.showToast(activity, activity.getString(R.string.short_video8_comment_success), 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the input keeps its text, so the user can tap send again.
                CustomToast.showToast(activity, activity.getString(R.string.error_connection), 0);
            }
        }, params);
    }
}

/*
 * Shows a comment box that slides up from the bottom for a community post, and sends its text to
 * the post's comment API. onCreate fixes the order: the layout is set, the window is widened to
 * the display width, the post id and API map are read from the Intent, views are found and
 * coloured, and listeners are attached, so initViews and setListener can rely on fields filled
 * before them. Submitting goes through createComment, which disables the submit area while the
 * request runs. goBack and outside touches both close the screen through finish, which broadcasts
 * a finishComment event under the module sign.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ModAnchorShowStyle1PostChatActivity extends Activity {
    protected TextView mSubmitTv;
    protected TextView mCloseView, mShareTitle;
    protected LinearLayout mPopLayout, mCloseLayout, mCommentEditBg, mSubmitLayout;
    protected EditText mContent;
    /**
     * Configuration for the module named by sign; apiData is its "api" entry turned into a map,
     * and both stay null when the Intent or the module entry is missing.
     */
    private Map<String, String> moduleData;
    private Map<String, String> apiData;
    protected boolean isNight;
    protected Context mContext;
    protected String sign;
    protected String title;
    protected String content;
    protected String id_2;
    protected Bundle bundle;
    private String postId;
    /**
     * Colours chosen by isNight for the pop-up background and for the close button and title text.
     */
    protected int nightBgColor = 0xff333333;
    protected int dayBgColor = 0xffffffff;
    protected int nightTextColor = 0xff666666;
    protected int dayTextColor = 0xff333333;
    private boolean showCommentViewTitle;

    /**
     * Wraps the base context for the custom font when Variable.HAS_NEW_FONT is set, otherwise for
     * the app language setting; only one of the two wrappers is applied.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Variable.HAS_NEW_FONT) {
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
        }
    }

    protected void onCreate(Bundle save) {
        super.onCreate(save);
        mContext = this;
        // Starts the slide-in animation from the bottom; finish later switches to no exit
        // animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.create_comment_layout_new);
        // Runs after setContentView, since it resizes the window that holds that layout.
        setFullScreen();
        getIntentData();
        initViews();
        setListener();
    }

    private void setListener() {
        // The empty click listener makes the pop-up area clickable so it consumes its own touches;
        // without it they would reach onTouchEvent and close the screen.
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCloseLayout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
        mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                createComment();
            }
        });
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Turns the submit text darker once the box holds any character and back to light grey
            // when cleared; it only changes colour and does not block submission.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));

                }
            }
        });
    }

    /**
     * Sets the window width to the full display width and leaves the other window attributes as
     * they were.
     */
    private void setFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Without an Intent this returns early, leaving postId, sign and both maps null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        postId = intent.getStringExtra("postId");
        sign = intent.getStringExtra("sign");
        moduleData = ConfigureUtils.getModuleData(sign);
        apiData = moduleData != null ? ConfigureUtils.toMap(moduleData.get("api")) : null;
    }

    protected void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        mPopLayout = (LinearLayout) findViewById(R.id.pop_layout);
        mCommentEditBg = (LinearLayout) findViewById(R.id.comment_edit_bg);
        mShareTitle = (TextView) findViewById(R.id.share_title);
        mContent = (EditText) findViewById(R.id.comment_edit_input);

        mSubmitTv.setTextColor(0xffacacac);
        setTextColor(mCloseView);
        setTextColor(mShareTitle);
        setBgColor(mPopLayout);
        mCommentEditBg.setBackgroundResource(isNight ? R.drawable.share_edit_bg_night
                : R.drawable.share_edit_bg);
        mContent.setHintTextColor(isNight ? 0xff888888 : 0xffacacac);
        mContent.setTextColor(isNight ? 0xff999999 : 0xff555555);
        showCommentViewTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue
                (ConfigureUtils.config_map, "attrs/showCommentViewTitle", "1"));
        // INVISIBLE rather than GONE keeps the title's space in the layout when it is hidden.
        if (showCommentViewTitle) {
            mShareTitle.setVisibility(View.VISIBLE);
        } else {
            mShareTitle.setVisibility(View.INVISIBLE);
        }
        // Focus and the soft keyboard are requested at once, so typing can start without tapping
        // the box.
        mContent.requestFocus();
        Util.showSoftInput(mContent);
    }

    private void setBgColor(View view) {
        view.setBackgroundColor(isNight ? nightBgColor : dayBgColor);
    }

    private void setTextColor(TextView txt) {
        txt.setTextColor(isNight ? nightTextColor : dayTextColor);
    }


    /**
     * Hides the keyboard before closing so it does not stay over the screen underneath.
     */
    public void goBack() {
        Util.hideSoftInput(mContent);
        finish();
    }

    /**
     * Called only for touches that no view consumed, which means outside the clickable pop-up, and
     * closes the screen.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    /**
     * goBack and outside touches both end here; after the parent finish it posts the finishComment
     * event for this sign and turns off the exit animation.
     */
    public void finish() {
        super.finish();
        EventUtil.getInstance().post(this.sign,
                "comment_action_comment", "finishComment");
        overridePendingTransition(0, 0);
    }

    protected void createComment() {
        // The submit button is disabled to stop double posting, and every path below that returns
        // or gets a reply turns it back on.
        mSubmitLayout.setClickable(false);
        if (!Util.isConnected()) {
            CustomToast.showToast(this, R.string.no_connection, 100);
            mSubmitLayout.setClickable(true);
            return;
        }
        content = mContent.getText().toString();
        if (Util.isEmpty(content)) {
            mSubmitLayout.setClickable(true);
            CustomToast.showToast(this, "评论内容不能为空", 100);
            return;
        }
        String url = ConfigureUtils.getUrl(apiData, "create_comment_to_community_post");
        // The content is encoded before it is added to the query, and the same postId is sent as both
        // post_id and reply_id.
        url = url + "&post_id=" + postId + "&content=" + Uri.encode(content.trim()) + "&reply_id=" + postId;
        DataRequestUtil.getInstance(getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String info) {
                // The keyboard is hidden and the button re-enabled for every reply before its body
                // is checked.
                Util.hideSoftInput(mContent);
                mSubmitLayout.setClickable(true);
                if (ValidateHelper.isHogeValidData(mContext, info)) {
                    try {
                        JSONObject dataJsonObject = new JSONObject(info).optJSONObject("data");
                        if (dataJsonObject != null) {
                            // Status 0 means the comment awaits review and closes without a
                            // result; 1 means published, sets RESULT_OK and closes; any other
                            // value sets RESULT_CANCELED and keeps the box open with its text so
                            // it can be sent again. A missing data object, bad JSON or a reply
                            // that fails validation also keep the box open with a failure toast.
                            int status = dataJsonObject.optInt("status");
                            if (status == 0) {
                                CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布成功，等待审核", 100);
                                mContent.setText("");
                                goBack();
                            } else if (status == 1) {
                                CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布成功", 100);
                                mContent.setText("");
                                setResult(RESULT_OK);
                                goBack();
                            } else {
                                CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布失败", 100);
                                setResult(RESULT_CANCELED);
                            }
                        } else {
                            CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布失败", 100);
                        }
                    } catch (JSONException e) {
                        CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布失败", 100);
                    }
                } else {
                    CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布失败", 100);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mSubmitLayout.setClickable(true);
                CustomToast.showToast(ModAnchorShowStyle1PostChatActivity.this, "发布失败", 100);
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}

/*
 * Shows a full-size, non-cancelable tip screen with a back button and a more button, both
 * forwarded to an optional OnDialogClickListener. A more-options popup is built once in the
 * constructor; the caller opens it through showMorePop, which first stores the activity id, API
 * config and host activity that the popup's delete action needs. Choosing delete posts the id to
 * the configured deleteActivity endpoint, shows a toast with the outcome, and on success sends the
 * host activity back.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1VideoMorePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnchorShow1TipDialog extends Dialog {

    private ImageView tvBack;
    private ImageView tvMore;
    /**
     * Optional; clicks on back or more are ignored while it is null.
     */
    private OnDialogClickListener clickListener;
    private Context mContext;
    private AnchorShow1VideoMorePop morePop;
    private String currentActivity;
    private BaseSimpleActivity mActivity;
    private Map<String, String> api_data;

    public AnchorShow1TipDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);
    }

    public AnchorShow1TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        // Assigned after initView, which works because the callbacks built there read mContext
        // only when they later fire.
        mContext = context;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.anchorshow1_transcode_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(Variable.WIDTH, Variable.HEIGHT));
        // Not cancelable, so the back key doesn't dismiss it; closing is left to whoever handles
        // onBackClick.
        setCancelable(false);

        tvBack = view.findViewById(R.id.anchorshow1_detail_back);
        tvMore = view.findViewById(R.id.anchorshow1_detail_more);

        tvBack.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (clickListener != null) {
                    clickListener.onBackClick();
                }
            }
        });
        tvMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (clickListener != null) {
                    clickListener.onMoreClick();
                }
            }
        });

        morePop = new AnchorShow1VideoMorePop(context);
        morePop.setStartPushVisibility(View.GONE);
        morePop.setOnAnchorShow1MoreListener(new AnchorShow1VideoMorePop.OnAnchorShow1MoreListener() {
            @Override
            public void OnFunction(View view, int type) {
                // Only type 2 is acted on here, as the delete request; every other popup action is
                // ignored.
                if (type == 2) {
                    delete();
                }
            }
        });

    }

    /**
     * Reads api_data, currentActivity and mActivity, so it works only after showMorePop has set
     * them. The outcome comes from the response's ErrorCode: "0" shows the success toast and calls
     * goBack on the host activity; any other code shows ErrorText, or the default failure text
     * when ErrorText is empty.
     */
    private void delete() {
        String api_url = ConfigureUtils.getUrl(api_data, "deleteActivity");
        HashMap<String, Object> map = new HashMap<>();
        map.put("activity_id", currentActivity);
        DataRequestUtil.getInstance(mContext).post(api_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    if (TextUtils.equals("0", errorCode)) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_delete_success), 0, 0);
                        mActivity.goBack();
                    } else {
                        String response = JsonUtil.parseJsonBykey(object, "ErrorText");
                        if (!Util.isEmpty(response)) {
                            CustomToast.showToast(mContext, response, 0, 0);
                        } else {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_delete_failure), 0, 0);
                        }
                    }
                } catch (Exception e) {
                    // A reply that isn't valid JSON lands here and is only logged, with no toast.
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Transport errors always show the generic failure text, whatever the body holds.
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_delete_failure), 0, 0);
            }
        }, map);
    }

    /**
     * Stores the three values before showing the popup anchored to the more icon, since a delete
     * picked from it needs all three.
     */
    public void showMorePop(String currentActivity, BaseSimpleActivity activity, Map<String, String> api_data) {
        this.mActivity = activity;
        this.api_data = api_data;
        this.currentActivity = currentActivity;
        morePop.show(tvMore);
    }

    public void setMoreVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
        tvMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnDialogBtnClick(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnDialogClickListener {
        void onBackClick();

        void onMoreClick();
    }

}

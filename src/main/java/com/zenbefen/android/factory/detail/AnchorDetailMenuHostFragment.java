/*
 * Extends the viewer's menu page with the host-only controls. showData reveals the more button,
 * and the menu it opens calls back into startPush or delete. Deleting posts to the deleteActivity
 * endpoint and reads the reply's ErrorCode. Success closes the activity; failure shows either the
 * server's text or a generic message.
 */
package com.zenbefen.android.factory.detail;

import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.detail.callback.PopHostMoreCallBack;
import com.zenbefen.android.factory.detail.pop.DetailHostMorePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The host's menu page of the live room: the viewer's page plus the "more" menu to start the
 * push or delete the live.
 */
public class AnchorDetailMenuHostFragment extends AnchorDetailMenuUserFragment {

    @Override
    protected void showData(AnchorShowBean bean) {
        super.showData(bean);
        // Only this subclass makes the more button visible, so viewers never see it.
        hostMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHostMenuPop(View view) {
        new DetailHostMorePop(mContext, new PopHostMoreCallBack() {
            @Override
            public void popStartPush() {
                startPush();
            }

            @Override
            public void popDeleteActivity() {
                delete();
            }

            @Override
            public boolean popShowStart() {
                // Only a live that has not started yet can be started.
                return bean.getTime_status() == 0;
            }
        }).show(view);
    }

    @Override
    public void startPush() {
        // The push start is delegated to the callback; with no callback set, the choice does
        // nothing.
        if (callback != null) {
            callback.startPush();
        }
    }

    /**
     * Deletes this live (deleteActivity, reply {"ErrorCode": "0"}) and leaves the room.
     */
    @Override
    public void delete() {
        HashMap<String, Object> params = new HashMap<>();
        // The live is identified by the id of the bean currently shown.
        params.put("activity_id", bean.getId());
        DataRequestUtil.getInstance(mContext).post(ConfigureUtils.getUrl(api_data, "deleteActivity"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Both start empty, so an unparsable reply falls into the failure branch.
                String errorCode = "";
                String errorText = "";
                try {
                    JSONObject json = new JSONObject(response);
                    errorCode = JsonUtil.parseJsonBykey(json, "ErrorCode");
                    errorText = JsonUtil.parseJsonBykey(json, "ErrorText");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only the exact string "0" counts as success.
                if (TextUtils.equals(errorCode, "0")) {
                    showToast("删除成功");
                    // mActivity may be null if the fragment is detached when the reply arrives;
                    // then only the toast is shown.
                    if (mActivity != null) {
                        mActivity.finish();
                    }
                } else {
                    // The server's ErrorText is shown when present; otherwise the generic
                    // delete-failed text.
                    showToast(TextUtils.isEmpty(errorText) ? "删除失败" : errorText);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors always give the generic message, without any server text.
                showToast("删除失败");
            }
        }, params);
    }
}

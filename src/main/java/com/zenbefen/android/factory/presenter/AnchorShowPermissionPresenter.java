/*
 * Asks the server whether the signed-in user is an anchor and tells the view to show or hide the
 * anchor permission view. start triggers loadUserPermission, which sends no request at all when no
 * user token is set. Otherwise it requests the verifyAnchor endpoint and maps each outcome to a
 * view call. A token error, missing data, malformed JSON or a network error each end in
 * hidePermissionView.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.contract.AnchorShowPermissionContract;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorShowPermissionPresenter implements AnchorShowPermissionContract.IPresenter {

    private AnchorShowPermissionContract.IView view;


    public AnchorShowPermissionPresenter(AnchorShowPermissionContract.IView view) {
        this.view = view;
        // The presenter registers itself with its view on construction, so the view holds it
        // before start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        loadUserPermission();
    }

    @Override
    public void loadUserPermission() {
        final String userToken = Variable.SETTING_USER_TOKEN;
        // With no stored token nothing is requested and onDataResponse is never called.
        if (Util.isEmpty(userToken)) {
            view.hidePermissionView();
            return;
        }
        String url = ConfigureUtils.getUrl(view.getApiData(), "verifyAnchor");
        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                            // The match ignores case, and this path returns without calling
                            // onDataResponse.
                            if (!Util.isEmpty(errorCode) && errorCode.equalsIgnoreCase("NO_ACCESS_TOKEN")) {
                                view.hidePermissionView();
                                return;
                            }
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                String user_id = JsonUtil.parseJsonBykey(data, "user_id");
                                String anchor_id = JsonUtil.parseJsonBykey(data, "anchor_id");
                                // Only the exact string "1" counts, and TextUtils.equals also
                                // copes with a null result. Example: data
                                // {"is_anchor":"1","anchor_id":"7","user_id":"3"} calls
                                // showPermissionView("7") and then onDataResponse("7", "3").
                                if (TextUtils.equals("1", JsonUtil.parseJsonBykey(data, "is_anchor"))) {
                                    view.showPermissionView(anchor_id);
                                } else {
                                    view.hidePermissionView();
                                }
                                // Reached for anchors and non-anchors alike, so the view gets the
                                // ids even when the permission view is hidden.
                                view.onDataResponse(anchor_id, user_id);
                            } else {
                                view.hidePermissionView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            view.hidePermissionView();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        view.hidePermissionView();
                    }
                });
    }
}

/*
 * Fills in the two request steps that its parent reply editor leaves open: requestFirst creates
 * the reply on the post, and requestUpdate hands the attachments to ModEventVotingUploadService.
 * requestUpdate sends id_2 as the service's id, and the first step's success sets id_2 from the
 * returned order_id.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.ModEventVotingUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A reply to a post of the module it is opened under (bundle id, forumId, title). Once the reply
 * is created, the post's screen is told to reload its replies ("bbs_sign" refresh).
 */
public class CommunityReplyEditActivity extends CreateReplyEditActivity {

    @Override
    protected int getButtonColor() {
        return CommunityConstants.getButtonBg(module_data);
    }

    @Override
    protected void requestUpdate() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_update") + "&forum_id=" + forum_id;
        Intent service = new Intent(this, ModEventVotingUploadService.class);
        service.putExtra("id", id_2);
        service.putExtra("uploadUrl", url);
        service.putExtra("videoUrl", videoUrl);
        service.putExtra("audioUrl", audioUrl);
        service.putExtra("duration", duration);
        service.putExtra("videoFile", video_filepath);
        // Bimp.drr is copied into a new ArrayList, the type that putStringArrayListExtra accepts.
        service.putStringArrayListExtra("picUrlList", new ArrayList<String>(Bimp.drr));
        service.putExtra("buttonColor", buttonColor);
        startService(service);
    }

    @Override
    protected void requestFirst() {
        // Both URLs carry forum_id from the parent; the create URL also adds complete_status,
        // which is 0 when there are attachments and 1 when there are none.
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_create") + "&forum_id=" + forum_id
                + (hasAttachment ? "&complete_status=0" : "&complete_status=1");
        HashMap<String, Object> map = new HashMap<String, Object>();
        // post_fid ties the reply to its post; content is sent only when non-empty, so an
        // attachment-only reply leaves it out.
        map.put("post_fid", post_id);
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        // The request goes through the application-wide DataRequestUtil instance rather than the
        // activity's mDataRequestUtil.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The upload dialog is dismissed and nulled on every outcome, so a later attempt
                // starts without a leftover dialog.
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    // isUploading is reset on each failure path so the member can submit again; on
                    // success it is left as it is.
                    isUploading = false;
                    return;
                }
                JSONObject object = JsonUtil.toJSONObject(response);
                id_2 = JsonUtil.parseJsonBykey(object, "order_id");
                notice = JsonUtil.parseJsonBykey(object, "notice");
                copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                doSth();
                // The refresh event goes out after doSth, and only when the server has accepted
                // the reply.
                EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_SUCCESS_REFRESH", "");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (upLoadDialog != null) {
                    upLoadDialog.dismiss();
                    upLoadDialog = null;
                }
                isUploading = false;
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, map);
    }
}

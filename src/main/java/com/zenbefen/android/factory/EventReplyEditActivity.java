/*
 * Event-specific screen for creating and editing a reply post, built on CreateReplyEditActivity.
 * requestFirst posts the text content with location data to the create endpoint. When the response
 * passes validation, it stores order_id, notice and copywriting_credit and calls doSth.
 * requestUpdate passes the update work to EventUploadService through Intent extras instead of
 * making the request itself. The id_2 value that requestFirst reads from order_id is the one
 * requestUpdate sends as "id". isUploading and upLoadDialog are shared with the base class and are
 * reset on the failure paths.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.EventUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReplyEditActivity extends CreateReplyEditActivity {

	@Override
	protected int getButtonColor() {
		// The button colour is resolved from this module's configuration instead of the base
		// default.
		return EventConstants.getButtonBg(module_data);
	}

	@Override
	protected void requestUpdate() {
		// forum_id is appended as a query parameter, so the configured URL must already contain a
		// query string for the "&" to be valid.
		String url = ConfigureUtils.getUrl(api_data, "bbs_post_update");
		url = url + "&forum_id=" + forum_id;
		Intent service = new Intent(EventReplyEditActivity.this,
				EventUploadService.class);
		service.putExtra("id", id_2);
		service.putExtra("post_fid", post_id);
		service.putExtra("uploadUrl", url);
		service.putExtra("videoUrl", videoUrl);
		service.putExtra("audioUrl", audioUrl);
		service.putExtra("duration", duration);
		service.putExtra("videoFile", video_filepath);
		ArrayList<String> picUrls = new ArrayList<String>();
		// The service receives the shared static picture list Bimp.drr, not a copy built here.
		service.putStringArrayListExtra("picUrlList",
				(ArrayList<String>) Bimp.drr);
		service.putExtra("buttonColor", buttonColor);
		startService(service);
	}
	
	@Override
	protected void requestFirst() {

		String upStatus;
		// complete_status=0 is sent when hasAttachment is true and 1 otherwise, so the server sees
		// whether attachments are still expected.
		if (hasAttachment) {
			upStatus = "&complete_status=0";
		} else {
			upStatus = "&complete_status=1";
		}
		String url = ConfigureUtils.getUrl(api_data, "bbs_post_create");
		url = url + "&forum_id=" + forum_id + upStatus;

		HashMap<String, Object> map = new HashMap<String, Object>();

		if (!TextUtils.isEmpty(post_id)) {
			map.put("post_fid", post_id);
		}

		// Latitude, longitude, address and content are added only when non-empty. Missing values
		// are left out of the form instead of being sent as blanks.
		String lat = Variable.LAT;
		if (!TextUtils.isEmpty(lat)) {
			map.put("baidu_latitude", lat);
		}

		String lnt = Variable.LNG;
		if (!TextUtils.isEmpty(lnt)) {
			map.put("baidu_longitude", lnt);
		}
		// The address is province, city and district concatenated with no separator, and it is
		// only built when a province name is known.
		if (!TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME)) {
			String address = Variable.LOCATION_PROVINCE_NAME
					+ Variable.LOCATION_CITY_NAME
					+ Variable.LOCATION_DISTRICT_NAME;
			if (!TextUtils.isEmpty(address))
				map.put("address", address);
		}
		if (!TextUtils.isEmpty(content)) {
			map.put("content", content);
		}

		DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(final String response) {
						if (ValidateHelper.isHogeValidData(mContext, response)) {
							
							// If parsing fails partway, any fields already assigned keep their new
							// values, and doSth still runs afterwards.
							try {
								JSONObject object = new JSONObject(response);
								id_2 = JsonUtil.parseJsonBykey(object, "order_id");
								notice = JsonUtil.parseJsonBykey(object, "notice");
								copywriting_credit = JsonUtil.parseJsonBykey(object,"copywriting_credit");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							doSth();
							if (upLoadDialog != null) {
								upLoadDialog.dismiss();
								upLoadDialog = null;
							}
						} else {
							// On both the invalid-response path and the error path, isUploading is
							// cleared and the progress dialog is dismissed. On success, only the
							// dialog is handled here.
							isUploading = false;
							if (upLoadDialog != null) {
								upLoadDialog.dismiss();
								upLoadDialog = null;
							}
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(final String error) {
						ValidateHelper.showFailureError(mActivity, error);
						if (upLoadDialog != null) {
							upLoadDialog.dismiss();
							upLoadDialog = null;
						}
						isUploading = false;
					}
				}, map);

	}
}

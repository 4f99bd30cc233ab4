/*
 * Started service that uploads a post as one multipart request and reports its progress: photos, a
 * video with a cover image, audio and, when editing, deletions. onStartCommand copies the request
 * from the intent extras into fields and starts a worker thread running sendData. sendData builds
 * the form map and posts it with success, error and progress callbacks. Those callbacks post codes
 * to a Handler: 0 for success, 1 for failure, 2 for progress and 3 for a server error text. The
 * handler updates the progress notification, shows toasts, broadcasts "Event_Updata" and stops the
 * service on each final outcome.
 */
package com.zenbefen.android.factory.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zenbefen.android.factory.modeventbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUploadService extends Service implements Runnable {


	private String id_2;
	private List<String> picUrlList = new ArrayList<>();
	private String post_fid;
	private String videoUrl;
	private String videoFile;
	private String audioUrl;
	private String duration;
	private String uploadUrl;
	private int buttonColor;
	private boolean is_edit_update = false;
	private boolean is_delete_video = false;
	private ArrayList<String> delete_pics_ids;
	/**
	 * When true the handler shows no toasts; broadcasts and the notification still happen.
	 */
	private boolean isShowNoticePopup;

	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		view = new RemoteViews(getPackageName(), R.layout.event_progressbar);
		view.setImageViewResource(R.id.image, R.drawable.uplpoading);

		intent = new Intent(this, Notification.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


		// This custom view holds the progress bar and text that the progress case updates and
		// posts under notification id 0.
		notification.icon = R.drawable.uplpoading;
		notification.contentIntent = pIntent;
		notification.contentView = view;

		// onCreate runs once per service instance, so "start" is broadcast only when the service
		// is created, not for each later start command.
		sendBroad("start", "");
		uploadInfo();
	}

	private void sendBroad(String code, String toast_tip) {
		Intent intent = new Intent();
		intent.setAction("Event_Updata");
		intent.putExtra("upload_state", code);
		intent.putExtra("toast_tip", toast_tip);
		sendBroadcast(intent);
	}

	private void sendBroad(String code, int toast_tip) {
		Intent intent = new Intent();
		intent.setAction("Event_Updata");
		intent.putExtra("upload_state", code);
		intent.putExtra("progress", toast_tip);
		sendBroadcast(intent);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent means the system restarted the service; with nothing to upload it stops
		// right away.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// Every start command overwrites all these fields, and the worker thread reads them only
		// when sendData runs.
		picUrlList = intent.getStringArrayListExtra("picUrlList");
		id_2 = intent.getStringExtra("id");
		post_fid = intent.getStringExtra("post_fid");
		videoUrl = intent.getStringExtra("videoUrl");
		videoFile = intent.getStringExtra("videoFile");
		audioUrl = intent.getStringExtra("audioUrl");
		duration = intent.getStringExtra("duration");
		uploadUrl = intent.getStringExtra("uploadUrl");
		buttonColor = intent.getIntExtra("buttonColor", 0);
		is_edit_update = intent.getBooleanExtra("is_edit_update", false);
		is_delete_video = intent.getBooleanExtra("is_delete_video", false);
		delete_pics_ids = intent.getStringArrayListExtra("delete_pics_ids");
		isShowNoticePopup = intent.getBooleanExtra("isShowNoticePopup", false); //为true时不显示Toast提示，默认false


		try {
			new Thread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void run() {
		sendData();
	}

	private Intent intent = null;
	private PendingIntent pIntent = null;
	private int currentCount = 0;

	private void sendData() {
		HashMap<String, Object> postMap = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(post_fid)) {
			postMap.put("post_fid", post_fid);
		}
		if (!TextUtils.isEmpty(id_2)) {
			postMap.put("post_id", id_2);
		}
		if (picUrlList != null && picUrlList.size() > 0) {
			for (int i = 0; i < picUrlList.size(); i++) {
				String path = picUrlList.get(i);
				if (!TextUtils.isEmpty(path)) {
					// The key keeps the list index even when a path is skipped, so ["a", "", "c"]
					// yields photos[0] and photos[2].
					postMap.put("photos[" + i + "]", new File(path));
				}
			}
		}

		// On an edit, media files and the is_delete_video flag are sent only when the video is
		// being replaced; picture deletions are sent either way.
		if (is_edit_update) {
			if (is_delete_video) {
				postMap.put("is_delete_video", "1");
				if (!TextUtils.isEmpty(videoUrl)) {
					postMap.put("videofiles[]", new File(videoUrl));
					if (!TextUtils.isEmpty(videoFile)) {
						postMap.put("videoimages[]", new File(videoFile));
					} else {
						// Without a separate cover file the video file itself is sent as the cover
						// image.
						postMap.put("videoimages[]", new File(videoUrl));
					}
				}
				if (!TextUtils.isEmpty(audioUrl)) {
					postMap.put("audios[]", new File(audioUrl));
					// duration must be a millisecond count whenever audioUrl is set, since
					// Long.parseLong throws otherwise; "15300" is sent as "15" after integer
					// division.
					postMap.put("audios_info[]", "" + (Long.parseLong(duration) / 1000));
				}
			}
			if (delete_pics_ids != null && delete_pics_ids.size() > 0) {
				// Joins the ids with commas and no trailing comma, e.g. ["5", "8", "9"] becomes
				// "5,8,9".
				String ids = "";
				for (int i = 0; i < delete_pics_ids.size(); i++) {
					String id = delete_pics_ids.get(i);
					if (i != delete_pics_ids.size() - 1) {
						ids = ids + id + ",";
					} else {
						ids = ids + id;
					}
				}
				postMap.put("need_del_pics_ids", ids);
			}
		} else {
			if (!TextUtils.isEmpty(videoUrl)) {
				postMap.put("videofiles[]", new File(videoUrl));
				if (!TextUtils.isEmpty(videoFile)) {
					postMap.put("videoimages[]", new File(videoFile));
				} else {
					postMap.put("videoimages[]", new File(videoUrl));
				}
			}
			if (!TextUtils.isEmpty(audioUrl)) {
				postMap.put("audios[]", new File(audioUrl));
				postMap.put("audios_info[]", "" + (Long.parseLong(duration) / 1000));
			}
		}

		DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// A response containing ErrorText is checked first and wins even if it also
				// mentions notice; unparseable JSON here counts as a plain failure, code 1.
				if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
					try {
						JSONObject object = new JSONObject(response);
						String errorText = JsonUtil.parseJsonBykey(object, "ErrorText");
						Message msg = new Message();
						msg.obj = errorText;
						msg.what = 3;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendEmptyMessage(1);
					}
				} else if (!TextUtils.isEmpty(response) && response.contains("notice")) {
					try {
						JSONObject object = new JSONObject(response);
						String notice = JsonUtil.parseJsonBykey(object, "notice");
						String copywriting_credit = JsonUtil.parseJsonBykey(object, "copywriting_credit");
						// A blank notice falls back to the default success text, and a credit text
						// is appended after a full-width comma when present.
						if (TextUtils.isEmpty(notice)) {
							notice = "发布成功";
						}
						if (!TextUtils.isEmpty(copywriting_credit)) {
							notice += "，" + copywriting_credit;
						}
						Message msg = new Message();
						msg.obj = notice;
						msg.what = 0;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						Message msg = new Message();
						msg.obj = "发布成功";
						msg.what = 0;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.obj = "发布成功";
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				handler.sendEmptyMessage(1);
			}
		}, new HGLNet.ProgressResponseListener() {
			@Override
			public void progressResponse(int progress) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = progress;
				handler.sendMessage(msg);
			}
		}, postMap);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private RemoteViews view = null;
	private Notification notification = new Notification();
	private NotificationManager manager = null;

	/**
	 * The Handler is created on the thread that constructs the service, the main thread, so
	 * toasts, notification updates and stopSelf run there whichever thread the network callbacks
	 * use.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (!isShowNoticePopup) {
						CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);
					}
					if (manager != null) {
						manager.cancel(0);
					}
					sendBroad("success", (String) msg.obj);
					// stopSelf without a start id stops the service even if later start commands
					// are still uploading.
					stopSelf();
					break;
				case 1:
					if (!isShowNoticePopup) {
						CustomToast.showToast(getApplicationContext(), "提交失败", 101);
					}
					if (manager != null) {
						manager.cancel(0);
					}
					sendBroad("fail", "提交失败");
					stopSelf();
					break;
				case 2:
					currentCount = msg.arg1;
					// The bar's maximum is 100, so arg1 is treated as a percentage.
					notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
					notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
					manager.notify(0, notification);
					sendBroad("update", msg.arg1);
					break;
				case 3:
					if (!isShowNoticePopup) {
						CustomToast.showToast(getApplicationContext(), (String) msg.obj, 0);
					}
					if (manager != null)
						manager.cancel(0);
					sendBroad("fail", (String) msg.obj);
					stopSelf();
					break;
			}
		}
	};

	private void uploadInfo() {
	}


}

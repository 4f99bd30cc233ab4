/*
 * Uploads a post's media files and id to a server on a background thread and reports the outcome
 * on the service's main thread. onStartCommand copies the intent extras into fields and starts a
 * thread whose run calls sendData, which turns those fields into a map of field names to Strings
 * and File objects and hands it to DataRequestUtil with success, error and progress callbacks.
 * Each callback only posts a numbered Message to the handler. The handler updates the progress
 * notification, shows toasts, posts events on the "bbs_sign" bus and, on any final outcome, stops
 * the service.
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

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModEventVotingUploadService extends Service implements Runnable {
    /**
     * Local photo paths, each uploaded under its own index key in sendData.
     */
    private List<String> picUrlList = new ArrayList<String>();
    /**
     * Sent as post_id when non-empty.
     */
    private String id_2;
    private String audioUrl;
    private String videoUrl;
    /**
     * Path sent as the video's image; when empty, sendData sends the video file in its place.
     */
    private String videoFile;
    /**
     * Audio length in milliseconds as a decimal string; it must parse as a long whenever audioUrl
     * is non-empty.
     */
    private String duration;
    private String uploadUrl;
    private int buttonColor;
    /**
     * When true, the handler shows no toasts, while the event-bus posts still go out.
     */
    private boolean isShowNoticePopup;

    private RemoteViews view = null;
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;
    private int currentCount = 0;//当前上传的percent
    /**
     * Created on the thread that builds the service (the main thread for a Service), so messages
     * sent from the upload thread are handled there. Codes: 0 is success with the text in obj, 1
     * is failure, 2 is progress with the percent in arg1, and 3 is a server error with its text in
     * obj.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            final BaseApplication mBaseApplication = BaseApplication.getInstance();
            switch (msg.what) {
                case 0://提交成功
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(mBaseApplication, (String) msg.obj, 102);
                    }
                    // Notification id 0 is the one that case 2 keeps updating; each final outcome
                    // removes it before stopping the service.
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("EVENTBUS_ACTION_UPLOAD_SUCCESS", (String) msg.obj);
                    stopSelf();//上传成功后停止该service
                    break;
                case 1://提交失败
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(mBaseApplication, "提交失败", 101);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("EVENTBUS_ACTION_UPLOAD_FAIL", "提交失败");
                    stopSelf();//上传失败后停止该service
                    break;
                case 2://正在上传
                    // arg1 is a percent against a bar maximum of 100, so 40 fills the bar to 40%
                    // and the label ends in "40%".
                    currentCount = msg.arg1;
                    notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                    // Reposts the same notification object under id 0 each time, so the view
                    // updates in place; this is the only place it is shown.
                    manager.notify(0, notification);
                    // Unlike sendBroad, the rate event carries the int percent rather than a
                    // String.
                    EventUtil.getInstance().post("bbs_sign", "EVENTBUS_ACTION_UPLOAD_RATE", msg.arg1);
                    break;
                case 3://服务器返回错误信息
                    if (!isShowNoticePopup) {
                        CustomToast.showToast(mBaseApplication, (String) msg.obj, 0);
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("EVENTBUS_ACTION_UPLOAD_FAIL", (String) msg.obj);
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //更新界面
        view = new RemoteViews(getPackageName(), R.layout.voting_upload_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        // The notification's content intent is built from this intent, with request code 0 and
        // FLAG_UPDATE_CURRENT (immutable, as newer systems require).
        intent = new Intent(this, Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        notification.contentView = view;
        // Sent once per service instance, because onCreate runs only when the service is created;
        // starting a service that is already running sends no new start event.
        sendBroad("EVENTBUS_ACTION_UPLOAD_START", "");
    }

    /**
     * Posts on the "bbs_sign" channel with the given event key and a String payload.
     */
    private void sendBroad(String key, String msg) {
        EventUtil.getInstance().post("bbs_sign", key, msg);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent here (as on a sticky restart) would throw. A missing "picUrlList" extra
        // leaves the list null, and sendData then sends no photos.
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        id_2 = intent.getStringExtra("id");
        videoUrl = intent.getStringExtra("videoUrl");
        videoFile = intent.getStringExtra("videoFile");
        audioUrl = intent.getStringExtra("audioUrl");
        duration = intent.getStringExtra("duration");
        uploadUrl = intent.getStringExtra("uploadUrl");
        buttonColor = intent.getIntExtra("buttonColor", 0);
        isShowNoticePopup = intent.getBooleanExtra("isShowNoticePopup",false);
        // The upload runs off the main thread, and sendData reads the fields above from that
        // thread, so they must all be set before start.
        new Thread(this).start();//开始上传任务
        // The service is not restarted with a null intent after its process is killed.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void run() {
        sendData();
    }

    private void sendData() {
        // Values are either Strings or File objects, keyed by the server's field names.
        Map<String, Object> m = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(id_2)) {
            m.put("post_id", id_2);
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            // Whenever a video is sent, an entry under videoimages[] is added alongside it.
            m.put("videofiles[]", new File(videoUrl));
            if (!TextUtils.isEmpty(videoFile)) {
                m.put("videoimages[]", new File(videoFile));
            } else {
                m.put("videoimages[]", new File(videoUrl));
            }
        }
        // Keys use the list index, so skipped empty paths leave gaps: ["a", "", "c"] yields
        // photos[0] and photos[2] only.
        for (int i = 0; picUrlList != null && i < picUrlList.size(); i++) {
            String url = picUrlList.get(i);
            if (!TextUtils.isEmpty(url)) {
                m.put("photos[" + i + "]", new File(url));
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            m.put("audios[]", new File(audioUrl));
            // Integer division turns milliseconds into whole seconds: "65300" becomes "65".
            m.put("audios_info[]", "" + Long.parseLong(duration) / 1000);
        }

        // Only the three callbacks report back, and each turns its result into a handler message
        // instead of touching the UI itself.
        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Any response text containing "ErrorText" is treated as a server error, and this
                // is checked before the success paths; a body that contains it but is not valid
                // JSON ends as a plain failure.
                if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String ErrorText = JsonUtil.parseJsonBykey(object, "ErrorText");
                        Message msg = new Message();
                        msg.obj = ErrorText;
                        msg.what = 3;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // Otherwise every response, even an empty one, counts as success; a "notice"
                    // field only changes the text shown.
                    if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String notice = JsonUtil.parseJsonBykey(object, "notice");
                            String copywriting = JsonUtil.parseJsonBykey(object, "copywriting_credit");
                            // An empty notice falls back to the default success text, and a
                            // non-empty credit text is appended after a full-width comma, e.g.
                            // notice "Posted" and credit "+5" give "Posted，+5".
                            if (TextUtils.isEmpty(notice)) {
                                notice = "发布成功";
                            }
                            if (!TextUtils.isEmpty(copywriting)) {
                                notice = notice + "，" + copywriting;
                            }
                            Message msg = new Message();
                            msg.obj = notice;
                            msg.what = 0;
                            handler.sendMessage(msg);
                            return;
                        } catch (JSONException e) {
                            Message msg = new Message();
                            msg.obj = "发布成功";
                            msg.what = 0;
                            handler.sendMessage(msg);
                            return;
                        }
                    } else {
                        Message msg = new Message();
                        msg.obj = "发布成功";
                        msg.what = 0;
                        handler.sendMessage(msg);
                        return;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Any transport error becomes code 1 with a fixed failure text; the error string
                // itself is not shown.
                handler.sendEmptyMessage(1);
            }
        }, new HGLNet.ProgressResponseListener() {

            @Override
            public void progressResponse(int process) {
                // Forwards the percent unchanged in arg1.
                Message m = new Message();
                m.what = 2;
                m.arg1 = process;
                handler.sendMessage(m);
            }
        }, m);
    }


}

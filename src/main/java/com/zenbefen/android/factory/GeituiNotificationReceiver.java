/*
 * Turns a push payload broadcast into either an in-app broadcast or a system notification.
 * onReceive copies the extras into an Intent for the jump activity, stacks it behind the main tab
 * activity in one PendingIntent, and makes sure the notification channel exists. When the app is
 * in the foreground, a static initSuccess flag read by reflection is true, and overlay permission
 * is held (or the API level is below 23), it re-broadcasts the data as "push_in_app". Otherwise it
 * builds the notification and hands it to loadImg, which posts it, sometimes after an asynchronous
 * icon download. The builder, manager and notifyId fields carry that state from onReceive into
 * loadImg and its callbacks.
 */
package com.zenbefen.android.factory;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.comppushgetui.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.lang.reflect.Field;
import java.util.List;

public class GeituiNotificationReceiver extends BroadcastReceiver {
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Replaced on every message, so 101 only holds before the first one. The same value serves as
     * both the notification id and the PendingIntent request code.
     */
    private int notifyId = 101;

    @Override
    public void onReceive(Context context, Intent msg) {
        if (msg != null) {
            String title = msg.getStringExtra("title");
            String content = msg.getStringExtra("content");
            String mImagePath = msg.getStringExtra("indexpic");
            String mModuleId = msg.getStringExtra("module_id");
            String id = msg.getStringExtra("id");
            String outlink = msg.getStringExtra("outlink");
            boolean isEix = msg.getBooleanExtra("isEixstPic", false);
            Class pushService = null;
            Class<?> clazz = null;
            try {
                // Both activities are looked up by name. If the jump activity is missing, the
                // method returns below without posting anything.
                pushService = Class.forName("com.zenbefen.android.factory.notification.GetuiJumpActivity");
                clazz = Class.forName("com.zenbefen.android.factory.main.MainTabActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (pushService == null) {
                return;
            }
            Log.e("push", " title = " + title + "  module_id = " + mModuleId);

            // The cast keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative.
            notifyId = (int) System.currentTimeMillis();
            Intent notifyIntent = new Intent(context, pushService);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notifyIntent.putExtra("outlink", outlink);
            notifyIntent.putExtra("module_id", mModuleId);
            notifyIntent.putExtra("id", id);
            notifyIntent.putExtra("title", title);
            notifyIntent.putExtra("content", content);
            notifyIntent.putExtra("notifyId", notifyId);
            Intent mainIntent = new Intent(context, clazz);
            // getActivities puts the last intent on top with the main tab activity beneath it, so
            // leaving the jump activity returns to the main screen.
            Intent[] intents = new Intent[]{mainIntent, notifyIntent};
            // notifyId is also the request code; with FLAG_UPDATE_CURRENT, reusing one id would
            // overwrite the extras of an older pending notification. Android 12 and later require
            // the mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivities(
                    context, notifyId, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder = new NotificationCompat.Builder(context, "PUSH_CHANNEL_ID");
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Creating one again with the same id does not add a
            // second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("PUSH_CHANNEL_ID", "PUSH_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                if (mNotificationManager != null){
                    mNotificationManager.createNotificationChannel(channel);
                }
            }

            // Any reflection failure yields false, which sends the message down the
            // system-notification path.
            boolean initSuccess = getBoolean("com.zenbefen.android.factory.variable.Variable", "initSuccess");
            // The in-app path needs all three conditions: the process is in the foreground, the
            // init flag is set, and overlay permission is granted (not checked below API 23).
            if (!isBackground(context) && initSuccess && (Build.VERSION.SDK_INT < 23 || FloatPermissionUtil.checkPermission(context))) {
                Intent inapp = new Intent();
                inapp.setAction("push_in_app");
                inapp.putExtra("outlink", outlink);
                inapp.putExtra("module_id", mModuleId);
                inapp.putExtra("title", title);
                inapp.putExtra("indexpic", mImagePath);
                inapp.putExtra("isEixstPic", isEix);
                // Empty content falls back to the title, the same rule the notification text
                // follows below.
                inapp.putExtra("content", TextUtils.isEmpty(content) ? title : content);
                inapp.putExtra("id", id);
                inapp.putExtra("notifyId", notifyId);
                context.sendBroadcast(inapp);
            } else {
                mBuilder.setSmallIcon(R.drawable.app_logo)
                        .setContentTitle(title)
                        .setContentText(TextUtils.isEmpty(content) ? title : content)
                        .setTicker(title);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                loadImg(context, mImagePath, isEix);
            }
        }
    }

    /**
     * With isEif false the notification is posted at once without a large icon. An empty url uses
     * the app logo. Otherwise the image loads asynchronously, and either the bitmap or, on
     * failure, the logo becomes the large icon before posting.
     */
    private void loadImg(final Context context, String url, boolean isEif) {
        if (!isEif) {
            mNotificationManager.notify(notifyId, mBuilder.build());
            return;
        }
        if (TextUtils.isEmpty(url)) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo));
            mNotificationManager.notify(notifyId, mBuilder.build());
            return;
        }
        // The callbacks run later and post using whatever the builder, manager and notifyId fields
        // hold at that time.
        HGLImageLoader.loadingImg(context, getUrl(url, SizeUtils.dp2px(50), SizeUtils.dp2px(50)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                mBuilder.setLargeIcon((Bitmap) resource);
                mNotificationManager.notify(notifyId, mBuilder.build());
            }

            @Override
            public void onLoadFailed() {
                mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo));
                mNotificationManager.notify(notifyId, mBuilder.build());
            }
        });
    }

    /**
     * With LOADIMG_BY_M2OPLUS false and "/img/" in the path, the size is inserted at every
     * "/img/". For example ".../img/a.jpg" at 150x150 becomes ".../img/150x150/a.jpg". Otherwise
     * "?imageView/0/w/150/h/150" is appended. Empty or null paths are returned unchanged.
     */
    public String getUrl(String path, int w, int h) {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("/img/") && !getBoolean("com.zenbefen.android.factory.variable.Variable", "LOADIMG_BY_M2OPLUS")) {
                String sizedDir = "/img/" + w + "x" + h + "/";
                return path.replace("/img/", sizedDir);
            } else {
                return path + "?imageView/0/w/" + w + "/h/" + h;
            }
        }
        return path;
    }

    /**
     * Matches this app's process by package name and treats any importance other than
     * IMPORTANCE_FOREGROUND as background. If no process matches, it reports foreground (false).
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    LogUtil.d("Foreground App:" + appProcess.processName);
                    return false;
                } else {
                    LogUtil.d("Background App:" + appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a static field by passing a null receiver. A missing class or field, a non-boolean
     * value or an access failure all yield false.
     */
    public static boolean getBoolean(String clazzName, String variableName) {
        boolean result = false;
        try {
            Class clazz = Class.forName(clazzName);
            Field field = clazz.getDeclaredField(variableName);
            result = (boolean) field.get(null);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return result;
    }
}

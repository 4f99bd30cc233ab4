/*
 * Reads the push's extras, cancels the notification by its notifyId and passes id, title and
 * content on as extras to Go2Util.goTo. It finishes in every case.
 */
package com.zenbefen.android.factory.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Opened by a tap on a push notification, above the main screen: removes the notification and
 * opens the page the push names (its outlink, else its module with the content id), then closes.
 */
public class GetuiJumpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String outlink = intent.getStringExtra("outlink");
        String moduleId = intent.getStringExtra("module_id");
        String id = intent.getStringExtra("id");

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Without a notifyId extra, notification id 0 is cancelled.
            manager.cancel(intent.getIntExtra("notifyId", 0));
        }

        Bundle extra = new Bundle();
        extra.putString("id", id);
        extra.putString("title", intent.getStringExtra("title"));
        extra.putString("content", intent.getStringExtra("content"));
        // An outlink takes priority over a module; with neither, no page opens and the activity
        // just closes.
        if (!TextUtils.isEmpty(outlink)) {
            Go2Util.goTo(this, "", outlink, "", extra);
        } else if (!TextUtils.isEmpty(moduleId)) {
            Map<String, String> params = new HashMap<>();
            // The content id goes into the module link as the parameter id only when one is
            // present.
            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
            }
            Go2Util.goTo(this, Go2Util.join(moduleId, "", params), "", "", extra);
        }
        // Finishing at once removes this page, so Back returns to whatever was under it.
        finish();
    }
}

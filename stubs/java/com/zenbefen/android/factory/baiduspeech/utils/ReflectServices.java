// Stand-in for the read-aloud (speech synthesis) module, which is not part of this program: it keeps
// the reading state that NewsReadManager asks for by reflection and reports it with the module's
// events ("readNewsService": readNews_state_start / readNews_state_pause); no sound is made, and a
// reading ends only when stopped.
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.library.EventUtil;

public class ReflectServices {

    public static final int STATE_UNBOUND = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private static final String SIGN = "readNewsService";

    private static int status = STATE_UNBOUND;
    private static String readingId;

    public static synchronized void BindSercice(Context context, int screenDirection, String module, boolean isShowStart,
                                                boolean isReadEqualsId, boolean isIntercept) {
        if (status == STATE_UNBOUND) {
            status = STATE_IDLE;
        }
    }

    public static synchronized void UnBindServices(Context context) {
        status = STATE_UNBOUND;
        readingId = null;
    }

    public static synchronized void CloseServices(Context context) {
        UnBindServices(context);
    }

    /** The voice data is always there. */
    public static boolean ExitsSpeechFile() {
        return true;
    }

    public static synchronized int getStatus() {
        return status;
    }

    public static void InitDataByIdView(String id) {
        InitDataByIdView(id, null, null);
    }

    /** Starts reading the item id. */
    public static void InitDataByIdView(String id, String columnId, String module) {
        synchronized (ReflectServices.class) {
            readingId = id;
            status = STATE_PLAYING;
        }
        EventUtil.getInstance().post(SIGN, "readNews_state_start", id);
    }

    /** Starts reading a text that belongs to no item. */
    public static void readContent(String text) {
        synchronized (ReflectServices.class) {
            readingId = null;
            status = STATE_PLAYING;
        }
        EventUtil.getInstance().post(SIGN, "readNews_state_start", null);
    }

    public static synchronized boolean mCidEqualId(String id) {
        return status > STATE_IDLE && !TextUtils.isEmpty(id) && TextUtils.equals(id, readingId);
    }

    public static void pause() {
        String id;
        synchronized (ReflectServices.class) {
            if (status != STATE_PLAYING) {
                return;
            }
            status = STATE_PAUSED;
            id = readingId;
        }
        EventUtil.getInstance().post(SIGN, "readNews_state_pause", id);
    }

    public static void resume() {
        String id;
        synchronized (ReflectServices.class) {
            if (status != STATE_PAUSED) {
                return;
            }
            status = STATE_PLAYING;
            id = readingId;
        }
        EventUtil.getInstance().post(SIGN, "readNews_state_start", id);
    }

    public static synchronized void stop() {
        if (status > STATE_IDLE) {
            status = STATE_IDLE;
        }
        readingId = null;
    }

    public static synchronized void destory() {
        stop();
    }
}

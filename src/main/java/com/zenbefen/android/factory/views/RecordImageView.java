/*
 * Turns an image view into a hold-to-record control built on VoiceRecorder. A long press creates
 * the recorder. While the recorder exists, onTouchEvent tracks the finger, reports each crossing
 * of the button edge through onMove, and on up or cancel calls stopRecording. stopRecording keeps
 * the file, reporting onFinish and onFinishedRecord, only when the finger was lifted inside, the
 * recorder stopped cleanly and at least a second passed. Otherwise it deletes the file and reports
 * onFailure. A non-null recorder is the only marker of a recording in progress.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

/**
 * Hold-to-record button: a long press starts recording to the save path, lifting the finger
 * ends it; lifting outside the button or after less than a second throws the recording away.
 */
public class RecordImageView extends AppCompatImageView {

    /**
     * Recordings shorter than this many milliseconds are deleted. For example, a press released
     * after 800 ms reports onFailure.
     */
    private static final long MIN_RECORD_TIME = 1000;

    private String savePath;
    private int recordType;
    /**
     * Non-null exactly while a recording runs: startRecording sets it, stopRecording clears it,
     * and onTouchEvent tracks the gesture only while it is set.
     */
    private MediaRecorder recorder;
    private long startTime;
    /**
     * Set on every stop, including dropped ones, so after a 500 ms attempt it reads 500 even
     * though onFailure was reported.
     */
    private long recordTime;
    /**
     * Whether the last ACTION_MOVE was off the button. It is reset to false at each start.
     */
    private boolean outside;
    private OnStateChangedListener onStateChangedListener;
    private OnFinishedRecordListener onFinishedRecordListener;

    public RecordImageView(Context context) {
        super(context);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 3 records AAC, anything else AMR.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * Length of the last recording in milliseconds.
     */
    public long getRecordTime() {
        return recordTime;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        onFinishedRecordListener = listener;
    }

    @Override
    public boolean performLongClick() {
        boolean handled = super.performLongClick();
        // Recording starts only if the framework accepted the long click and none is already
        // running, so a second long press during a recording does nothing.
        if (handled && isLongClickable() && recorder == null) {
            startRecording();
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recorder != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    boolean out = VoiceRecorder.isOutside(this, event);
                    if (out != outside) {
                        outside = out;
                        if (onStateChangedListener != null) {
                            onStateChangedListener.onMove(out);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel always drops the recording. Up keeps it only when the last move seen
                    // left the finger inside; the up position itself is not checked.
                    stopRecording(!outside && event.getAction() == MotionEvent.ACTION_UP);
                    break;
            }
        }
        // Events always reach the superclass, so pressed state and click handling keep working
        // while recording.
        return super.onTouchEvent(event);
    }

    private void startRecording() {
        // Without a save path a long press does nothing: no recorder is created and no callback is
        // made.
        if (savePath == null) {
            return;
        }
        outside = false;
        recorder = VoiceRecorder.start(savePath, recordType);
        if (recorder == null) {
            if (onStateChangedListener != null) {
                onStateChangedListener.onFailure();
            }
            return;
        }
        // Taken after VoiceRecorder.start has prepared and started the recorder, so setup time is
        // not counted in the duration.
        startTime = System.currentTimeMillis();
        if (onStateChangedListener != null) {
            onStateChangedListener.onStart();
        }
    }

    private void stopRecording(boolean keep) {
        recordTime = System.currentTimeMillis() - startTime;
        // A failed stop, meaning nothing was recorded, forces the drop path even when the finger
        // was lifted inside.
        if (!VoiceRecorder.stop(recorder)) {
            keep = false;
        }
        // Cleared before the callbacks, so touch events from here on are ignored until the next
        // long press.
        recorder = null;
        if (keep && recordTime >= MIN_RECORD_TIME) {
            if (onStateChangedListener != null) {
                onStateChangedListener.onFinish(savePath, recordTime);
            }
            if (onFinishedRecordListener != null) {
                onFinishedRecordListener.onFinishedRecord(savePath);
            }
        } else {
            // Deletes whatever file the recorder wrote. The return value is ignored, so a missing
            // file causes no error.
            new File(savePath).delete();
            if (onStateChangedListener != null) {
                onStateChangedListener.onFailure();
            }
        }
    }

    public interface OnStateChangedListener {
        void onStart();

        /**
         * @param left whether the finger has left the button
         */
        void onMove(boolean left);

        void onFinish(String path, long duration);

        void onFailure();
    }

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath);
    }
}

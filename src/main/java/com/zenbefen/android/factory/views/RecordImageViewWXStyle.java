/*
 * A text button for hold-to-talk recording. ACTION_DOWN starts a VoiceRecorder session at once.
 * Moves switch the label between the recording and cancel prompts as the finger crosses the edge,
 * and up or cancel ends the session. Unlike RecordImageView, every ended session is reported
 * through onFinish, with the path when the recording was kept or "" when it was dropped; onFailure
 * is used only when the recorder could not start. The recorder field marks a session in progress,
 * and the label and pressed state follow it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;

/**
 * Hold-to-talk button: pressing starts recording to the save path, lifting the finger sends it.
 * Lifting outside the button (after sliding off) or after less than a second drops the recording
 * and reports an empty path.
 */
public class RecordImageViewWXStyle extends AppCompatTextView {

    private static final long MIN_RECORD_TIME = 1000;
    /**
     * Labels for the three states: idle, recording with the finger inside, and finger slid off.
     * Each state change sets the matching label.
     */
    private static final String TEXT_IDLE = "按住 说话";
    private static final String TEXT_RECORDING = "松开 发送";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    private String savePath;
    private int recordType;
    private MediaRecorder recorder;
    private long startTime;
    private boolean outside;
    private OnStateChangedListener onStateChangedListener;

    public RecordImageViewWXStyle(Context context) {
        this(context, null);
    }

    public RecordImageViewWXStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(TEXT_IDLE);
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

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    /**
     * Drops a recording in progress without reporting it and shows the idle state.
     */
    public void reset() {
        if (recorder != null) {
            // No listener is called here, so the host gets neither onFinish nor onFailure for a
            // session abandoned this way.
            VoiceRecorder.stop(recorder);
            recorder = null;
        }
        outside = false;
        setPressed(false);
        setText(TEXT_IDLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                // Returning true for DOWN is what makes the view receive the MOVE and UP events
                // that follow. DOWN is consumed even when recording could not start.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    boolean out = VoiceRecorder.isOutside(this, event);
                    if (out != outside) {
                        outside = out;
                        setText(out ? TEXT_CANCEL : TEXT_RECORDING);
                        if (onStateChangedListener != null) {
                            onStateChangedListener.onMove(out);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    // Cancel always drops the recording. Up keeps it only if the last move left
                    // the finger inside.
                    stopRecording(!outside && event.getAction() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                // Only other actions, such as extra pointers, reach the superclass.
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        // A second DOWN while a session runs is ignored, and nothing happens without a save path.
        if (savePath == null || recorder != null) {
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
        startTime = System.currentTimeMillis();
        setPressed(true);
        setText(TEXT_RECORDING);
        if (onStateChangedListener != null) {
            onStateChangedListener.onStart();
        }
    }

    private void stopRecording(boolean keep) {
        long duration = System.currentTimeMillis() - startTime;
        if (!VoiceRecorder.stop(recorder)) {
            keep = false;
        }
        recorder = null;
        setPressed(false);
        setText(TEXT_IDLE);
        // For example, a release inside after 1500 ms with a clean stop keeps the file. A release
        // after 900 ms deletes it, and onFinish then gets "" with 900.
        if (!keep || duration < MIN_RECORD_TIME) {
            new File(savePath).delete();
        }
        if (onStateChangedListener != null) {
            // This is the inverse of the delete condition above, so the listener gets a path only
            // for a file that was kept.
            onStateChangedListener.onFinish(keep && duration >= MIN_RECORD_TIME ? savePath : "", duration);
        }
    }

    public interface OnStateChangedListener {
        void onStart();

        /**
         * @param path the recording, or "" when it was dropped
         * @param duration milliseconds
         */
        void onFinish(String path, long duration);

        void onFailure();

        /**
         * @param outside whether the finger has slid off the button
         */
        void onMove(boolean outside);
    }
}

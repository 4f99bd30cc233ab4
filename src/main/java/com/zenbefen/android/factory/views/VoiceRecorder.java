/*
 * Static helpers shared by both hold-to-record buttons. start builds and starts a MediaRecorder,
 * stop ends and releases it, and isOutside tests whether a touch has left a view. Callers hold the
 * returned recorder between start and stop and treat null from start as a failure.
 */
package com.zenbefen.android.factory.views;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

/**
 * The microphone recording behind the hold-to-record buttons.
 */
final class VoiceRecorder {

    private VoiceRecorder() {
    }

    /**
     * Starts recording to the path: 3 records AAC, anything else AMR. Null when it can't start.
     */
    static MediaRecorder start(String savePath, int recordType) {
        MediaRecorder recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Setting the encoder before the format throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            if (recordType == 3) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            } else {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            }
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
            return recorder;
        } catch (Exception e) {
            // Any failure while setting up releases the recorder, so the microphone is not held
            // and the caller gets null.
            recorder.release();
            return null;
        }
    }

    /**
     * Stops and releases the recorder; false when nothing was recorded.
     */
    static boolean stop(MediaRecorder recorder) {
        boolean recorded = true;
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when it
            // follows start almost at once.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        // Release runs in both cases, so the recorder cannot be used again after this call.
        recorder.release();
        return recorded;
    }

    /**
     * Whether the touch is off the view.
     */
    static boolean isOutside(View view, MotionEvent event) {
        // Coordinates are relative to the view, so inside means 0 to width and 0 to height. A
        // touch exactly on the edge counts as inside.
        return event.getX() < 0 || event.getY() < 0 || event.getX() > view.getWidth() || event.getY() > view.getHeight();
    }
}

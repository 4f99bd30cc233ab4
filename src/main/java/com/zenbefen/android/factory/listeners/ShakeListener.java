/*
 * Turns accelerometer samples into callbacks for the start and end of a shake. onSensorChanged
 * takes at most one sample every 70 ms and computes how fast the reading changed since the
 * previous sample. Above the threshold it reports onShake once and arms a timer on the main
 * thread, and every further fast sample pushes that timer back. When the timer finally runs,
 * shakeOver clears the state and reports onShakeOver. Registration happens in the constructor, so
 * a callback set later misses only what came before it.
 */
package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the accelerometer from construction on: a fast enough move of the phone is a shake, and
 * half a second without one after shaking ends it.
 */
public class ShakeListener implements SensorEventListener {

    private static final int SPEED_SHRESHOLD = 3000;
    private static final int UPTATE_INTERVAL_TIME = 70;
    private static final int SHAKE_OVER_TIME = 500;

    private OnShakeListener onShakeListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These hold the previous accepted reading and start at zero, so the first delta is the whole
     * first reading, but the first interval, measured from time zero, is huge and keeps that speed
     * tiny.
     */
    private float lastX, lastY, lastZ;
    private long lastUpdateTime;
    /**
     * True from the first fast sample until shakeOver runs, which limits onShake to one call per
     * shake.
     */
    private boolean shaking;

    private final Runnable shakeOver = new Runnable() {
        @Override
        public void run() {
            shaking = false;
            if (onShakeListener != null) {
                onShakeListener.onShakeOver();
            }
        }
    };

    public ShakeListener(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // Samples may arrive faster than the 70 ms gate, which thins them out; with no
                // sensor service or no accelerometer nothing is registered and no callback ever
                // comes.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples closer than 70 ms to the last accepted one are dropped without updating the
        // stored reading, so each delta spans at least 70 ms.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The length of the change vector per millisecond, scaled by 10000: a change of 21 over 70
        // ms gives 21 / 70 * 10000 = 3000, just at the threshold, while the same change over 140
        // ms gives 1500 and is ignored.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD) {
            // onShake fires only on the first fast sample of a shake; later fast samples just
            // extend it.
            if (!shaking && onShakeListener != null) {
                onShakeListener.onShake();
            }
            shaking = true;
            // Removing the callback before posting leaves a single pending end, so a shake ends
            // 500 ms after its last fast sample, not its first.
            handler.removeCallbacks(shakeOver);
            handler.postDelayed(shakeOver, SHAKE_OVER_TIME);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }
}

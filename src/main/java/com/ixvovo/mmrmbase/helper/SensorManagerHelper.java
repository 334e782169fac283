/*
 * Turns accelerometer readings into shake events. start registers this object with the
 * SensorManager, and each reading is reduced to its total magnitude minus gravity. A reading over
 * the threshold fires the listener at most once per interval. Readings keep arriving until stop
 * unregisters it.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects a shake of the phone with the accelerometer while started.
 */
public class SensorManagerHelper implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Acceleration (beyond gravity, in m/s²) that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 13f;

    /**
     * Shakes closer together than this count once.
     */
    private static final long SHAKE_INTERVAL_MS = 1000;

    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    /**
     * Starts at 0, so the first strong reading always passes the interval check.
     */
    private long mLastShakeTime;

    public SensorManagerHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A device without an accelerometer gets no registration, so no shake is ever reported.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Removes this listener from every sensor it was registered for.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the total is about 9.81, giving roughly 0. x=20, y=10, z=5 gives
        // sqrt(525)≈22.91, minus 9.81≈13.10, just over 13, so it counts.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (acceleration > SHAKE_THRESHOLD && now - mLastShakeTime > SHAKE_INTERVAL_MS) {
            // Stamped only on an accepted shake, so readings within the next second are ignored
            // even if strong.
            mLastShakeTime = now;
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

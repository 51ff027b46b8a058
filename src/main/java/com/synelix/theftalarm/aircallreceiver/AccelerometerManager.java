/*
 * All state is static, so one listener per process receives readings. isSupported must run before
 * startListening, because it stores the context that startListening uses to reach the sensor
 * manager. startListening replaces the listener and clears the previous reading. stopListening
 * only unregisters, and the next start sets everything again.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer for one AccelerometerListener at a time. Each reading is handed to
 * onAccelerationChanged; when the movement since the previous reading (the sum of the changes on
 * the three axes, in m/s²) passes SHAKE_THRESHOLD, onShake gets that movement as its force.
 */
public class AccelerometerManager {
    /** A phone lying still changes by sensor noise only, far below this. */
    static final float SHAKE_THRESHOLD = 10f;

    /**
     * This is set only by isSupported. startListening reads it without a check, so calling
     * startListening before isSupported has ever run fails on null.
     */
    private static Context aContext;
    private static SensorManager sensorManager;
    private static AccelerometerListener listener;
    /**
     * This is true only while a registration succeeded. registerListener returns false, for
     * example when the device has no accelerometer and getDefaultSensor gives null.
     */
    private static boolean running = false;
    /**
     * The previous reading. It is null right after startListening, so the first event of a session
     * gives force 0 and never counts as a shake.
     */
    private static float[] last;

    public static boolean isListening() {
        return running;
    }

    public static void stopListening() {
        // Only the flag is cleared here. listener and last keep their values until the next
        // startListening replaces them.
        running = false;
        if (sensorManager != null) {
            // The null check covers a stopListening call made before any startListening.
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public static boolean isSupported(Context context) {
        aContext = context;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This uses a fresh manager just for the check; only startListening keeps one in
        // sensorManager.
        return manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static void startListening(AccelerometerListener accelerometerListener) {
        sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
        listener = accelerometerListener;
        last = null;
        running = sensorManager.registerListener(sensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    private static final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Worked example: from (0, 0, 9.81) to (15, 10, 9.81) the force is 15 + 10 + 0 = 25,
            // above 10, so onShake(25) follows. Steps of 0.05 on one axis give 0.05 and never
            // shake.
            float force = last == null ? 0
                    : Math.abs(x - last[0]) + Math.abs(y - last[1]) + Math.abs(z - last[2]);
            // A new array is stored on every event, so each force compares against the reading
            // just before it, not the first one.
            last = new float[]{x, y, z};
            // Every reading reaches onAccelerationChanged, shake or not, and it does so before
            // onShake.
            listener.onAccelerationChanged(x, y, z);
            if (force > SHAKE_THRESHOLD) {
                listener.onShake(force);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}

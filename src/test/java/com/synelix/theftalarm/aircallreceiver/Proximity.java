/*
 * Each instance adds its own proximity sensor to the app's shadow sensor manager and sends
 * single-value events to every registered listener. Holds are real sleeps, not main-looper time.
 */
package com.synelix.theftalarm.aircallreceiver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The host's proximity sensor, added when made: readings of 0 (near) and 5 (far), and waves. */
class Proximity {
    private final ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.SENSOR_SERVICE));
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

    Proximity() {
        // Added in the constructor, so an instance must exist before the code under test looks for
        // a proximity sensor.
        sensors.addSensor(sensor);
    }

    /** A hand held near for nearMillis, then taken away. */
    void wave(long nearMillis) throws InterruptedException {
        reading(0);
        // Real time passes here, but no main-looper tasks run during the hold.
        Thread.sleep(nearMillis);
        reading(5);
    }

    void reading(float distance) {
        // One value per event, as Android's proximity events carry the distance in values[0].
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{distance}).build());
    }
}

package com.synelix.theftalarm.aircallreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.synelix.theftalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: the air gestures of the service that the home screen starts. */
@RunWith(RobolectricTestRunner.class)
public class MusicGestureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);

    @Test
    public void wavesSendPlayerCommandsByDuration() throws Exception {
        sensors.addSensor(proximity);
        Gestur_list home = (Gestur_list) StartApp.launch();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ProximitySensorMusicService.class, started).create().startCommand(0, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        reading(5); // the first reading, far, as the listener is registered
        shadowOf(audio).setIsMusicActive(true);
        wave(0);
        wave(500);
        wave(1100);
        shadowOf(audio).setIsMusicActive(false);
        wave(1100);
        assertEquals(Arrays.asList("next", "previous", "pause", "togglepause"), commands());

        home.findViewById(R.id.tgMedia).performClick(); // air media off
        shadowOf(audio).setIsMusicActive(true);
        wave(0);
        wave(500);
        wave(1100);
        assertEquals(4, commands().size());
    }

    private void wave(long nearMillis) throws InterruptedException {
        reading(0);
        Thread.sleep(nearMillis);
        reading(5);
    }

    private void reading(float distance) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{distance}).build());
    }

    private List<String> commands() {
        List<String> commands = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.music.musicservicecommand".equals(intent.getAction())) {
                commands.add(intent.getStringExtra("command"));
            }
        }
        return commands;
    }
}

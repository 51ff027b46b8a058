/*
 * Turns hand waves over the proximity sensor into music controls. A reading of 0 marks the start
 * of a cover, and the next nonzero reading measures how long it lasted. Under 400 ms sends next,
 * 400 to 999 ms sends previous, and 1000 ms or more pauses playing music or broadcasts a toggle
 * when none is playing. Commands go out as broadcasts on the music service command action, and all
 * but the toggle depend on the music-change preference.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

public class ProximitySensorMusicService extends Service implements
        SensorEventListener {

    Sensor sensor;
    SensorEvent sensorEvent;
    SensorManager manager;
    AudioManager audio;
    Context context;
    /**
     * currMill is the time the sensor was last covered, and 0 when no cover is pending.
     */
    long currMill, newMill;
    long timeDiff;

    /**
     * The extra name and the command values sent with the SERVICECMD action.
     */
    String CMDNAME = "command";
    String CMDTOGGLEPAUSE = "togglepause";
    String CMDSTOP = "stop";
    String CMDPAUSE = "pause";
    String CMDPREVIOUS = "previous";
    String CMDNEXT = "next";
    String SERVICECMD = "com.android.music.musicservicecommand";
    String CMDPLAY = "play";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no proximity sensor.
        sensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        audio = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            manager.registerListener(
                    ProximitySensorMusicService.this,
                    sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, but it is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops sensor callbacks once the service is gone.
        manager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only a reading of exactly 0 counts as covered; any other value counts as uncovered.
        if (event.values[0] == 0) {

            // object is close enough to detect
            currMill = System.currentTimeMillis();

        } else if (currMill != 0) {

            // theres nothing
            newMill = System.currentTimeMillis();

            // Covered at t=1000 and uncovered at t=1300 gives 300, which sends next. Uncovered at
            // t=1700 gives 700, which sends previous. Uncovered at t=2500 gives 1500, which pauses
            // or plays.
            timeDiff = newMill - currMill;
            // Resetting to 0 makes later uncovered readings count for nothing until a new cover
            // starts.
            currMill = 0;

            Log.i("ACR", "Diff time " + timeDiff);

            if (timeDiff < 400) {

                // play next song
                Log.i("ACR", "Action Next");
                if (Prefrences.getIsAirMusicChangeOn(getApplicationContext())) {
                    sendMusicPlayerCommand(CMDNEXT);
                }

            } else if (timeDiff >= 400 && timeDiff < 1000) {

                // play previous song
                Log.i("ACR", "Action Prev");
                if (Prefrences.getIsAirMusicChangeOn(getApplicationContext())) {
                    sendMusicPlayerCommand(CMDPREVIOUS);
                }

            } else {

                if (audio.isMusicActive()) {

                    Log.i("ACR", "Action Pause");
                    if (Prefrences
                            .getIsAirMusicChangeOn(getApplicationContext())) {
                        sendMusicPlayerCommand(CMDPAUSE);
                    }

                } else if (!audio.isMusicActive()) {

                    Log.i("ACR", "Action Play");

                    // Sent directly because sendMusicPlayerCommand drops commands while no music
                    // is playing, and this branch runs only in that case; the preference is not
                    // checked here.
                    Intent i = new Intent(SERVICECMD);
                    i.putExtra(CMDNAME, CMDTOGGLEPAUSE);
                    getApplicationContext().sendBroadcast(i);
                }

            }
        }
    }

    public void sendMusicPlayerCommand(String actionString) {

        // Commands are broadcast only while music is playing; otherwise the call does nothing.
        if (audio.isMusicActive()) {

            Log.i("ACR", "Action " + actionString);

            Intent i = new Intent(SERVICECMD);
            i.putExtra(CMDNAME, actionString);
            getApplicationContext().sendBroadcast(i);
        }

    }

}

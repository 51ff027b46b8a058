/*
 * Home is launched and the music service it asked for is started by hand. Proximity waves of
 * different hold lengths are then checked against the music-command broadcasts they produce, both
 * with music playing and stopped. Finally the test confirms that turning air media off on home
 * stops the service from sending further commands.
 */
package com.synelix.theftalarm.aircallreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.synelix.theftalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 3: the air gestures of the service that the home screen starts. */
@RunWith(RobolectricTestRunner.class)
public class MusicGestureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Proximity proximity = new Proximity();

    @Test
    public void wavesSendPlayerCommandsByDuration() throws Exception {
        Gestur_list home = (Gestur_list) StartApp.launch();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records the start, so the service is built from that intent and run by
        // hand.
        Robolectric.buildService(ProximitySensorMusicService.class, started).create().startCommand(0, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        proximity.reading(5); // the first reading, far, as the listener is registered
        // With music playing, an instant wave sends next, a 500 ms hold sends previous, and an
        // 1100 ms hold sends pause.
        shadowOf(audio).setIsMusicActive(true);
        proximity.wave(0);
        proximity.wave(500);
        proximity.wave(1100);
        // With music stopped, the 1100 ms hold sends togglepause instead.
        shadowOf(audio).setIsMusicActive(false);
        proximity.wave(1100);
        assertEquals(Arrays.asList("next", "previous", "pause", "togglepause"), commands());

        home.findViewById(R.id.tgMedia).performClick(); // air media off
        shadowOf(audio).setIsMusicActive(true);
        proximity.wave(0);
        proximity.wave(500);
        proximity.wave(1100);
        // With air media off, the three waves add no commands, so the count stays at four.
        assertEquals(4, commands().size());
    }

    private List<String> commands() {
        List<String> commands = new ArrayList<>();
        // Only broadcasts with the music service command action count, and their command extras
        // are collected in send order.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.music.musicservicecommand".equals(intent.getAction())) {
                commands.add(intent.getStringExtra("command"));
            }
        }
        return commands;
    }
}

/*
 * The home screen is launched through the manifest, as the launcher would. The tests cover
 * air-media toggle persistence, arming the alarm and shaking, disarming, the shake threshold
 * itself, and the rows leading to other screens. An accelerometer is added to the shared shadow
 * sensor manager before each test. Shakes are pairs of readings fed to every listener registered
 * there. Time is advanced by idling the main looper, which runs the arming dialog's delays.
 */
package com.synelix.theftalarm.aircallreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.synelix.theftalarm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1, 2, 4, 5 and 8: the home screen that the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same SensorManager the app gets, so sensors added here are the ones
     * AccelerometerManager finds.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    @Before
    public void freshProcess() {
        // Reset before each test, as a fresh process would start.
        Gestur_list.armFlag = 1;
        // Added before launch, so AccelerometerManager.isSupported finds an accelerometer.
        sensors.addSensor(accelerometer);
    }

    @Test
    public void launcherShowsHomeWithAlarmLockedUntilPasswordSaved() throws Exception {
        Gestur_list home = (Gestur_list) StartApp.launch();
        assertEquals("Gallery", ((TextView) home.findViewById(R.id.tvGallery)).getText().toString());
        // With no saved password, the arm toggle stays disabled.
        assertFalse(home.security_toggle.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after the looper idles, no ad view has been added to the container.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void airMediaToggleSavesStateAndDrivesService() throws Exception {
        Gestur_list home = (Gestur_list) StartApp.launch();
        ToggleButton toggle = home.findViewById(R.id.tgMedia);
        // A first launch with no saved choice has air media on and starts the music service.
        assertTrue(toggle.isChecked());
        assertEquals(ProximitySensorMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        toggle.performClick();
        // Unchecking saves the off state at once and stops the service.
        assertFalse(Prefrences.getIsAirMusicChangeOn(app));
        assertEquals("Air media manage is deactivated.", ShadowToast.getTextOfLatestToast());
        assertEquals(ProximitySensorMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // A relaunch reads the saved off state, so the toggle is unchecked and no service starts.
        home = (Gestur_list) StartApp.launch();
        assertFalse(((ToggleButton) home.findViewById(R.id.tgMedia)).isChecked());
        assertNull(shadowOf(app).getNextStartedService());
        home.findViewById(R.id.tgMedia).performClick();
        assertEquals("Air media manage is activated.", ShadowToast.getTextOfLatestToast());
        assertTrue(Prefrences.getIsAirMusicChangeOn(app));
        assertEquals(ProximitySensorMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void armedAlarmOpensLockScreenOnceOnShake() throws Exception {
        savePassword();
        Gestur_list home = (Gestur_list) StartApp.launch();
        assertTrue(home.security_toggle.isEnabled());
        // The saved PIN 4321 must not appear in any log line.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("4321"));
        }
        home.security_toggle.performClick();
        // Arming shows a dialog, which is still up after 1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // A shake while the dialog is up starts nothing.
        shake();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Five more seconds, six in all, close the dialog and arm the alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(dialog.isShowing());
        shake();
        assertEquals(LockActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The alarm fires only once: after the lock screen starts, another shake opens nothing.
        shake();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void uncheckingDisarms() throws Exception {
        savePassword();
        Gestur_list home = (Gestur_list) StartApp.launch();
        home.security_toggle.performClick();
        // Six seconds takes it past the dialog, so the alarm is armed before it is unchecked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        home.security_toggle.performClick();
        assertFalse(AccelerometerManager.isListening());
        shake();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Re-checking and waiting only 1 s leaves the dialog up, so a shake still opens nothing.
        home.security_toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shake();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void shakeThresholdSeparatesStillFromShaken() {
        final List<Float> shakes = new ArrayList<>();
        AccelerometerListener listener = new AccelerometerListener() {
            @Override
            public void onAccelerationChanged(float x, float y, float z) {
            }

            @Override
            public void onShake(float force) {
                shakes.add(force);
            }
        };
        assertTrue(AccelerometerManager.isSupported(app));
        AccelerometerManager.startListening(listener);
        // Five readings that move 0.05 each on x give forces of 0 and then 0.05, far below 10.
        for (int n = 0; n < 5; n++) {
            send(0.05f * n, 0, 9.81f);
        }
        assertTrue(shakes.isEmpty());
        // From (0.2, 0, 9.81) to (8, 6, 9.81) the force is 7.8 + 6 = 13.8, above 10, giving
        // exactly one shake.
        send(8, 6, 9.81f);
        assertEquals(1, shakes.size());
        // Stopping here means the static listener gets no readings sent by later tests.
        AccelerometerManager.stopListening();
    }

    @Test
    public void rowsOpenGalleryAndSettings() throws Exception {
        Gestur_list home = (Gestur_list) StartApp.launch();
        home.findViewById(R.id.rlGallery).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the gallery keeps home alive, while opening the settings finishes it.
        assertFalse(home.isFinishing());
        home.findViewById(R.id.antithref_setting).performClick();
        assertEquals(Lock_Setting.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private void savePassword() {
        // This writes the preference file and key the app reads, with the same effect as saving a
        // password, without opening Lock_Setting.
        app.getSharedPreferences("MY_Pref", 0).edit().putString("New_Pass", "4321").commit();
    }

    private void shake() {
        // The first reading sets the baseline. After an earlier shake it is itself a change of 25
        // back from (15, 10, 9.81), so one call can report two shakes.
        send(0, 0, 9.81f);
        send(15, 10, 9.81f);
    }

    private void send(float x, float y, float z) {
        // The event goes to every listener registered on the shadow manager, including
        // AccelerometerManager's while it listens.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
    }
}

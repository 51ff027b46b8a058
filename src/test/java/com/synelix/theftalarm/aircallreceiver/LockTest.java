/*
 * The PIN is saved through the settings screen, the saved alarm is armed, and a shake opens the
 * lock screen. The siren must play and loop until the right PIN is typed on the keypad. Other
 * tests check that a wrong PIN keeps the siren on, that the forgot link stops the siren and opens
 * settings, and that mismatched or three-digit PINs are refused. The siren resource is registered
 * with ShadowMediaPlayer before each test, so the lock screen's player can be prepared and played.
 */
package com.synelix.theftalarm.aircallreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.synelix.theftalarm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** Jobs 6 and 7: the lock screen with its siren, and the PIN setting screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Indexed by digit, so KEYS[d] is the button for digit d; type relies on this order.
     */
    private static final int[] KEYS = {R.id.lock_btn_zero, R.id.lock_btn_one, R.id.lock_btn_two, R.id.lock_btn_three,
            R.id.lock_btn_four, R.id.lock_btn_five, R.id.lock_btn_six, R.id.lock_btn_seven, R.id.lock_btn_eight,
            R.id.lock_btn_nine};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void hostHasTheSiren() {
        Gestur_list.armFlag = 1;
        // Registers a 200 ms entry with no preparation delay for the siren resource, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.pilocesire),
                new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void savedPinTurnsOffSirenOfShakenAlarm() throws Exception {
        Gestur_list home = (Gestur_list) StartApp.launch();
        home.findViewById(R.id.antithref_setting).performClick();
        // Lock_Setting is started from the intent sent by home's settings row.
        Lock_Setting setting = (Lock_Setting) StartApp.start(shadowOf(home).getNextStartedActivity());
        save(setting, "4321", "4321");
        assertEquals("Password Successfully Save", ShadowToast.getTextOfLatestToast());
        // Saving returns to home, where the toggle is now enabled.
        home = (Gestur_list) StartApp.start(shadowOf(setting).getNextStartedActivity());
        assertTrue(home.security_toggle.isEnabled());

        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before arming, so the shakes below reach a registered listener.
        sensors.addSensor(accelerometer);
        home.security_toggle.performClick();
        // Six seconds takes it past the arming dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        // A force of 15 + 10 = 25 after the baseline reading, enough for one shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{15, 10, 9.81f}).build());
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        LockActivity lock = controller.get();
        assertTrue(lock.mp.isPlaying());
        assertTrue(lock.mp.isLooping());
        controller.pause().stop(); // the home button
        // The siren keeps playing while the screen is in the background.
        assertTrue(lock.mp.isPlaying());
        controller.restart().resume();

        // A wrong PIN followed by done leaves the siren on.
        type(lock, "9999");
        lock.findViewById(R.id.done).performClick();
        type(lock, "4321");
        // The field holds exactly 4321, so the wrong 9999 did not remain in it.
        assertEquals("4321", ((EditText) lock.findViewById(R.id.lock_editText1)).getText().toString());
        lock.findViewById(R.id.done).performClick();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.setgreen).getVisibility());
        assertFalse(lock.mp.isPlaying());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinKeepsSirenAndForgotPasswordOpensSetting() {
        // Built directly, without an alarm, the lock screen still starts the siren.
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        type(lock, "9999");
        lock.findViewById(R.id.done).performClick();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.setred).getVisibility());
        assertEquals(View.INVISIBLE, lock.findViewById(R.id.setgreen).getVisibility());
        assertTrue(lock.mp.isPlaying());
        // Back does not leave the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());

        lock.findViewById(R.id.forgot_pass).performClick();
        // The forgot link stops the siren before opening the settings.
        assertFalse(lock.mp.isPlaying());
        assertEquals(Lock_Setting.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinIsSavedOnlyWhenBothFieldsMatchInFourDigits() {
        Lock_Setting setting = Robolectric.buildActivity(Lock_Setting.class).setup().get();
        // Same length, different digits.
        save(setting, "1234", "1243");
        assertEquals("Your Password Mismatch", ShadowToast.getTextOfLatestToast());
        // Three matching digits are refused with the same message.
        save(setting, "123", "123");
        assertEquals("Your Password Mismatch", ShadowToast.getTextOfLatestToast());
        // Neither attempt wrote a PIN or left the screen.
        assertFalse(app.getSharedPreferences("MY_Pref", 0).contains("New_Pass"));
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    private static void save(Lock_Setting setting, String pin, String confirmation) {
        ((EditText) setting.findViewById(R.id.newpassword)).setText(pin);
        ((EditText) setting.findViewById(R.id.comformpassword)).setText(confirmation);
        setting.findViewById(R.id.passave).performClick();
    }

    private static void type(LockActivity lock, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' maps '0' to '9' onto 0 to 9, so '4' gives KEYS[4], lock_btn_four. Other
            // characters would index out of range.
            lock.findViewById(KEYS[digit - '0']).performClick();
        }
    }
}

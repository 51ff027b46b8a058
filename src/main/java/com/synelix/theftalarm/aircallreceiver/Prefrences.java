/*
 * Static helpers shared across the app. Two on/off flags are persisted in the default
 * SharedPreferences, dp values are converted to pixels, and fonts are applied to views by posting
 * work to an Activity's UI thread. The public static fields at the top are plain in-memory state,
 * shared by every caller in the process and lost when the process ends.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Prefrences {
    public static final String CONTENT_BOLD_FONT_PATH = "ROBOTO-MEDIUM.TTF";

    /**
     * Process-wide flags that are not backed by preferences; they start false and reset whenever
     * the process restarts.
     */
    public static boolean isAirAnswerOn = false;
    public static boolean isOffHook = false;
    public static String PHONE_STATE;
    public static final String IS_AIR_CALL_RECEIV_ON = "isAirCallReceiveOn";
    public static final String IS_AIR_MUSIC_CHANGE_ON = "isAirMusicChangeOn";

    /**
     * Returns the default preferences, a separate file from the "MY_Pref" one that holds the lock
     * PIN.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    public static void setIsAirCallReceiveOn(Context context,
                                             boolean isAirCallReceiveOn) {
        final SharedPreferences.Editor editor = Prefrences
                .getSharedPreferences(context).edit();
        editor.putBoolean(IS_AIR_CALL_RECEIV_ON, isAirCallReceiveOn);
        // commit saves synchronously before the method returns.
        editor.commit();
    }

    /**
     * An unset flag reads as true, so both features are on until they are switched off.
     */
    public static boolean getIsAirCallReceiveOn(Context context) {
        return getSharedPreferences(context).getBoolean(IS_AIR_CALL_RECEIV_ON,
                true);
    }

    public static void setIsAirMusicChangeOn(Context context,
                                             boolean isAirMusicChangeOn) {
        final SharedPreferences.Editor editor = Prefrences
                .getSharedPreferences(context).edit();
        editor.putBoolean(IS_AIR_MUSIC_CHANGE_ON, isAirMusicChangeOn);
        editor.commit();
    }

    public static boolean getIsAirMusicChangeOn(Context context) {
        return getSharedPreferences(context).getBoolean(IS_AIR_MUSIC_CHANGE_ON,
                true);
    }

    /**
     * Scales by screen density and rounds the result: 16 dp at density 2.75 gives 44 px.
     */
    public static int dpToPx(Context mContext, int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. runOnUiThread runs the
     * task at once when called on the UI thread and otherwise queues it there.
     */
    public static void setFont(Context context, View view, String fontPath) {
        ((Activity) context).runOnUiThread(
                new FontRunnable(context, fontPath, view));
    }

    static class FontRunnable implements Runnable {
        private final Context context;
        private final String fontPath;
        private final View view;

        FontRunnable(Context context, String fontPath, View view) {
            this.context = context;
            this.fontPath = fontPath;
            this.view = view;
        }

        @Override
        public void run() {

            // The typeface is loaded from assets on every run, and createFromAsset throws if the
            // path is missing. Views of other kinds are left unchanged.
            Typeface tf = Typeface.createFromAsset(context.getAssets(),
                    fontPath);

            if (view instanceof TextView) {
                TextView text = (TextView) view;
                text.setTypeface(tf);
                text.postInvalidate();
            } else if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTypeface(tf);
                editText.postInvalidate();
            } else if (view instanceof Button) {
                Button button = (Button) view;
                button.setTypeface(tf);
                button.postInvalidate();
            }
        }
    }

}

/*
 * Lets the user set a new four-character PIN by typing it twice. Only when both fields have length
 * four and match is the PIN committed to "MY_Pref" under "New_Pass", the value LockActivity
 * checks. After that, the static sirenbo flag is set, Gestur_list opens and this screen finishes.
 * Any other input only shows a toast and keeps the screen open. A banner ad loads the same way as
 * on the lock screen.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.synelix.theftalarm.R;
import com.synelix.theftalarm.Utils.AddOptimization;
import com.synelix.theftalarm.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;

public class Lock_Setting extends AppCompatActivity implements View.OnClickListener {
    EditText newpassword;
    EditText comformpassword;
    Button passave;
    /**
     * These are public static and overwritten on every save tap, so they hold the last typed
     * values even after a save is refused or this screen finishes.
     */
    public static String newPass;
    public static String confirmPass;
    /**
     * Starts false and becomes true after the first successful save in this process. Because it is
     * static, it stays true until the process ends.
     */
    public static Boolean sirenbo = false;
    MediaPlayer mp;

    /**
     * Loads a Facebook banner into adViewContainer and falls back to an AdMob smart banner in the
     * same container when that placement reports an error. All exceptions are dropped, so onCreate
     * carries on.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {

                        // Fall back to an AdMob banner when the Facebook banner fails
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Lock_Setting.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            final AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing the container first leaves only the AdMob
                                        // banner in it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before BannerAdd and bindview look up their views.
        setContentView(R.layout.activity_lock__setting);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization addOptimization = new AddOptimization(Lock_Setting.this);
        addOptimization.loadADAudiounce();
        BannerAdd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindview();
    }

    /**
     * Finds the two fields and the save button; only the button is wired, to this activity's
     * onClick.
     */
    private void bindview() {
        newpassword = findViewById(R.id.newpassword);
        comformpassword = findViewById(R.id.comformpassword);
        passave = findViewById(R.id.passave);
        passave.setOnClickListener(this);
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passave:
                newPass = newpassword.getText().toString();
                confirmPass = comformpassword.getText().toString();
                // Length is checked before equality, so "12" typed twice is refused, and so is
                // "1234" against "1243". Both refusals show the same mismatch toast.
                if (newPass.length() == 4 && confirmPass.length() == 4) {
                    if (newPass.equals(confirmPass)) {
                        SharedPreferences mSharedPreference = getSharedPreferences("MY_Pref", MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mSharedPreference.edit();
                        mEditor.putString("New_Pass", newPass);
                        // commit writes synchronously, so the new PIN is stored before
                        // LockActivity can read it again.
                        mEditor.commit();
                        Toast.makeText(Lock_Setting.this, "Password Successfully Save", Toast.LENGTH_LONG).show();
                        sirenbo = true;
                        // Finishing after starting Gestur_list keeps this screen out of the back
                        // stack.
                        this.startActivity(new Intent(this, Gestur_list.class));
                        finish();
                    } else {
                        Toast.makeText(Lock_Setting.this, "Your Password Mismatch", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Lock_Setting.this, "Your Password Mismatch", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves without saving, and the typed values are discarded.
        super.onBackPressed();
        finish();
    }
}

/*
 * Shows a full-screen lock screen that loops an alarm sound from the moment it is created until
 * the right PIN is entered. Keypad images append digits to the password field, which is mirrored
 * into the text box. The done button compares the box with the PIN saved under "New_Pass" in
 * "MY_Pref", which Lock_Setting writes and which defaults to "1234". A match stops the sound and
 * closes the screen, a miss shows the red mark and clears the entry, and the forgot link hands off
 * to Lock_Setting. Back is ignored, and a banner ad loads with a Facebook-to-AdMob fallback.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.io.IOException;
import java.util.Timer;

public class LockActivity extends AppCompatActivity {

    Timer t;

    String pass;
    TextView txtAppName;
    /**
     * Shows the digits typed so far. exitActivity compares this box's text, not the password
     * field, and the listener keeps the two equal.
     */
    private EditText mEdtxtPassword;
    /**
     * Green and red marks for the last done attempt; exitActivity makes exactly one of them
     * visible. Both are also given btnClickListener, whose switch has no case for their ids, so
     * tapping them changes nothing.
     */
    ImageView setred, setgreen;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor mEditor;
    Button done;
    TextView forgot_pass;
    MediaPlayer mp;

    /**
     * Loads a Facebook banner into adViewContainer. If that placement reports an error, it builds
     * an AdMob smart banner instead and swaps it into the same container once it loads. Every
     * exception is caught and dropped, so ad failures never stop onCreate.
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
                            // This AdMob view shadows the Facebook one, and the load listener
                            // below captures this instance.
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(LockActivity.this);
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

            // Loading starts only after the listener is set, so onError and onAdLoaded are
            // delivered to it.
            adView.loadAd();
        } catch (Exception e) {
        }
    }


    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before BannerAdd and the findViewById calls below, because they
        // all look up views in it.
        setContentView(R.layout.activity_lock);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization addOptimization = new AddOptimization(LockActivity.this);
        addOptimization.loadADAudiounce();
        BannerAdd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /* Create Instance of MediaPlayer */
        mp = MediaPlayer.create(LockActivity.this, R.raw.pilocesire);
        // Looping keeps the alarm going until a correct PIN, the forgot link or onDestroy stops
        // it.
        mp.setLooping(true); // to repeat the track unlimited times
        try {
            mp.prepare();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        mp.start();
        // This is the same file and key that Lock_Setting writes; when nothing has been saved, the
        // PIN is "1234".
        mSharedPreference = getSharedPreferences("MY_Pref", MODE_PRIVATE);
        pass = mSharedPreference.getString("New_Pass", "1234");
        txtAppName = findViewById(R.id.lock_textView1);
        mEdtxtPassword = findViewById(R.id.lock_editText1);
        mEdtxtPassword.setEnabled(true);


        setgreen = findViewById(R.id.setgreen);
        setred = findViewById(R.id.setred);

        ImageView imgBtnOne = findViewById(R.id.lock_btn_one);
        ImageView imgBtnTwo = findViewById(R.id.lock_btn_two);
        ImageView imgBtnThree = findViewById(R.id.lock_btn_three);
        ImageView imgBtnFour = findViewById(R.id.lock_btn_four);
        ImageView imgBtnFive = findViewById(R.id.lock_btn_five);
        ImageView imgBtnSix = findViewById(R.id.lock_btn_six);
        ImageView imgBtnSeven = findViewById(R.id.lock_btn_seven);
        ImageView imgBtnEight = findViewById(R.id.lock_btn_eight);
        ImageView imgBtnNine = findViewById(R.id.lock_btn_nine);
        ImageView imgBtnZero = findViewById(R.id.lock_btn_zero);
        forgot_pass = findViewById(R.id.forgot_pass);
        done = findViewById(R.id.done);
        // Every key, mark, link and the done button share one listener, which dispatches on the
        // view id.
        setgreen.setOnClickListener(btnClickListener);
        setred.setOnClickListener(btnClickListener);

        imgBtnZero.setOnClickListener(btnClickListener);
        imgBtnOne.setOnClickListener(btnClickListener);
        imgBtnTwo.setOnClickListener(btnClickListener);
        imgBtnThree.setOnClickListener(btnClickListener);
        imgBtnFour.setOnClickListener(btnClickListener);
        imgBtnFive.setOnClickListener(btnClickListener);
        imgBtnSix.setOnClickListener(btnClickListener);
        imgBtnSeven.setOnClickListener(btnClickListener);
        imgBtnEight.setOnClickListener(btnClickListener);
        imgBtnNine.setOnClickListener(btnClickListener);
        forgot_pass.setOnClickListener(btnClickListener);
        done.setOnClickListener(btnClickListener);
    }

    /**
     * Digits entered so far. The value has no length cap and is cleared only by a failed done.
     * After pressing 1, 2, 3, 4, 5 it reads "12345" and cannot match a four-digit PIN until the
     * next done resets it.
     */
    String password = "";

    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lock_btn_one:
                    // Each digit key appends its digit and rewrites the box, so the box always
                    // equals password.
                    password = password + "1";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_two:
                    password = password + "2";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_three:
                    password = password + "3";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_four:
                    password = password + "4";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_five:
                    password = password + "5";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_six:
                    password = password + "6";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_seven:
                    password = password + "7";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_eight:
                    password = password + "8";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_nine:
                    password = password + "9";
                    mEdtxtPassword.setText(password);
                    break;

                case R.id.lock_btn_zero:
                    password = password + "0";
                    mEdtxtPassword.setText(password);
                    break;
                case R.id.forgot_pass:
                    // Opens Lock_Setting to save a new PIN, then stops the alarm and closes this
                    // screen without checking the entry.
                    LockActivity.this.startActivity(new Intent(LockActivity.this, Lock_Setting.class));
                    mp.stop();
                    finish();
                    break;
                case R.id.done:
                    exitActivity();
                    break;
            }
        }
    };

    /**
     * Checks the entry against the saved PIN, reading the preference again so that a PIN saved
     * after onCreate is used. With a saved "4321", typing 4, 3, 2, 1 and then done shows green,
     * stops the sound and finishes. Typing 4, 3 and then done shows red and empties the box.
     */
    private void exitActivity() {
        mSharedPreference = getSharedPreferences("MY_Pref", MODE_PRIVATE);
        if (mEdtxtPassword.getText().toString().equals(mSharedPreference.getString("New_Pass", "1234"))) {
            setgreen.setVisibility(View.VISIBLE);
            setred.setVisibility(View.INVISIBLE);
            mp.stop();
            finish();
        } else {
            setred.setVisibility(View.VISIBLE);
            setgreen.setVisibility(View.INVISIBLE);
            // Resetting both the field and the box makes the next attempt start from nothing
            // instead of appending to the wrong digits.
            password = "";
            mEdtxtPassword.setText(password);
        }
    }


    @Override
    public void onBackPressed() {
        // Swallowing back keeps the user from leaving the lock screen without the PIN.
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sound if it is still playing, for example when the system destroys the screen,
        // and then releases the player. After done or the forgot link the player is already
        // stopped, so only the release runs.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
        }
    }
}

/*
 * Main control screen with two switches and two links. The media switch stores its state through
 * Prefrences and starts or stops ProximitySensorMusicService. The security switch can be used only
 * once a password is saved, and it arms a shake alarm. Arming shows a countdown dialog; when the
 * countdown ends, the static armFlag drops to 0, after which the first shake reported through
 * AccelerometerListener opens LockActivity and closes this screen. Each return to the front
 * unchecks the security switch and stops listening, so arming must be redone.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.synelix.theftalarm.R;
import com.synelix.theftalarm.Utils.AddOptimization;
import com.synelix.theftalarm.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;

public class Gestur_list extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, AccelerometerListener {
    ToggleButton tbMedia;
    public ToggleButton security_toggle;
    TextView tvGallery,antithref;
    /**
     * armFlag is 0 while armed. It starts at 1, the countdown's onFinish sets it to 0, and
     * the next shake or any change of the security toggle raises it again. It is static, so all
     * instances share it.
     */
    static int armFlag=1,k=5;
    LinearLayout rlGallery, rlantithref,antithref_setting;
    boolean siren;
    SharedPreferences pref;
    /**
     * Countdown length in seconds as text, from the "countdown" preference with default "5"; it is
     * re-read each time the security switch is checked.
     */
    String countdown_time;
    private String pass;
    Intent onIntent ;
    SharedPreferences mSharedPreference;
    SharedPreferences.Editor edit;

    /**
     * Same banner logic as GalleryActivity.BannerAdd: a Facebook banner, replaced by a Google
     * smart banner only when the Facebook load fails for this placement; all exceptions are
     * swallowed.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(Gestur_list.this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(final Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Gestur_list.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView.loadAd(adRequest);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();

                                    try {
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
     * Preferences are read before the controls are set up, and the password check comes last so
     * the security switch exists when it is enabled or disabled.
     */
    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestur_list);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        AddOptimization addOptimization = new AddOptimization(this);
        addOptimization.loadADAudiounce();
        BannerAdd();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        pref = PreferenceManager.getDefaultSharedPreferences(Gestur_list.this);
        siren =  pref.getBoolean("siren", false);
        countdown_time =pref.getString("countdown","5");

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Sets the music stream to volume index 30 with flags 0, so no volume panel is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 30, 0);

        initControls();
        init();
        addListener();


        mSharedPreference = getSharedPreferences("MY_Pref", MODE_PRIVATE);
        // When no "New_Pass" is saved, the default is returned and the security switch stays
        // disabled, so it cannot be armed.
        pass = mSharedPreference.getString("New_Pass", "");
        // Logs only whether a password exists, not the password itself.
        Log.e("pass" , pass.equals("") ? "not set" : "set");
        if (pass.equals( "" ))
        {
            security_toggle.setEnabled( false );
        }
        else
        {
            security_toggle.setEnabled( true );

        }


    }

    /**
     * Both switches share onCheckedChanged and both rows share onClick, told apart by view id.
     * These are attached after init sets tbMedia from preferences, so that initial setChecked does
     * not run onCheckedChanged.
     */
    private void addListener() {
        tbMedia.setOnCheckedChangeListener(this);
        security_toggle.setOnCheckedChangeListener( this );
        findViewById( R.id.rlGallery ).setOnClickListener( this );
        findViewById( R.id.antithref_setting ).setOnClickListener( this );

    }

    /**
     * Restores the media switch from the stored flag and, when the flag is on, starts the service
     * again.
     */
    private void init() {
        onIntent = new Intent(this, ProximitySensorMusicService.class);

        tbMedia.setChecked(Prefrences.getIsAirMusicChangeOn(Gestur_list.this));
        if (Prefrences.getIsAirMusicChangeOn(this)) {
            startService(new Intent(Gestur_list.this, ProximitySensorMusicService.class));
        }


    }

    private void initControls() {
        tbMedia = findViewById(R.id.tgMedia);
        security_toggle = findViewById( R.id.security_toggle );
        tvGallery = findViewById(R.id.tvGallery);
        rlGallery = findViewById(R.id.rlGallery);
        rlantithref = findViewById( R.id.rlantithref );
        antithref_setting = findViewById( R.id.antithref_setting );
        Prefrences.setFont(this, findViewById(R.id.tvGallery), "ROBOTO-MEDIUM.TTF");
        Prefrences.setFont(this, findViewById(R.id.tvAirMedia), "ROBOTO-MEDIUM.TTF");
        Prefrences.setFont(this, findViewById(R.id.antithref), "ROBOTO-MEDIUM.TTF");

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.security_toggle:

                // Any earlier listening is stopped and the arm flag raised on every change, so
                // unchecking disarms and a new arming waits for its own countdown.
                armFlag = 1;
                if (AccelerometerManager.isListening()) {
                    AccelerometerManager.stopListening();
                }
                if (isChecked){
                // Re-read on each arming so that a changed countdown preference takes effect.
                countdown_time =pref.getString("countdown","5");
                final AlertDialog alertDialog = new AlertDialog.Builder(Gestur_list.this).create();
                alertDialog.setMessage("" + "00" + ":"  +countdown_time);
                alertDialog.setCancelable(false);
                    // Listening starts right away, but onShake ignores shakes until the countdown
                    // sets armFlag to 0.
                    if (AccelerometerManager.isSupported(this)) {

                        //Start Accelerometer Listener
                        AccelerometerManager.startListening(this);
                    }


                // Example: "5" gives a 5000 ms timer ticking once a second, and the dialog shows
                // whole seconds left by integer division, so 3999 ms shows 3. The preference must
                // hold a whole number, since parseInt throws on other text.
                new CountDownTimer( Integer.parseInt(countdown_time)*1000,1000) {
                    public void onTick(final long millisUntilFinished) {
                        alertDialog.setMessage("\t\t\t\t\t" + millisUntilFinished / 1000 +"\n\nPut Your Phone in Fix Place and Movement will cause to siren...");
                        // The dialog is not cancelable, so it stays up until onFinish dismisses
                        // it.
                        alertDialog.show();
                    }

                    public void onFinish() {

                        armFlag = 0;
                        alertDialog.dismiss();
                    }
                }.start();
            }
                break;
            case R.id.tgMedia:

                // init reads this stored flag on the next launch.
                Prefrences.setIsAirMusicChangeOn(this, isChecked);
                Intent playMusic = new Intent(this, ProximitySensorMusicService.class);
                if (isChecked) {
                    Toast.makeText(this, "Air media manage is activated.", Toast.LENGTH_LONG).show();
                    startService(playMusic);
                } else {
                    Toast.makeText(this, "Air media manage is deactivated.", Toast.LENGTH_LONG).show();
                    Prefrences.setIsAirMusicChangeOn(this, false);
                    stopService(playMusic);
                }
                break;
        }
    }
    /**
     * The gallery opens on top of this screen, while the settings screen replaces it through
     * finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlGallery:
                startActivity(new Intent(this, GalleryActivity.class));
                break;

            case R.id.antithref_setting:

                startActivity(new Intent(this, Lock_Setting.class));
                finish();

                break;
        }
    }

    /**
     * Stops any listening left over and unchecks the security switch. If the switch was checked,
     * that change runs onCheckedChanged, which raises armFlag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }
        if (security_toggle!=null) {

            security_toggle.setChecked(false);
            siren = pref.getBoolean("siren", false);

        }
    }
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    @Override
    public void onShake(float force) {
        // Raising armFlag after the first shake makes the lock screen open once per arming.
        if(armFlag==0){
            armFlag++;
            // LockActivity is started before finish, so it is in front when this screen closes;
            // onStop and onDestroy then stop the accelerometer.
            startActivity(new Intent(Gestur_list.this, LockActivity.class));
            finish();
        }
    }

   @Override
   public void onBackPressed() {
       super.onBackPressed();
        finish();
}
    /**
     * AccelerometerManager is used only through static calls, so listening would go on after this
     * screen leaves the front unless it is stopped here; onDestroy repeats the check.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }

    }
}

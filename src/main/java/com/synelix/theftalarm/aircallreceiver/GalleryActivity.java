/*
 * Full-screen image viewer that lists every image the media store reports, shows a strip of small
 * thumbnails and loads the selected image into a larger view. A background thread fills
 * imagesPathList through GalleryManager and then sets the adapter on the UI thread. After that, a
 * selection made while no load is running hands the chosen path to SDImageLoader and sets the
 * static isLoading flag. The proximity sensor drives navigation without touching the screen: a
 * short cover-and-uncover steps to the next image and a longer one to the previous image, both
 * wrapping around the list. A Facebook banner ad is shown, and a Google banner is requested only
 * when the Facebook one fails.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.synelix.theftalarm.R;
import com.synelix.theftalarm.Utils.AddOptimization;
import com.synelix.theftalarm.Utils.CommonUtilities;
import com.google.android.gms.ads.AdRequest;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryActivity extends AppCompatActivity implements SensorEventListener, AdapterView.OnItemSelectedListener {

    GalleryManager galManager;
    Gallery gallery;
    ImageAdapter imageAdapter;
    /**
     * Thumbnail target size in pixels, 100 dp converted by Prefrences.dpToPx; it is passed as both
     * the width and the height bound when decoding.
     */
    int width;
    ImageView mSwitcher, fback;
    ImageLoader imgLoader;
    /**
     * Exclusive upper index of the ImageLoader window; onItemSelected overwrites it together with
     * start.
     */
    int end = 10;
    /**
     * One map per image, keyed "imagePath" and "imageDisplayName"; the background load in init
     * replaces this reference whole instead of filling it.
     */
    ArrayList<HashMap<String, String>> imagesPathList = new ArrayList < HashMap< String, String>>();
    /**
     * Set when a load-more starts; while true, the proximity gestures leave the selection where it
     * is.
     */
    boolean isLoadMore = false;
    /**
     * Static, so every instance shares it; while true it blocks proximity navigation and any
     * further full-size load.
     */
    public static boolean isLoading = false;
    SDImageLoader mImageLoader = new SDImageLoader();
    /**
     * Working copy of the gallery position, read back from the gallery before each step.
     */
    int selectionPosition = 0;
    /**
     * currMill is stamped when the sensor reads 0. timeDiff is the gap until the next non-zero
     * reading, which clears currMill; a non-zero reading with no near one before it is ignored.
     */
    long currMill;
    long newMill;
    long timeDiff;
    // **************  For Proximity Sensor*********************
    Sensor proximitySensor;
    SensorManager manager;
    /**
     * Inclusive lower index of the ImageLoader window.
     */
    int start = 0;
    ProgressBar progressBar;


    /**
     * Loads a Facebook banner into adViewContainer. If that load fails for this placement, a
     * Google smart banner is requested instead, and once it loads it replaces whatever the
     * container holds. Exceptions at every step are swallowed, so a failed ad leaves the container
     * as it was.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(GalleryActivity.this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(final Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(GalleryActivity.this);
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
                                        // Clearing the container first keeps only one banner in
                                        // it.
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
     * setContentView must run before BannerAdd and bindComponent look up views, and bindComponent
     * must run before init, whose background load later sets the adapter on the gallery.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        AddOptimization addOptimization = new AddOptimization(this);
        addOptimization.loadADAudiounce();
        BannerAdd();

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindComponent();
        init();
        addListener();
    }

    /**
     * The media store queries run off the UI thread; only setAdapter is posted back, because views
     * may only be touched on the UI thread.
     */
    private void init() {

        width = Prefrences.dpToPx(this, 100);
        galManager = new GalleryManager(this);
        imageAdapter = new ImageAdapter();

        new Thread(new Runnable() {
            @Override
            public void run() {
                imagesPathList = galManager.getImagesNameList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gallery.setAdapter(imageAdapter);
                    }
                });
            }
        }).start();
        // **************   For Proximity Sensor ***********************
        manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a proximity sensor.
        proximitySensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        try {
            manager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindComponent() {
        progressBar = findViewById(R.id.progressBar);
        gallery = findViewById(R.id.gallery);
        mSwitcher = findViewById(R.id.switcher);
        fback = findViewById(R.id.fback);

        fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back opens Gestur_list anew and finishes this screen, instead of returning
                // through the back stack.
                startActivity(new Intent(GalleryActivity.this, Gestur_list.class));
                finish();
            }
        });
    }

    private void addListener() {
        gallery.setOnItemSelectedListener (this);
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    /**
     * Worked case: a reading of 0 at t=1000 ms and a non-zero reading at t=1250 ms give timeDiff
     * 250, so the selection moves from 4 to 5. A non-zero reading at 1600 ms instead gives 600 and
     * moves it back to 3. With 10 images, next from 9 wraps to 0 and previous from 0 wraps to 9.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Every reading is dropped while a full-size image is loading.
        if (!isLoading) {
            Log.i("ACR", "Sensor value 0 " + event.values[0]);
            if (event.values[0] == 0) {
                currMill = System.currentTimeMillis();
            } else if (currMill != 0) {
                newMill = System.currentTimeMillis();
                timeDiff = newMill - currMill;
                currMill = 0;
                Log.i("ACR", "Diff time " + timeDiff);
                // 400 ms is the split between a quick wave (next) and a longer cover (previous);
                // exactly 400 counts as previous.
                if (timeDiff < 400) {
                    Log.i("ACR", "Action Next");
                    selectionPosition = gallery.getSelectedItemPosition();
                    if (!isLoadMore) {
                        Log.i("GalleryView ", "Selection Position " + selectionPosition);
                        selectionPosition++;
                        if (selectionPosition >= imagesPathList.size()) {
                            selectionPosition = 0;
                        }
                        gallery.setSelection(selectionPosition);
                    }
                } else {
                    Log.i("ACR", "Action Prev");
                    selectionPosition = gallery.getSelectedItemPosition();
                    if (!isLoadMore) {
                        Log.i("GalleryView ", "Selection Position " + selectionPosition);
                        selectionPosition--;
                        if (selectionPosition < 0) {
                            selectionPosition = imagesPathList.size() - 1;
                        }
                        gallery.setSelection(selectionPosition);
                    }
                }
            }

        }
    }

    /**
     * Runs a load-more when fewer items are shown than there are paths and the selection is five
     * from the end. For example, with 20 items shown, selecting 15 sets start 20 and end 35 and
     * starts ImageLoader.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int currSelection = gallery.getSelectedItemPosition();
        if (gallery.getCount() < imagesPathList.size() && currSelection == gallery.getCount() - 5)
        {
            Log.i("GalleryView ", "Load more" + gallery.getCount() + "  Current Selection " + currSelection);
            start = gallery.getCount();
            end = gallery.getCount() + currSelection;

            isLoadMore = true;
            imgLoader = new ImageLoader();
            imgLoader.execute();
        }
        // The isLoading gate means a selection made during a load only passes through the
        // load-more check. The progress bar is shown and the large view hidden before both are
        // handed to the loader.
        if (imagesPathList != null && imagesPathList.size() > 0 && !isLoading) {
            isLoading = true;
            progressBar.setVisibility(View.VISIBLE);
            mSwitcher.setVisibility(View.GONE);
            // "imagePath" holds the file path stored by GalleryManager.
            mImageLoader.load(imagesPathList.get(position).get("imagePath"), mSwitcher, progressBar, 2);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * This method is used for Reduce size of bitmap
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return bitmap
     */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: it returns no bitmap but fills outWidth and outHeight, which
        // calculateInSampleSize reads.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at 1/inSampleSize of each dimension.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * This method is used for Calculate InSample Size
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return value of in sample size
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // With reqWidth = reqHeight = 300, a 4000 x 3000 image is wider than tall, so the factor
        // is round(3000 / 300) = 10, while a 200 x 250 image fits both limits and keeps 1. The
        // factor comes from the shorter side. A 400 x 100 image gives round(100 / 300) = 0, which
        // the decoder treats as 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * This Class is used for get images in array form
     *
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagesPathList.size();
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position; the path is looked up in imagesPathList where needed.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            // Only a newly created ImageView gets a bitmap, decoded within width x width and
            // tagged with its position; a recycled convertView is returned with the image it
            // already holds.
            if (convertView != null) {
                img = (ImageView) convertView;
            } else {
                img = new ImageView(GalleryActivity.this);
                try {
                    Bitmap bm = decodeSampledBitmapFromPath(imagesPathList.get(position).get("imagePath"), width, width);
                    img.setImageBitmap(bm);
                    img.setAdjustViewBounds(true);
                    img.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    img.setTag(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return img;
        }
    }

    /**
     * Background task for the load-more window: it decodes each image from start up to end
     * (exclusive) and builds a 64 x 64 thumbnail of it. It runs only when both start and end fall
     * inside the list, so with 30 paths a window of start 20 and end 35 is skipped entirely.
     */
    class ImageLoader extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... args) {
            try {
                Log.i("GalleryView ", "Path list size " + imagesPathList.size());
                Log.i("GalleryView ", "start " + start + " end " + end);
                if (imagesPathList != null && imagesPathList.size() > 0) {
                    if (start < imagesPathList.size() && end < imagesPathList.size()) {
                        for (int i = start; i < end; i++) {
                            InputStream is = new FileInputStream(imagesPathList.get(i).get("imagePath"));
                            Bitmap btm = BitmapFactory.decodeStream(is);
                            ThumbnailUtils.extractThumbnail(btm, 64, 64);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
        }
    }


    /**
     * Registers the proximity listener again after onPause removed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            manager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering stops sensor events while this screen is not in front.
            manager.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

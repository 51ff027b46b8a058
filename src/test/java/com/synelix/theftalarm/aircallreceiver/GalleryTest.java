/*
 * Before each test, two temporary PNG lists are put behind a MediaStore content provider. The home
 * screen is then launched, its gallery row clicked, and GalleryActivity built from the intent that
 * click started. The first image must be fully loaded before a test body runs. Tests then check
 * the listing order and proximity waves that step forward and back with wraparound, using
 * awaitLoaded to pump the main looper while SDImageLoader's thread decodes. The sample-size test
 * calls the static calculator directly.
 */
package com.synelix.theftalarm.aircallreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.synelix.theftalarm.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Job 9: the gallery opened from home, stepped by proximity gestures. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** MediaStore's images, as the host's provider lists them: the internal one first. */
    static final List<String> internal = new ArrayList<>();
    /**
     * These lists are static so that Images, which Robolectric instantiates itself, reads the same
     * lists. They are cleared and refilled before each test.
     */
    static final List<String> external = new ArrayList<>();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made as a field, before openGalleryFromHome runs, so the proximity sensor already exists
     * when the gallery looks for one.
     */
    private final Proximity proximity = new Proximity();
    private GalleryActivity gallery;

    @Before
    public void openGalleryFromHome() throws Exception {
        internal.clear();
        external.clear();
        internal.add(image("internal.png"));
        external.add(image("a.png"));
        external.add(image("b.png"));
        // Registered under the authority media, which MediaStore's image uris use, so the
        // gallery's queries reach Images.
        Robolectric.setupContentProvider(Images.class, "media");

        // launch starts the manifest's launcher activity; the cast requires that to be
        // Gestur_list.
        Gestur_list home = (Gestur_list) StartApp.launch();
        home.findViewById(R.id.rlGallery).performClick();
        // Robolectric only records the started intent, so the gallery is built from it by hand.
        gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        awaitLoaded(0);
    }

    @Test
    public void listsImagesAndStepsOnFastWave() throws Exception {
        List<String> paths = new ArrayList<>();
        for (int n = 0; n < gallery.imagesPathList.size(); n++) {
            paths.add(gallery.imagesPathList.get(n).get("imagePath"));
        }
        // Internal images come first, then external ones in provider order.
        assertEquals(Arrays.asList(internal.get(0), external.get(0), external.get(1)), paths);
        assertEquals(3, gallery.gallery.getCount());
        proximity.reading(5); // the first reading, far, as the listener is registered
        assertEquals(0, gallery.gallery.getSelectedItemPosition());

        ((ImageView) gallery.findViewById(R.id.switcher)).setImageDrawable(null);
        // A wave with no hold steps forward one image, from 0 to 1.
        proximity.wave(0);
        awaitLoaded(1);

        // Back returns to Gestur_list and finishes the gallery.
        gallery.findViewById(R.id.fback).performClick();
        assertEquals(Gestur_list.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void gesturesWrapAtBothEnds() throws Exception {
        // A 450 ms hold steps back: from the first of three images it wraps to the last, index 2.
        proximity.wave(450);
        awaitLoaded(2);
        // A quick wave steps forward, wrapping from index 2 back to 0.
        proximity.wave(0);
        awaitLoaded(0);
    }

    @Test
    public void sampleSizeFollowsTheSmallerSide() {
        // Each expected value is the smaller side divided by 100: 200/100 gives 2 whichever side
        // it is, 3000/100 gives 30, and 60 is below 100 so the result stays 1.
        assertEquals(1, GalleryActivity.calculateInSampleSize(bounds(80, 60), 100, 100));
        assertEquals(2, GalleryActivity.calculateInSampleSize(bounds(400, 200), 100, 100));
        assertEquals(2, GalleryActivity.calculateInSampleSize(bounds(200, 400), 100, 100));
        assertEquals(30, GalleryActivity.calculateInSampleSize(bounds(4000, 3000), 100, 100));
    }

    private static BitmapFactory.Options bounds(int width, int height) {
        // Only the out sizes are filled, as a bounds-only decode would leave them.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return options;
    }

    /** Waits for the gallery to select the position and show it full size. */
    private void awaitLoaded(int position) throws InterruptedException {
        ImageView switcher = gallery.findViewById(R.id.switcher);
        // Up to 200 rounds. Each sleeps 10 ms of real time for the decoding thread, then runs 20
        // ms of main-looper time for its posted update, so the wait is bounded at roughly two
        // seconds.
        for (int n = 0; n < 200 && (gallery.gallery.getSelectedItemPosition() != position || GalleryActivity.isLoading
                || switcher.getDrawable() == null); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The asserts come after the loop, so a timeout fails on the condition that was never met.
        assertEquals(position, gallery.gallery.getSelectedItemPosition());
        assertFalse(GalleryActivity.isLoading);
        assertEquals(View.VISIBLE, switcher.getVisibility());
        assertNotNull(switcher.getDrawable());
        assertEquals(View.GONE, gallery.findViewById(R.id.progressBar).getVisibility());
    }

    private String image(String name) throws Exception {
        File file = folder.newFile(name);
        // A real 64x48 image, so BitmapFactory decodes it and the switcher gets a non-null
        // drawable.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** The host's MediaStore: image paths and names, internal or external by the uri. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection. Each row puts the path first and the file
            // name second, so the projection must request those two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only an exact match with the internal uri lists internal images; every other uri
            // lists external ones.
            boolean isInternal = uri.equals(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            for (String path : isInternal ? internal : external) {
                cursor.addRow(new Object[]{path, new File(path).getName()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

/*
 * The launcher activity is resolved from the manifest and set up as Android would. Other tests
 * reuse launch and start to open screens from intents. The start test prints the activity's view
 * tree depth first, one line per view giving its id, class, text, visibility, enabled and checked
 * state.
 */
package com.synelix.theftalarm.aircallreceiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, as Android would: the manifest's MAIN/LAUNCHER activity, then
 * prints each view of its screen. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    /** Resolves the launcher activity from the manifest and starts it. */
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the intent for the manifest's MAIN/LAUNCHER activity.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Starts the activity that an intent names, as Android would. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The named class is loaded, and asSubclass throws ClassCastException if it is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Views without an id print as "-". An id with no resource entry would make
        // getResourceEntryName throw.
        String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        StringBuilder line = new StringBuilder(indent + id + " " + view.getClass().getSimpleName());
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Both INVISIBLE and GONE print as hidden.
        line.append(view.getVisibility() == View.VISIBLE ? " visible" : " hidden");
        line.append(view.isEnabled() ? " enabled" : " disabled");
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
        }
        System.out.println(line);
        // Children print after their parent, indented two more spaces per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

// Stand-in for the Facebook SDK (not served here; its service needs an app id this project has no key for): a plain no-op.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    /**
     * Logs nothing here.
     */
    public static void activateApp(Context context) {
    }
}

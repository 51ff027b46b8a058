// Stand-in for the Facebook SDK (not served here; its service needs an app id this project has no key for): a plain no-op.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}

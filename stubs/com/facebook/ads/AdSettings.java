// Stand-in for the Facebook Audience Network (an ad service, not rebuilt): test devices are ignored.
package com.facebook.ads;

public final class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}

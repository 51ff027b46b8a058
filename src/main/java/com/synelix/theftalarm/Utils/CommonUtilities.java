/*
 * These are string constants only, with no state or methods. Being static final compile-time
 * constants, their values are copied into callers when those are compiled.
 */
package com.synelix.theftalarm.Utils;

/**
 * Ad placement ids and test-device ids that the screens read. The ad networks are stand-ins here
 * (stubs/), so these are plain names, not keys.
 */
public class CommonUtilities {
    public static final String BG_BANNER_ON_HOME = "home_banner";
    public static final String AM_BANNER_ON_HOME = "home_banner_admob";
    public static final String TestDeviceID = "test_device";
    public static final String TestDeviceFB = "test_device_fb";
}

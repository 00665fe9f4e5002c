/* Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): called members only; nothing ever loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The SDK's code for "no fill". */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

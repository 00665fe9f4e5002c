/* Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): called members only; nothing ever loads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

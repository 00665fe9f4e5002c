/* Stand-in for Google Mobile Ads (play-services-ads, not served by Maven Central): called members only; nothing ever loads. */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no 320x50 size.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

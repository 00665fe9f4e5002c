/* Stand-in for the ironSource LevelPlay SDK (not served by a registry): called members only; nothing ever loads. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public final class IronSource {
    /** The SDK's error code for "no fill". */
    private static final int ERROR_NO_FILL = 509;

    private static LevelPlayInterstitialListener interstitialListener;

    /**
     * Completes on the main thread without contacting any server, unlike the SDK.
     */
    public static void init(Activity activity, String appKey, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationComplete();
        });
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {}

    /**
     * Gives an empty string rather than the device's advertising ID.
     */
    public static String getAdvertiserId(Context context) { return ""; }

    public static void setUserId(String id) {}

    public static void addImpressionDataListener(ImpressionDataListener listener) {}

    public static void setLogListener(LogListener listener) {}

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always false: nothing is ever loaded.
     */
    public static boolean isInterstitialReady() { return false; }

    public static void loadInterstitial() {
        // Always fails with no fill instead of fetching an ad.
        LevelPlayInterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "No fill"));
        });
    }

    /** Nothing is ever ready: the show fails. */
    public static void showInterstitial(String placementName) {
        LevelPlayInterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShowFailed(new IronSourceError(ERROR_NO_FILL, "No ads to show"), new AdInfo());
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.getLevelPlayBannerListener() != null) {
                banner.getLevelPlayBannerListener().onAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "No fill"));
            }
        });
    }

    private IronSource() {}
}

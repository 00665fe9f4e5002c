/* Stand-in for the AppLovin SDK (com.applovin, not served by a registry): called members only; nothing ever loads. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private String mediationProvider;
    private boolean initialized;

    /**
     * The context is ignored here; AppLovin builds its SDK instance with it.
     */
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public String getMediationProvider() { return mediationProvider; }

    public void setMediationProvider(String provider) { mediationProvider = provider; }

    /** Initialisation has nothing to fetch here: it completes on the main looper. */
    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    public boolean isInitialized() { return initialized; }
}

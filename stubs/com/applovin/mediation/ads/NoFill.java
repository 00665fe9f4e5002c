/* Stand-in for the AppLovin SDK (com.applovin, not served by a registry): called members only; nothing ever loads. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** Answers a load with the SDK's no-fill failure, on the main looper. */
final class NoFill {
    static final int NO_FILL = 204;

    static void answer(MaxAdListener listener, String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError() {
                @Override public int getCode() { return NO_FILL; }

                @Override public String getMessage() { return "No fill"; }
            });
        });
    }

    private NoFill() {}
}

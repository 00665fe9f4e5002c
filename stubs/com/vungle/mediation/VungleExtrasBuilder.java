/* Stand-in for the Vungle adapter of Google Mobile Ads mediation (not served by Maven Central): called members only. */
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {
    private final Bundle extras = new Bundle();

    public VungleExtrasBuilder(String[] placements) {
        extras.putStringArray("allPlacements", placements);
    }

    public VungleExtrasBuilder setStartMuted(boolean muted) {
        extras.putBoolean("startMuted", muted);
        return this;
    }

    public VungleExtrasBuilder setUserId(String userId) {
        extras.putString("userId", userId);
        return this;
    }

    public Bundle build() { return extras; }
}

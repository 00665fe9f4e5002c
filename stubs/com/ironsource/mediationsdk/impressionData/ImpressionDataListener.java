/* Stand-in for the ironSource LevelPlay SDK (not served by a registry): called members only; nothing ever loads. */
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}

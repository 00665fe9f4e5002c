/*
 * Reacts to lifecycle events of a full-screen AdMob ad shown from MainActivity. Only two events
 * change app state. Dismissal and a failure to show both pass null to the activity's
 * setHistoryAdmobAd, so the activity stops holding the ad that has just ended.
 */
package tiktok.download.watermark.ui

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.config.StringHelper

class FullScreenAdCallback(val activity: MainActivity) : FullScreenContentCallback() {

    override fun onAdClicked() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    override fun onAdDismissedFullScreenContent() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
        activity.setHistoryAdmobAd(null)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
        // A failed show clears the held ad the same way dismissal does, so both exit paths leave
        // the activity in the same state.
        activity.setHistoryAdmobAd(null)
    }

    override fun onAdImpression() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }

    override fun onAdShowedFullScreenContent() {
        StringHelper.transformPair("", "")
        StringHelper.transformPair("", "")
    }
}

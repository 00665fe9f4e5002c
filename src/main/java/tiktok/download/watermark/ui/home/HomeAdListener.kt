/*
 * Ad listener for the home screen: when an ad fails to load, it hides the fragment's bottomBar
 * unless the hosting activity is finishing or destroyed.
 */
package tiktok.download.watermark.ui.home

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import app.common.ActivityChecker
import app.config.StringHelper
import app.imageutil.hide

class HomeAdListener(
    val activity: FragmentActivity,
    val fragment: HomeFragment
) : AdListener() {
    override fun onAdClicked() {
        StringHelper.decode("", "")
        StringHelper.decode("", "")
        ActivityChecker.isFinishingOrDestroyed(activity)
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        StringHelper.decode("", "")
        val errorMsg = StringHelper.decode("", "")
        errorMsg + adError
        // Returning here keeps the listener from reaching the fragment's binding while the
        // activity is finishing or destroyed.
        if (ActivityChecker.isFinishingOrDestroyed(activity)) return
        val binding = fragment.binding
        binding.bottomBar.hide()
    }
}

/*
 * Runs the home tab from pasted link to finished batch. initView wires the buttons, hides the
 * result views, installs HomeFragmentTaskListener on the download manager and loads the banner.
 * parseUrl runs LinkHandler, whose result opens ParseResultPop. The items chosen there come back
 * through showSelectedItems, which resets the batch counters and starts the downloads. The task
 * listener reads those counters through the progress methods.
 */
package tiktok.download.watermark.ui.home

import app.common.ToastHelper
import app.config.StringHelper
import app.event2.ShowDownloadAdEvent
import app.imageutil.hide
import app.imageutil.show
import app.link.LinkHandler
import app.link.ResultCallback
import app.ui.binding.DetailPageBinding
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.jeffmony.downloader.model.VideoTaskItem
import com.tik.base.base.BaseVMBFragment
import downloader.VideoDownloadManager
import java.util.concurrent.LinkedBlockingQueue
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import tiktok.download.watermark.R
import tiktok.download.watermark.bean.api.AdConfigModel
import tiktok.download.watermark.db.entity.TikItem
import tiktok.download.watermark.ui.MainActivity
import tiktok.download.watermark.ui.pop.ConfirmPop
import tiktok.download.watermark.ui.pop.DownloadConfigPop
import tiktok.download.watermark.ui.pop.ParseResultPop
import tiktok.download.watermark.ui.pop.RatePop

/**
 * Home tab: paste or share a link, parse it through LinkHandler, choose items in ParseResultPop and
 * download them through the download manager with a progress ring. Links given while a batch runs
 * wait in [downloadQueue]; HomeFragmentTaskListener takes the next one when the batch ends.
 */
class HomeFragment : BaseVMBFragment<HomeViewModel, DetailPageBinding>(R.layout.view_web_detail) {

    /**
     * Public views of the base class's mBinding and mViewModel, for the listener classes that
     * receive this fragment.
     */
    val binding: DetailPageBinding get() = mBinding
    val viewModel: HomeViewModel get() = mViewModel

    /** The items of the current batch, by download URL. */
    var itemMap: MutableMap<String, TikItem>? = null
    /**
     * Set in showSelectedItems; while it is true, parseUrl only queues links.
     */
    var hasDownloadTasks = false
    var startTime = 0L
    var progress = 0
    /**
     * completedCount and failedCount both move the batch forward, so a failed item still counts
     * towards 100 percent.
     */
    var completedCount = 0
    var failedCount = 0
    var totalCount = 0
    val downloadQueue: LinkedBlockingQueue<String> = HomeFragmentQueueFactory().invoke()

    override fun initView() {
        // Each listener gets its own Ref.LongRef plus the 500 ms value and this fragment, so no
        // two buttons share that state.
        binding.actionIconA.setOnClickListener(HowToClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconB.setOnClickListener(RatePopClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconC.setOnClickListener(SettingClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconD.setOnClickListener(PasteClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconE.setOnClickListener(ParseClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconF.setOnClickListener(OpenLinkClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconG.setOnClickListener(DownloadConfigClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconH.setOnClickListener(PlayAllClickListener(Ref.LongRef(), 500L, this))
        binding.actionIconI.setOnClickListener(MoreMenuClickListener(Ref.LongRef(), 500L, this))
        binding.root.findViewById<android.view.View>(R.id.hideClose)
            .setOnClickListener(HideLayoutClickListener(Ref.LongRef(), 500L, this))
        binding.root.findViewById<android.view.View>(R.id.hideTip)
            .setOnClickListener(HideLayoutClickListener(Ref.LongRef(), 500L, this))
        binding.progressView.hide()
        binding.infoText.hide()
        binding.contentLayout.hide()
        binding.frameContainer.hide()
        // Installed on every initView with a new HomeFragmentTaskListener bound to this fragment
        // instance.
        VideoDownloadManager.getInstance().setGlobalDownloadListener(HomeFragmentTaskListener(this))
        loadBanner()
    }

    /** Text shared to the app (MainActivity.sharedUrl) goes into the URL field once. */
    override fun onResume() {
        super.onResume()
        // The cast throws ClassCastException if any activity other than MainActivity hosts the
        // fragment.
        val main = activity as MainActivity
        if (main.sharedUrl.isNotEmpty()) {
            binding.inputText.setText(main.sharedUrl)
            // Clearing sharedUrl stops the same link from being filled in again on the next
            // resume.
            main.sharedUrl = ""
        }
    }

    /** Home banner (AdMob) in the bottom slot; HomeAdListener hides the slot when it fails. */
    private fun loadBanner() {
        // With no stored entry, parsing gives null and the null-checked chain below returns
        // without a banner.
        val adConfig = GsonUtils.fromJson(
            SPUtils.getInstance().getString(StringHelper.transformPair("", "")), AdConfigModel::class.java
        )
        val identity = adConfig?.data?.ad?.identity ?: return
        // When enable is 0 or home_banner_id is blank, no banner is loaded.
        if (adConfig.data.ad.enable == 0 || identity.home_banner_id.isNullOrEmpty()) return
        val adView = AdView(requireContext())
        // The view is added to frameFooter first. AdMob needs its size and unit id set before
        // loadAd.
        binding.frameFooter.addView(adView)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = identity.home_banner_id
        adView.adListener = HomeAdListener(requireActivity(), this)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Parses [url] through LinkHandler; while a batch downloads, the link waits in the queue. */
    fun parseUrl(url: String) {
        if (hasDownloadTasks) {
            downloadQueue.put(url)
            return
        }
        binding.contentLayout.show()
        binding.infoText.setText(R.string.parsing)
        binding.infoText.show()
        // Both callbacks move to the main thread with ThreadUtils.runOnUiThread before touching
        // views, since they may arrive on another thread.
        LinkHandler(object : ResultCallback {
            override fun onResult(items: List<TikItem>, link: String, source: String) {
                ThreadUtils.runOnUiThread {
                    dismissLoading()
                    val pop = ParseResultPop(requireContext())
                    pop.setItems(items)
                    pop.callback = HomeFragmentParseResultListener(this@HomeFragment)
                    pop.showPopupWindow()
                }
            }

            override fun onError(error: String) {
                ThreadUtils.runOnUiThread {
                    dismissLoading()
                    ToastHelper.show(getString(R.string.parse_failed))
                }
            }
        }).handle(url)
    }

    fun dismissLoading() {
        binding.infoText.hide()
    }

    /** Downloads the items chosen in ParseResultPop; the ring shows the batch's progress. */
    fun showSelectedItems(items: List<TikItem>) {
        // Keyed by itemUrl, the same value each VideoTaskItem is built from, so a task's URL finds
        // its TikItem. A repeated URL keeps only the last item.
        itemMap = LinkedHashMap<String, TikItem>().apply { items.forEach { put(it.itemUrl, it) } }
        totalCount = items.size
        completedCount = 0
        failedCount = 0
        progress = 0
        startTime = 0L
        // Set before the tasks are added, so a link given from now on is queued rather than parsed
        // over the running batch.
        hasDownloadTasks = true
        binding.contentLayout.show()
        binding.progressView.progress = 0
        binding.progressView.show()
        binding.actionIconE.hide()
        binding.frameContainer.hide()
        // The event is posted and the tasks start right after, without waiting for any subscriber.
        EventBus.getDefault().post(ShowDownloadAdEvent())
        VideoDownloadManager.getInstance().addVideoTasks(items.map { VideoTaskItem(it.itemUrl) })
    }

    /** The batch's percent when the current task is at [percent] of its own download. */
    fun getProgressWithStep(percent: Float): Int =
        ((completedCount + failedCount) * 100 + percent.toInt()) / totalCount

    /**
     * Gives the whole-batch percent from finished items only, rounding down by integer division.
     * With 4 items, 1 completed and 1 failed, it is 200 / 4 = 50, and getProgressWithStep(50f)
     * gives (200 + 50) / 4 = 62. Both divide by totalCount, so they need a batch of at least one
     * item.
     */
    fun getProgressPercent(): Int = (completedCount + failedCount) * 100 / totalCount

    fun hideProgressLayout() {
        binding.progressView.hide()
    }

    fun showDownloadConfig() {
        DownloadConfigPop(requireContext()).showPopupWindow()
    }

    /** Asks before deleting the shown results (HomeFragmentConfirmListener). */
    fun showMoreMenu(items: MutableList<TikItem>) {
        val pop = ConfirmPop(requireContext())
        pop.setTitleAndMessage(getString(R.string.delete_results), "")
        pop.onConfirmClickListener = HomeFragmentConfirmListener(this, items)
        pop.showPopupWindow()
    }

    fun showRatePop(force: Boolean) {
        RatePop(requireContext()).showPopupWindow()
    }
}

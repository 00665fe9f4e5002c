/*
 * Shows the records held in TikSaver.instance as a swipeable pager, starting at an index and page
 * that start() passes in as intent extras. The activity registers with EventBus in initView and
 * unregisters in onDestroy, so its two subscribers only run while it exists. A DeleteRecordEvent
 * removes the record from the shared list, refreshes the adapter and then, on a later pager frame,
 * moves to a valid page or closes the screen. When an ad has loaded, pressing back shows a loading
 * popup, waits 500 ms, posts PlayDismissEvent and finishes.
 */
package tiktok.download.watermark.ui.play

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.tik.base.base.BaseVMBActivity
import app.event2.DeleteRecordEvent
import app.event2.ExitPlayEvent
import app.event2.LoadAdEvent
import app.event2.PlayDismissEvent
import app.event2.RecordLoadPageEvent
import app.config.StringHelper
import app.pager.RecordPagerAdapter
import app.ui.binding.PagerBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.ui.pop.LoadingPop

class TikTokPlayActivity : BaseVMBActivity<TikTokPlayViewModel, PagerBinding>(R.layout.activity_play) {
    private var startIndex = 0
    private var startPage = 0

    var handler: Handler? = null
    var pagerAdapter: RecordPagerAdapter? = null
        private set

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(LoadAdEvent())

        // One page on each side of the current one stays attached, which limits how many record
        // pages are alive at once.
        mBinding.pager.offscreenPageLimit = 1
        mBinding.pager.overScrollMode = View.OVER_SCROLL_NEVER
        // Bound to the main looper so the delayed finish from onBackPressed runs on the UI thread;
        // onDestroy clears it.
        handler = Handler(Looper.getMainLooper())
        loadRecords()
    }

    override fun fullScreen(): Boolean {
        ImmersionBar.with(this, false)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.bg_color)
            .navigationBarDarkIcon(false)
            .transparentStatusBar()
            .init()
        return false
    }

    override fun onBackPressed() {
        // If an ad has loaded, the screen closes after a 500 ms delay behind the loading popup.
        // Otherwise the default back behaviour finishes it at once.
        if (TikSaver.instance.adLoaded) {
            showLoading()
            handler?.postDelayed({ finishPlayback(this) }, 500)
        } else super.onBackPressed()
    }

    private fun loadRecords() {
        startIndex = intent.getIntExtra(StringHelper.decode("", ""), 0)
        startPage = intent.getIntExtra(StringHelper.decode("", ""), 0)
        // If records is null, the method returns before any adapter is attached, and the pager
        // stays empty.
        val adapter = TikSaver.instance.records?.let {
            RecordPagerAdapter(supportFragmentManager, it, startIndex, startPage)
        } ?: return
        pagerAdapter = adapter
        mBinding.pager.adapter = adapter
        // This is set after the adapter is attached so the pager has pages to select from.
        mBinding.pager.currentItem = startIndex
    }

    private fun dismissLoading() {
        loadingPop?.dismiss()
    }

    private var loadingPop: LoadingPop? = null
    /**
     * A single popup is created lazily and reused. The message is reset on each call, and the
     * popup is only shown if it is not already showing, so it never opens twice.
     */
    private fun showLoading() {
        if (loadingPop == null) {
            loadingPop = LoadingPop(this)
            loadingPop?.setGravity(Gravity.CENTER)
        }

        loadingPop?.setMessage(getString(R.string.loading))
        if (loadingPop?.isShowing == false) {
            loadingPop?.showPopupWindow()
        }
    }

    override fun onDestroy() {
        // ExitPlayEvent is posted unless the stored flag is true; a missing key counts as false.
        if (!SPUtils.getInstance().getBoolean(StringHelper.decode("", ""), false)) {
            EventBus.getDefault().post(ExitPlayEvent())
        }

        super.onDestroy()

        EventBus.getDefault().unregister(this)
        // Drops any pending delayed finish so finishPlayback cannot run after the activity is
        // destroyed.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    companion object {
        fun start(context: Context, startIndex: Int, startPage: Int) {
            val intent = Intent(context, TikTokPlayActivity::class.java)
            intent.putExtra(StringHelper.decode("", ""), startIndex)
            intent.putExtra(StringHelper.decode("", ""), startPage)
            context.startActivity(intent)
        }

        /**
         * Dismisses the popup before finishing, so it does not outlive the window it is attached
         * to.
         */
        private fun finishPlayback(activity: TikTokPlayActivity) {
            activity.dismissLoading()
            EventBus.getDefault().post(PlayDismissEvent())

            activity.finish()
        }

        /**
         * Runs after a record has been removed. If no records are left, the screen closes.
         * Otherwise the pager selects the removed index, which now holds the next record. For
         * example, deleting index 2 of 5 leaves 4 records, and the pager shows index 2.
         */
        private fun adjustPageAfterRemove(activity: TikTokPlayActivity, event: DeleteRecordEvent) {
            TikSaver.instance.records?.let {
                if (it.size == 0) {
                    activity.finish()
                } else {
                    var index = event.index
                    if (index > it.size) index = it.size - 1
                    activity.mBinding.pager.currentItem = index
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordItemEmptyEvent(event: DeleteRecordEvent) {
        // The record is removed from the shared list before the adapter is told to refresh.
        // Repositioning is posted to the pager so it runs after the pager has applied that
        // refresh.
        TikSaver.instance.records?.removeAt(event.index)
        pagerAdapter?.notifyDataSetChanged()
        mBinding.pager.post { adjustPageAfterRemove(this, event) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordLoadPageEvent(event: RecordLoadPageEvent) {
        // Refreshes the pages after more records are loaded into the shared list.
        pagerAdapter?.notifyDataSetChanged()
    }
}

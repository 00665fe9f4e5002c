/*
 * Runs the settings screen: it shows the download directory and app version, keeps two on/off
 * preferences, and opens the rate, feedback, share, disclaimer, terms, update and debug entries.
 * initView reads saved state through initSettings and then wires clicks in bindClickListeners,
 * while createObserve fills in results that SettingViewModel publishes later. Each switch writes
 * its new value both to SPUtils and to a flag on TikSaver.instance, so the running app and the
 * next launch agree. Every click handler keeps its own timestamp and drops taps that come within
 * 500 ms of the last one it accepted.
 */
package tiktok.download.watermark.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.tik.base.base.BaseVMBActivity
import app.common.MediaShare
import app.config.StringHelper
import app.imageutil.hide
import app.ui.binding.DetailBinding
import storage.StorageUtils
import tiktok.download.watermark.R
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.api.UpdateBean
import tiktok.download.watermark.ui.debug.DebugActivity
import tiktok.download.watermark.ui.pop.ConfirmPop
import tiktok.download.watermark.ui.pop.DisclaimerPop
import tiktok.download.watermark.ui.pop.FeedBackPop
import tiktok.download.watermark.ui.pop.RatePop
import tiktok.download.watermark.ui.pop.UpdatePop
import tiktok.download.watermark.ui.terms.TermsActivity

class SettingActivity :  BaseVMBActivity<SettingViewModel, DetailBinding>(R.layout.activity_setting) {

    override fun initView(savedInstanceState: Bundle?) {
        // fullScreen() returns true, so the content would start under the status bar; top padding
        // equal to its height keeps the first rows visible.
        mBinding.scrollView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        //初始化设置项
        initSettings()
        //按钮监听
        bindClickListeners()
    }

    /**
     * Both switches default to checked when their key has never been saved, so a fresh install
     * shows them on.
     */
    private fun initSettings() {
        // The result is not returned here; it arrives through the versionName observer set up in
        // createObserve.
        mViewModel.loadVersionName(this)
        mBinding.titleText.text =
            StorageUtils.downloadDirectory().absolutePath
        mBinding.switchMute.isChecked =
            SPUtils.getInstance().getBoolean(StringHelper.decode("", ""), true)
        mBinding.switchEnable.isChecked =
            SPUtils.getInstance().getBoolean(StringHelper.decode("", ""), true)
        // layoutRight is the row that opens DebugActivity, so hiding it here keeps that entry out
        // of the normal screen.
        mBinding.layoutRight.hide()
    }

    /**
     * Each listener captures its own local timestamp, so throttling one row never blocks another.
     * Because each starts at 0, the first tap always passes. Example: taps at 1000, 1300 and 1600
     * ms run, are skipped, and run again, since 1600 minus 1000 is 600, which is over 500.
     */
    private fun bindClickListeners() {
        var lastClickTime: Long = 0
        mBinding.icon.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastClickTime > 500L) {
                finish()
                lastClickTime = currentTimeMillis
            }
        }

        var lastConfirmTime: Long = 0
        // A Switch toggles itself before its click listener runs, so isChecked here is already the
        // new state the user picked.
        mBinding.switchMute.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastConfirmTime > 500L) {
                // 仅在切换到 true（开启）时弹窗确认
                if (mBinding.switchMute.isChecked) {
                    // Turning the switch on needs confirmation; turning it off below is saved at
                    // once without a dialog.
                    val confirmPop = ConfirmPop(this)
                    val confirmTle = getString(R.string.label_confirm)
                    confirmPop.setTitleAndMessage(confirmTle, "")
                    confirmPop.onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener{
                        override fun onConfirm() {
                            TikSaver.instance.splashEnabled = true
                            // Saved under the same key that initSettings reads for switchMute.
                            SPUtils.getInstance().put(StringHelper.decode("", ""),true)
                        }

                        override fun onCancel() {
                            // Setting isChecked in code does not fire this OnClickListener, so
                            // rolling the switch back does not start another round.
                            mBinding.switchMute.isChecked = false
                            TikSaver.instance.splashEnabled = false
                            SPUtils.getInstance().put(StringHelper.decode("", ""),false)
                        }
                    }
                    confirmPop.showPopupWindow()
                } else {
                    TikSaver.instance.splashEnabled = false
                    SPUtils.getInstance().put(StringHelper.decode("", ""),false)
                }
                // The timestamp is set as soon as the dialog opens, not when the user answers it.
                lastConfirmTime = currentTimeMillis
            }
        }

        var lastEnableTime: Long = 0
        mBinding.switchEnable.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastEnableTime > 500L) {
                // The new state is applied to the in-memory flag and saved in the same step, so
                // the two never differ after a tap.
                TikSaver.instance.deleteFilesEnabled = mBinding.switchEnable.isChecked
                SPUtils.getInstance().put(StringHelper.decode("", ""),mBinding.switchEnable.isChecked)
                lastEnableTime = currentTimeMillis
            }
        }

        var lastRateTime: Long = 0
        mBinding.layoutCenter.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastRateTime > 500L) {
                showRate()
                lastRateTime = currentTimeMillis
            }
        }

        var lastFeedBackTime: Long = 0
        mBinding.layoutBottom.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastFeedBackTime > 500L) {
                showFeedBack()
                lastFeedBackTime = currentTimeMillis
            }
        }

        var lastShareTime: Long = 0
        mBinding.layoutHeader.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastShareTime > 500L) {
                val shareText = getString(R.string.label_share)
                MediaShare.shareText(this, shareText)
                lastShareTime = currentTimeMillis
            }
        }

        var lastDisclaimerTime: Long = 0
        mBinding.layoutTop.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastDisclaimerTime > 500L) {
                showDisclaimer()
                lastDisclaimerTime = currentTimeMillis
            }
        }

        var lastTermsTime: Long = 0
        mBinding.layoutFooter.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastTermsTime > 500L) {
                TermsActivity.start(this)
                lastTermsTime = currentTimeMillis
            }
        }

        var lastCacheTime: Long = 0
        mBinding.layoutLeft.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastCacheTime> 500L) {
                // No dialog opens here; the update dialog appears only when updateInfo later emits
                // a value that is not null.
                mViewModel.checkUpdate(this)
                lastCacheTime = currentTimeMillis
            }
        }

        var lastDebugTime: Long = 0
        mBinding.layoutRight.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - lastDebugTime > 500L) {
                DebugActivity.start(this)
                lastDebugTime = currentTimeMillis
            }
        }
    }

    private fun showDisclaimer() {
        val disclaimerPop = DisclaimerPop(this)
        disclaimerPop.showPopupWindow()
    }

    private fun showFeedBack() {
        val feedBackPop = FeedBackPop(this)
        feedBackPop.showPopupWindow()
    }

    /**
     * Binds the update info to the popup before showing it, so the popup opens with the details
     * already filled in.
     */
    private fun showUpdate(info: UpdateBean) {
        val updatePop = UpdatePop(this)
        updatePop.bindUpdateInfo(info)
        updatePop.showPopupWindow()
    }

    private fun showRate() {
        val ratePop = RatePop(this)
        ratePop.showPopupWindow()
    }

    override fun createObserve() {
        super.createObserve()
        // Fills the subtitle once loadVersionName, called from initSettings, publishes a value.
        mViewModel.versionName.observe(this) { version ->
            mBinding.subtitleText.text = version
        }
        mViewModel.updateInfo.observe(this) { info ->
            info?.let {
                showUpdate(info)
            }
        }
    }

    override fun fullScreen(): Boolean {
        return true
    }

    companion object {
        /**
         * Starts the screen from any Context with a plain explicit Intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}

/*
 * Hosts three child fragments in a tabbed ViewPager, keeps one edit mode shared across them, and
 * shows an optional banner ad. initView fills the pager, wires the toolbar buttons and then loads
 * the ad from settings kept in SharedPreferences. The buttons and EventBus events all lead into
 * setEditMode and updateSelectIcon. These switch the panels and pass the mode to the child on
 * screen, and onPageSelected gives the same mode to a child when its tab becomes visible. The
 * EventBus registration made in initView is undone in onDestroyView, so the two must stay paired.
 */
package tiktok.download.watermark.ui.download

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.tik.base.base.BaseVMBFragment
import app.ui.binding.TabbedPagerBindingBase
import app.event2.EditModeEvent
import app.event2.SelectCountEvent
import app.imageutil.hide as hideView
import app.imageutil.show as showView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import record.TabPagerAdapter
import app.config.StringHelper
import tiktok.download.watermark.R
import tiktok.download.watermark.bean.api.AdConfigModel
import tiktok.download.watermark.ui.download.audio.AudioFragment
import tiktok.download.watermark.ui.download.mask.MaskFragment
import tiktok.download.watermark.ui.download.origin.NoMaskFragment

class DownloadFragment : BaseVMBFragment<DownloadViewModel, TabbedPagerBindingBase>(R.layout.tabbed_pager) {

    /**
     * Created lazily from childFragmentManager, so the pages belong to this fragment. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed and the others stop
     * at STARTED.
     */
    private val adapter by lazy {
        TabPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }

    /**
     * Index of the visible tab, kept by onPageSelected. It starts at 0 to match the first page
     * added in initView, and the button handlers and setEditMode use it to pick a child.
     */
    var currentPage = 0
    private var noMaskFragment: NoMaskFragment? = null
    private var maskFragment: MaskFragment? = null
    private var audioFragment: AudioFragment? = null
    private var adView: MaxAdView? = null
    /**
     * Edit mode for the whole fragment. setEditMode passes it only to the current child, so other
     * children may lag until onPageSelected brings them up to date.
     */
    private var editMode = false

    override fun initView() {
        EventBus.getDefault().register(this)

        // The order of addFragment calls fixes the page indices: 0 is noMaskFragment, 1 is
        // maskFragment and 2 is audioFragment. Every when (currentPage) block relies on this
        // order.
        noMaskFragment = NoMaskFragment()
        adapter.addFragment(noMaskFragment!!, getString(R.string.onLoadding))

        maskFragment = MaskFragment()
        adapter.addFragment(maskFragment!!, getString(R.string.onSaving))

        audioFragment = AudioFragment()
        adapter.addFragment(audioFragment!!, getString(R.string.audio))

        // A limit of 3 with three pages means switching tabs never destroys a neighbouring page's
        // view. The children therefore keep their selection state while hidden.
        mBinding.viewPager.offscreenPageLimit = 3
        mBinding.viewPager.adapter = adapter
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
        registerPageListener()

        // Runs last, after the pager and listeners are in place. A failure while loading the ad
        // cannot stop the tabs from working, because loadAdConfig catches its own exceptions.
        loadAdConfig()
    }

    /**
     * Wires the page listener and four toolbar buttons. Each button listener holds its own
     * lastClickTime, so the 500 ms debounce applies to each button separately.
     */
    private fun registerPageListener() {
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Brings a newly shown child up to date. The mode is set only when it differs from the
            // child's, and then the child is asked to refresh its count. A position outside 0 to 2
            // only updates currentPage.
            override fun onPageSelected(position: Int) {
                currentPage = position
                when (position) {
                    0 -> {
                        noMaskFragment?.let {
                            if (editMode != it.getSelectMode()) it.setSelectMode(editMode)
                            it.postSelectionChanged()
                        }
                    }
                    1 -> {
                        maskFragment?.let {
                            if (editMode != it.selectMode) it.selectMode = editMode
                            it.updateSelectCount()
                        }
                    }
                    2 -> {
                        audioFragment?.let {
                            if (editMode != it.isInEditMode()) it.setEditMode(editMode)
                            it.notifyCheckedCount()
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Debounce: lastClickTime starts at 0, so the first click always passes. After a click
        // accepted at t=1000, one at t=1400 is ignored (400 is not more than 500) and one at
        // t=1501 is accepted.
        mBinding.ivEdit.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    setEditMode(true)
                    lastClickTime = currentTime
                }
            }
        })

        mBinding.ivCancel.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    setEditMode(false)
                    lastClickTime = currentTime
                }
            }
        })

        // Toggles select-all on the current child. If everything is selected it clears the
        // selection, otherwise it selects all. The icon is then read back from the child's new
        // state rather than assumed, and the count is refreshed last.
        mBinding.ivSelectAll.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    when (currentPage) {
                        0 -> {
                            noMaskFragment?.let {
                                if (it.isAllSelected()) {
                                    it.setAllSelected(false)
                                } else {
                                    it.setAllSelected(true)
                                }
                                // Example: if all items were selected, setAllSelected(false) runs,
                                // isAllSelected() now returns false, and the icon becomes
                                // ic_select_none.
                                updateSelectIcon(it.isAllSelected())
                                it.postSelectionChanged()
                            }
                        }
                        1 -> {
                            maskFragment?.let {
                                if (it.isAllSelected()) {
                                    it.setAllSelected(false)
                                } else {
                                    it.setAllSelected(true)
                                }
                                updateSelectIcon(it.isAllSelected())
                                it.updateSelectCount()
                            }
                        }
                        2 -> {
                            audioFragment?.let {
                                if (it.isAllChecked()) {
                                    it.setCheckAllMode(false)
                                } else {
                                    it.setCheckAllMode(true)
                                }
                                updateSelectIcon(it.isAllChecked())
                                it.notifyCheckedCount()
                            }
                        }
                    }
                    lastClickTime = currentTime
                }
            }
        })

        // Only asks the current child to confirm deletion. The child does the deleting, and the
        // audio page uses its own batch-delete confirm.
        mBinding.ivDelete.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime = 0L

            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500) {
                    when (currentPage) {
                        0 -> {
                            noMaskFragment?.showDeleteConfirm()
                        }
                        1 -> {
                            maskFragment?.showDeleteConfirm()
                        }
                        2 -> {
                            audioFragment?.confirmBatchDelete()
                        }
                    }
                    lastClickTime = currentTime
                }
            }
        })
    }

    @Synchronized
    private fun loadAdConfig() {
        try {
            val data = SPUtils.getInstance().getString(StringHelper.decode("", ""))
            val adData =
                GsonUtils.fromJson(data, AdConfigModel::class.java)
            // If data, ad or identity is missing, the ad area is hidden through the else branch at
            // the end.
            if (adData?.data != null && adData.data.ad != null && adData.data.ad.identity != null
            ) {
                // A banner is tried only when history_native_id is non-empty and enable is not 0.
                // Otherwise topBar is hidden. topBar is shown before loading begins, and the
                // listeners later hide it again on failure.
                if (!TextUtils.isEmpty(adData.data.ad.identity.history_native_id) && adData.data.ad.enable != 0
                ) {
                    mBinding.topBar.showView()
                    // ad_mode chooses the SDK: AppLovin MAX, IronSource or Google Mobile Ads, each
                    // checked against a decoded value. If no value matches, no banner is created,
                    // but topBar stays shown.
                    if (adData.data.ad.identity.ad_mode == StringHelper.decode("", "")
                    ) {
                        // The MAX view is created only once per view lifecycle. onDestroyView
                        // destroys it and sets it to null, so the next initView builds a new one.
                        if (adView == null) {
                            adView =
                                MaxAdView(adData.data.ad.identity.history_native_id, context)
                            // The banner fills the width, uses the height from the _50 dimension
                            // resource and is centred in frameLayout.
                            val heightInPixels =
                                resources.getDimensionPixelSize(com.tik.base.R.dimen._50)
                            val layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, heightInPixels
                            )
                            layoutParams.gravity = Gravity.CENTER
                            adView?.layoutParams = layoutParams
                            mBinding.frameLayout.addView(adView)
                        }

                        // Set before startAutoRefresh and loadAd so the first load result is not
                        // missed. On load the ad bar is shown and bottomBar is hidden, and on load
                        // or display failure topBar is hidden.
                        adView?.setListener(object : MaxAdViewAdListener {
                            override fun onAdLoaded(ad: MaxAd?) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                                mBinding.topBar.showView()
                                mBinding.frameLayout.showView()
                                mBinding.bottomBar.hideView()
                            }

                            override fun onAdDisplayFailed(
                                ad: MaxAd?, error: MaxError?
                            ) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                                StringHelper.decode("", "") + error?.message
                                mBinding.topBar.hideView()
                            }

                            override fun onAdClicked(ad: MaxAd?) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                            }

                            override fun onAdDisplayed(ad: MaxAd?) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                            }

                            override fun onAdHidden(ad: MaxAd?) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                            }

                            override fun onAdLoadFailed(
                                adUnitId: String?, error: MaxError?
                            ) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                                StringHelper.decode("", "") + error?.message
                                mBinding.topBar.hideView()
                            }

                            override fun onAdCollapsed(ad: MaxAd?) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                            }

                            override fun onAdExpanded(ad: MaxAd?) {
                                StringHelper.decode("", "")
                                StringHelper.decode("", "")
                            }
                        })
                        adView?.startAutoRefresh()
                        adView?.loadAd()
                    } else if (adData.data.ad.identity.ad_mode == StringHelper.decode("", "")
                    ) {
                        // This banner is created from the host activity and kept only in this
                        // local. It is added to frameLayout before its listener is set and before
                        // loadBanner is called with the same history_native_id.
                        val ironSourceBanner =
                            IronSource.createBanner(activity, ISBannerSize.BANNER)
                        mBinding.frameLayout.addView(ironSourceBanner)
                        ironSourceBanner.levelPlayBannerListener =
                            object : LevelPlayBannerListener {
                                override fun onAdLoaded(adInfo: AdInfo) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                    mBinding.topBar.showView()
                                    mBinding.frameLayout.showView()
                                    mBinding.bottomBar.hideView()
                                }

                                override fun onAdLoadFailed(ironSourceError: IronSourceError) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                    mBinding.topBar.hideView()
                                }

                                override fun onAdClicked(adInfo: AdInfo) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }

                                override fun onAdScreenPresented(adInfo: AdInfo) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }

                                override fun onAdScreenDismissed(adInfo: AdInfo) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }

                                override fun onAdLeftApplication(adInfo: AdInfo) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }
                            }
                        IronSource.loadBanner(
                            ironSourceBanner, adData.data.ad.identity.history_native_id
                        )
                    } else if (adData.data.ad.identity.ad_mode == StringHelper.decode("", "")
                    ) {
                        // If the fragment is no longer attached, context is null and no Google
                        // banner is created. This local adView shadows the MAX field, which stays
                        // null in this branch.
                        val context = context
                        if (context != null) {
                            val adView = AdView(context)
                            mBinding.frameLayout.addView(adView)
                            adView.setAdSize(AdSize.BANNER)
                            adView.adUnitId = adData.data.ad.identity.history_native_id
                            val adRequest = AdRequest.Builder().build()
                            // Both onAdLoaded and onAdImpression show the ad bar and hide
                            // bottomBar. A load failure hides topBar.
                            adView.adListener = object : AdListener() {
                                override fun onAdLoaded() {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                    mBinding.topBar.showView()
                                    mBinding.frameLayout.showView()
                                    mBinding.bottomBar.hideView()
                                }

                                override fun onAdClicked() {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }

                                override fun onAdClosed() {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }

                                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "") + loadAdError.message
                                    mBinding.topBar.hideView()
                                }

                                override fun onAdImpression() {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                    mBinding.topBar.showView()
                                    mBinding.frameLayout.showView()
                                    mBinding.bottomBar.hideView()
                                }

                                override fun onAdOpened() {
                                    StringHelper.decode("", "")
                                    StringHelper.decode("", "")
                                }
                            }
                            adView.loadAd(adRequest)
                        }
                    }
                } else {
                    mBinding.topBar.hideView()
                }
            } else {
                mBinding.topBar.hideView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the select-all icon between its two drawables, changing only the image and nothing
     * about the selection.
     */
    private fun updateSelectIcon(allSelected: Boolean) {
        if (allSelected) {
            mBinding.ivSelectAll.setImageResource(R.drawable.ic_selectall)
        } else {
            mBinding.ivSelectAll.setImageResource(R.drawable.ic_select_none)
        }
    }

    /**
     * Shows leftPanel and hides rightPanel while editing, and swaps them back on cancel.
     * Cancelling also resets the icon, because no child is asked to clear its selection here. Only
     * the current page gets the mode at once.
     */
    fun setEditMode(enabled: Boolean) {
        editMode = enabled
        if (enabled) {
            mBinding.rightPanel.hideView()
            mBinding.leftPanel.showView()
        } else {
            mBinding.rightPanel.showView()
            mBinding.leftPanel.hideView()
            // ensure select-all icon reflects cancelled state
            updateSelectIcon(false)
        }
        when (currentPage) {
            0 -> {
                noMaskFragment?.let {
                    it.setSelectMode(enabled)
                    it.postSelectionChanged()
                }
            }
            1 -> {
                maskFragment?.let {
                    it.selectMode = enabled
                    it.updateSelectCount()
                }
            }
            2 -> {
                audioFragment?.let {
                    it.setEditMode(enabled)
                    it.notifyCheckedCount()
                }
            }
        }
    }

    /**
     * Undoes the work of initView. It unregisters from EventBus and destroys the MAX view, and
     * setting the field to null lets a later initView create a new banner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        adView?.destroy()
        adView = null
    }

    /**
     * Delivered on the main thread, so setEditMode can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchEditModeEvent(event: EditModeEvent) {
        setEditMode(event.enabled)
    }

    /**
     * Puts the checked count into the title text. The icon shows all-selected only when checked is
     * more than 0 and equals total. For example, 3 of 3 gives ic_selectall, while 2 of 3 or 0 of 0
     * gives ic_select_none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncSelectCountEvent(ev: SelectCountEvent) {
        mBinding.titleText.text = String.format(getString(com.tik.base.R.string.download_success_tip), ev.checked)
        // Also synchronize select-all icon with fragments' state
        if (ev.checked > 0 && ev.checked == ev.total) {
            updateSelectIcon(true)
        } else {
            updateSelectIcon(false)
        }
    }
}

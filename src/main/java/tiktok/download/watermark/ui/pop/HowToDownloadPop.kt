/*
 * Bottom guide popup that pages through two download instructions in a ViewPager2 with a dot
 * indicator. Each page is an ItemBean holding three text and image pairs, drawn by
 * InfoItemAdapter. The page-change callback records the page in currentPosition and swaps the
 * subtitle and the button label. The Next handler reads currentPosition to either move one page
 * ahead or, on the last page, close the popup and call MediaShare.openLink.
 */
package tiktok.download.watermark.ui.pop

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import media.InfoItemAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.common.MediaShare
import app.config.StringHelper
import tiktok.download.watermark.R
import tiktok.download.watermark.bean.ItemBean
import tiktok.download.watermark.ui.wedgit.ViewPagerIndicator

class HowToDownloadPop(ctx: Context) : BasePopWithAnim(ctx) {

    override fun getLayoutId(): Int = R.layout.pop_how_to_download

    private var tvSubTitle: TextView? = null
    private var tvNext: TextView? = null
    private var ivClose: ImageView? = null
    private var viewPager: ViewPager2? = null
    private var indicator: ViewPagerIndicator? = null
    /**
     * Index of the page last reported by onPageSelected. It starts at 0 and decides what the Next
     * button does; it is public, so outside code can also read or change it.
     */
    var currentPosition: Int = 0

    override fun initViews() {
        setGravity(Gravity.BOTTOM)

        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvNext = findViewById(R.id.tv_next)
        ivClose = findViewById(R.id.iv_close_guide)
        viewPager = findViewById(R.id.view_pager)
        indicator = findViewById(R.id.indicator)

        // There are two pages. Both use the step 1 title and the share icon, and they differ in
        // their second and third texts and images.
        val mList = ArrayList<ItemBean>()
        var title = context.getString(R.string.how_to_download_step_1)
        var content = context.getString(R.string.how_to_download_step_2)
        var btn = context.getString(R.string.how_to_download_step_3)
        mList.add(
            ItemBean(
                title,
                R.drawable.share_light,
                content,
                R.drawable.how_download_2,
                btn,
                R.drawable.download_logo_light
            )
        )

        title = context.getString(R.string.how_to_download_step_1)
        content = context.getString(R.string.how_to_download_alt_step_2)
        btn = context.getString(R.string.how_to_download_alt_step_3)
        mList.add(
            ItemBean(
                title,
                R.drawable.share_light,
                content,
                R.drawable.how_download_3,
                btn,
                R.drawable.how_download_4
            )
        )

        // The adapter is attached to the pager before the list is filled, and setList then
        // supplies both pages.
        val adapter: BaseQuickAdapter<ItemBean, BaseViewHolder> = InfoItemAdapter()
        viewPager?.adapter = adapter
        adapter.setList(mList)

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                // Position 1 is the last of the two pages, so its button shows the final "go"
                // label instead of the next-step label.
                if (position == 1) {
                    tvSubTitle?.text = StringHelper.transformPair("", "")
                    tvNext?.text = StringUtils.getString(R.string.how_to_download_go)
                } else {
                    tvSubTitle?.text = StringHelper.transformPair("", "")
                    tvNext?.text = StringUtils.getString(R.string.next_step)
                }
            }
        })
        indicator?.setViewPager(viewPager)

        // Clicks within 500 ms of the last handled one are ignored
        var lastCloseClick = 0L
        ivClose?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastCloseClick > 500L) {
                dismiss()
                lastCloseClick = now
            }
        }

        // This timestamp is separate from the close button's, so each button keeps its own 500 ms
        // window.
        var lastNextClick = 0L
        tvNext?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastNextClick > 500L) {
                // Example: on page 0, a tap sets currentItem to 1. onPageSelected(1) then sets
                // currentPosition to 1 and changes the label, so the next tap more than 500 ms
                // later dismisses the popup and then opens the link with the popup's context.
                when (currentPosition) {
                    1 -> {
                        dismiss()
                        MediaShare.openLink(context)
                    }
                    else -> viewPager?.currentItem = currentPosition + 1
                }
                lastNextClick = now
            }
        }
    }
}

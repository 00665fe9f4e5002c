/*
 * Shows the media items of one saved record as horizontal, swipeable pages and plays whichever
 * page holds a video. A single looping VideoView with its controller is created once. On each page
 * selection it is moved into the current page's holder, and it is released when that page is left.
 * Arguments supply the record and the indexes that pick the first page. The header shows the first
 * item's user and caption. Share, delete and copy buttons act on the item at currentPosition,
 * which playback keeps up to date. Deleting an item updates the record, the database and possibly
 * the file. It then refreshes the host pager, or posts an event when the record is left empty.
 */
package tiktok.download.watermark.ui.play.fragment

import preview.PreviewAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import app.ui.binding.ExpandableTextBindingBase
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import tiktok.download.watermark.R
import com.tik.base.base.BaseVMBFragment
import app.common.ActivityChecker
import app.common.MediaShare
import app.common.RecyclerAnimators
import app.common.ToastHelper
import app.common.VideoViewHelper
import app.event2.DeleteRecordEvent
import app.imageutil.hide
import app.imageutil.loadUrlCircle
import app.imageutil.show
import org.greenrobot.eventbus.EventBus
import strings.StringDecoder
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.db.TikSaverDataBase
import tiktok.download.watermark.ui.play.TikTokPlayActivity
import tiktok.download.watermark.ui.play.TikTokPlayViewModel
import tiktok.download.watermark.ui.pop.ConfirmPop
import tiktok.download.watermark.ui.wedgit.tiktok.TikTokController
import tiktok.download.watermark.ui.wedgit.tiktok.ViewPagerLayoutManager
import app.video.PlaybackListener
import app.video.WrappedRenderViewFactory
import xyz.doikki.videoplayer.player.VideoView

class TikTokPlayFragment : BaseVMBFragment<TikTokPlayViewModel, ExpandableTextBindingBase>(
    layoutId = R.layout.fragment_tik_tok_play
) {

    /**
     * Page to scroll to and play first. It is reset to 0 when the play position argument differs
     * from recordIndex.
     */
    private var startPosition = 0
    /**
     * Index of this record in TikSaver's records list, also carried by DeleteRecordEvent.
     */
    private var recordIndex = 0
    private var recordItem: RecordItem? = null
    private var adapter: PreviewAdapter? = null
    private var videoView: VideoView? = null
    private var controller: TikTokController? = null
    private var layoutManager: ViewPagerLayoutManager? = null
    private var logTag = TikTokPlayFragment::class.java.simpleName
    /**
     * Mirrors the lifecycle so startPlayback only starts playing while resumed; otherwise onResume
     * starts it.
     */
    private var resumed = false
    /**
     * Page whose media the player was last set up for. It guards repeat selections and tells share
     * and delete which item to use.
     */
    private var currentPosition = 0

    override fun initView() {

        context?.let {
            // One player for the whole fragment, moved between page containers instead of being
            // created per page.
            videoView = VideoView(it).apply {
                setLooping(true)
            }
            videoView?.setRenderViewFactory(WrappedRenderViewFactory.create())
            controller = TikTokController(it)
            videoView?.setVideoController(controller)
        }

        // Horizontal pager layout manager whose PlaybackListener callbacks below drive playback.
        layoutManager = ViewPagerLayoutManager(context, OrientationHelper.HORIZONTAL)
        mBinding.listView.layoutManager = layoutManager
        RecyclerAnimators.disableAnimations(mBinding.listView)
        layoutManager?.setOnViewPagerListener(object : PlaybackListener {
            override fun onPageLeft(towardsNext: Boolean, position: Int) {
                // Only the page currently being played releases the player; leaving any other page
                // leaves playback untouched.
                if (currentPosition == position) {
                    videoView?.release()
                }
            }

            // Playback starts only after the first layout, because startPlayback reads child views
            // of the list.
            override fun onFirstLayout() {
                startPlayback(startPosition)
            }

            override fun onPageSelected(position: Int, isLast: Boolean) {
                // Ignores a repeated selection of the page already set up, so the video is not
                // restarted.
                if (currentPosition == position) {
                    return
                }
                startPlayback(position)
            }
        })

        loadArguments()
        setupClickListeners()
    }

    fun loadArguments() {

        arguments?.let {
            startPosition = it.getInt(StringDecoder.decode("", ""), 0)
            recordIndex = it.getInt(StringDecoder.decode("", ""), 0)
            val playPosition = it.getInt(StringDecoder.decode("", ""), 0)
            recordItem = it.getParcelable(StringDecoder.decode("", ""))
            recordItem?.let { record ->
                record.items?.let { items ->
                    adapter = PreviewAdapter(items)
                    mBinding.listView.adapter = adapter
                    mBinding.ivAvatar.loadUrlCircle(
                        items[0].profileUrl,
                        R.drawable.ic_avatar
                    )
                    /**
                     * The avatar and name appear only when the first item has a user name; the
                     * label then falls back to the app name.
                     */
                    if (TextUtils.isEmpty(items[0].userName)) {
                        mBinding.counterText.hide()
                        mBinding.ivAvatar.hide()
                    } else {
                        mBinding.counterText.show()
                        mBinding.ivAvatar.show()
                    }
                    mBinding.counterText.text = if (TextUtils.isEmpty(items[0].userName)) {
                        getString(R.string.app_name)
                    } else {
                        items[0].userName
                    }
                    /**
                     * The caption and its copy button are shown together, only when the first item
                     * has content.
                     */
                    if (!TextUtils.isEmpty(items[0].content)) {
                        mBinding.expandableText.show()
                        mBinding.ivCopy.show()
                    } else {
                        mBinding.expandableText.hide()
                        mBinding.ivCopy.hide()
                    }

                    mBinding.expandableText.setContent(items[0].content)
                    /**
                     * Example: with playPosition 3 and recordIndex 3, the list scrolls to
                     * startPosition. With playPosition 3 and recordIndex 1, startPosition becomes
                     * 0, so onFirstLayout plays page 0.
                     */
                    if (playPosition == recordIndex) {
                        // Posting defers the scroll until the list has processed the adapter just
                        // assigned.
                        mBinding.listView.post {
                            scrollToStartPosition()
                        }
                    } else {
                        startPosition = 0
                    }
                }
            }
        }
    }

    private fun scrollToStartPosition() {
        // Skips the scroll if the host activity was destroyed before the posted runnable ran.
        if (!ActivityChecker.isDestroyed(context)) {
            mBinding.listView.scrollToPosition(startPosition)
        }
    }

    fun deleteCurrentItem() {
        val context = context ?: return
        val current = recordItem
        if (current != null) {
            try {
                val list = current.items
                if (list != null) {
                    // The first item's URL and type are read before removal, since removing index
                    // 0 would lose them and the event needs them.
                    val firstUrl = list[0].insUrl
                    val item = list[currentPosition]
                    val itemType = list[0].type
                    // The media file is deleted only when the app-wide setting allows it. The list
                    // entry and database row are removed either way.
                    if (TikSaver.instance.deleteFilesEnabled) {
                        FileUtils.delete(item.filePath)
                    }
                    list.removeAt(currentPosition)
                    val records = TikSaver.instance.records
                    // Writes the changed record back into the shared records list at this record's
                    // index.
                    records?.set(recordIndex, current)
                    TikSaverDataBase.getDatabase().getTikItemDao().deleteByItemUrl(item.itemUrl)
                    // If items remain, the host activity's pager is refreshed. Otherwise
                    // DeleteRecordEvent announces that the whole record is now empty.
                    if (list.size > 0) {
                        if (!ActivityChecker.isFinishing(activity)) {
                            (activity as TikTokPlayActivity).pagerAdapter?.notifyDataSetChanged()
                        }
                    } else {
                        EventBus.getDefault().post(
                            DeleteRecordEvent(
                                recordIndex,
                                firstUrl,
                                itemType
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception during deletion is printed and not rethrown.
                e.printStackTrace()
            }
        }
    }

    fun startPlayback(position: Int) {
        // Releasing first detaches the player from the previous page before it is reattached.
        videoView?.release()
        val current = recordItem ?: return
        val items = current.items ?: return
        // Out-of-range positions attach nothing but still update currentPosition. Example:
        // position -1 leaves currentPosition at -1.
        if (position > -1 && position < items.size) {
            // An item counts as video if isVideo is set or its type is 2. Other items only update
            // currentPosition.
            if (items[position].isVideo || items[position].type == 2) {
                // The page holder is read from the tag of the list's first child view.
                val viewHolder =
                    mBinding.listView.getChildAt(0).getTag() as PreviewAdapter.PreviewHolder
                VideoViewHelper.prepare(videoView)
                videoView?.setUrl(items[position].filePath)
                // The page's overlay becomes a control component. The player is inserted at
                // container index 0, so it sits behind the container's other children.
                controller?.addControlComponent(viewHolder.tikTokView, true)
                viewHolder.container.addView(videoView, 0)
                // When not resumed, the player is left prepared, and onResume starts it later.
                if (resumed) {
                    videoView?.start()
                }
            }
        }
        currentPosition = position
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // A paused player resumes from where it stopped; in any other state start is called.
        if (videoView != null && videoView!!.currentPlayState == VideoView.STATE_PAUSED) {
            videoView?.resume()
        } else {
            videoView?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        videoView?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference turns the later safe calls on videoView into no-ops.
        videoView?.release()
        videoView = null
    }

    // Ignores clicks that come within 500 ms of the last handled one
    private fun View.setOnDebouncedClickListener(action: () -> Unit) {
        // Each view keeps its own lastClickTime in this closure. It starts at 0, so the first
        // click always passes. Example: clicks at 1000 and 1400 ms: the second is dropped because
        // 400 is not over 500.
        var lastClickTime = 0L
        setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 500L) {
                action()
                lastClickTime = currentTime
            }
        }
    }

    private fun setupClickListeners() {

        mBinding.ivBack.setOnDebouncedClickListener {
            activity?.onBackPressed()
        }

        mBinding.ivShare.setOnDebouncedClickListener {
            context?.let {

                // Shares the file of the item on the page last set up by startPlayback.
                recordItem?.items?.let { items ->
                    MediaShare.shareFile(it, items[currentPosition])
                }
            }
        }

        mBinding.ivShareMany.setOnDebouncedClickListener {

            context?.let {

                // Passes the item at currentPosition to MediaShare.shareMediaItem.
                recordItem?.let { current ->
                    recordItem?.items?.let { items ->
                        MediaShare.shareMediaItem(it, items[currentPosition])
                    }
                }
            }
        }

        mBinding.ivRemove.setOnDebouncedClickListener {
            context?.let {
                // Deletion runs only from onConfirm; cancel does nothing.
                ConfirmPop(it).apply {
                    setGravity(Gravity.CENTER)
                    setTitleAndMessage(getString(R.string.delete_title), "")
                    setBackgroundColor(ColorUtils.getColor(R.color.md_theme_surface))
                    onConfirmClickListener = object : ConfirmPop.OnConfirmClickListener {
                        override fun onConfirm() {
                            deleteCurrentItem()
                        }

                        override fun onCancel() {
                        }

                    }
                }.showPopupWindow()
            }
        }

        mBinding.ivCopy.setOnDebouncedClickListener {
            try {
                // Copies whatever text the expandable caption view currently returns, then
                // confirms with a toast.
                ClipboardUtils.copyText(mBinding.expandableText.getText())
                ToastHelper.show(getString(R.string.copy_text))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object FragmentFactory {

        /**
         * Builds the fragment with a bundle holding the record and three integers: the start-play
         * index, the start page and the record index.
         */
        fun newInstance(
            item: RecordItem, startPlay: Int, startPosition: Int, recordIndex: Int
        ): TikTokPlayFragment {
            val fragment = TikTokPlayFragment()
            val args = Bundle().apply {
                putParcelable(StringDecoder.decode("", ""), item)
                putInt(StringDecoder.decode("", ""), startPlay)
                putInt(StringDecoder.decode("", ""), startPosition)
                putInt(StringDecoder.decode("", ""), recordIndex)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Bottom sheet in which a RatingBar decides what the submit button does. Each rating change goes
 * through onRatingChanged, which stores the whole-number rating and sets the label, icon, feedback
 * layout visibility and whether submit is enabled. Submitting at rating 5 starts an activity from
 * an intent built out of StringHelper.transformPair results and the package name, and falls back
 * to a second intent if no activity handles the first. Any other rating opens FeedBackPop. After
 * submit the pop dismisses, unless the rating is 5 and ActivityChecker reports that the context is
 * not alive.
 */
package tiktok.download.watermark.ui.pop

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ActivityChecker
import app.config.StringHelper
import com.hedgehog.ratingbar.RatingBar
import app.imageutil.hide
import extensions.onNoDoubleClickListener
import app.imageutil.show
import tiktok.download.watermark.R

/**
 * Bottom sheet prompt for collecting quick app ratings and feedback.
 */
class RatePop(context: Context) : BasePopWithAnim(context) {

    var closeButton: ImageView? = null
    var ratingIcon: ImageView? = null
    var feedbackLayout: LinearLayout? = null
    var ratingText: TextView? = null
    var ratingBar: RatingBar? = null

    var submitButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.pop_layout_rate
    }

    /**
     * Starts at 0 and changes only in onRatingChanged; the submit handler reads it to choose a
     * branch.
     */
    var rating: Int = 0

    private fun onRatingChanged(rating: Float) {
        // toInt truncates toward zero, so 4.5 becomes 4 and 0.5 becomes 0, which disables submit.
        val value = rating.toInt()
        this.rating = value
        when (value) {
            // Only 5 uses the com_rate_good text; ratings 1 to 4 share com_rate_free and differ
            // only in their icon.
            5 -> {
                ratingText?.show()
                ratingText?.text = context.getString(R.string.com_rate_good)
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_null)
                feedbackLayout?.hide()
                submitButton?.isEnabled = true
            }

            4 -> {
                ratingText?.show()
                ratingText?.text = context.getString(R.string.com_rate_free)
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_low)
                feedbackLayout?.hide()
                submitButton?.isEnabled = true
            }

            3 -> {
                ratingText?.show()
                ratingText?.text = context.getString(R.string.com_rate_free)
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_low2)
                feedbackLayout?.hide()
                submitButton?.isEnabled = true
            }

            2 -> {
                ratingText?.show()
                ratingText?.text = context.getString(R.string.com_rate_free)
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_low1)
                feedbackLayout?.hide()
                submitButton?.isEnabled = true
            }

            1 -> {
                ratingText?.show()
                ratingText?.text = context.getString(R.string.com_rate_free)
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_low0)
                feedbackLayout?.hide()
                submitButton?.isEnabled = true
            }

            // 0 and every out-of-range value get the same treatment: the label is hidden, the
            // feedback layout is shown and submit is disabled.
            0 -> {
                ratingText?.hide()
                feedbackLayout?.show()
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_null)
                submitButton?.isEnabled = false
            }

            else -> {
                ratingText?.hide()
                feedbackLayout?.show()
                ratingIcon?.setImageResource(R.drawable.com_ic_rating_null)
                submitButton?.isEnabled = false
            }
        }
    }

    override fun initViews() {
        setGravity(Gravity.BOTTOM)
        setOverlayNavigationBar(true)
        closeButton = findViewById(R.id.ivClose)
        ratingIcon = findViewById(R.id.ivBngIcon)
        feedbackLayout = findViewById(R.id.layoutFeedback)
        ratingText = findViewById(R.id.tvRating)
        ratingBar =
            findViewById(R.id.ratingBar)
        submitButton = findViewById(R.id.tvTip)
        closeButton?.onNoDoubleClickListener { dismiss() }
        submitButton?.onNoDoubleClickListener {
            // Any rating other than 5 that reaches here, for example 3, goes to the feedback
            // branch.
            if (rating == 5) {
                // If the activity is not alive, nothing is started and the pop stays open.
                if (ActivityChecker.isActivityAlive(context)) {
                    val uri: Uri = Uri.parse(StringHelper.transformPair("","") + context.getPackageName())
                    val goToMarket = Intent(StringHelper.transformPair("","") , uri).apply {
                        // NO_HISTORY keeps the launched activity off the back stack, and
                        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a new task.
                        addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        )
                    }
                    try {
                        context.startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        // The fallback intent has no flags and no catch of its own, so a second
                        // ActivityNotFoundException propagates out of the click handler.
                        val action = StringHelper.transformPair("","")
                        context.startActivity(
                            Intent(
                                action,
                                Uri.parse(StringHelper.transformPair("","") + context.packageName)
                            )
                        )
                    }
                    dismiss()
                }
            } else {
                // The feedback pop is shown before this one dismisses.
                FeedBackPop(context).showPopupWindow()
                dismiss()
            }
        }
        // The listener is registered only after every view has been found, so onRatingChanged
        // never runs against views that are not yet assigned.
        ratingBar?.setOnRatingChangeListener { ratingCount -> onRatingChanged(ratingCount) }
    }
}

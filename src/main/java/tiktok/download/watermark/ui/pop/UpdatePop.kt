/*
 * Shows a centered update popup and fills it from an UpdateBean. initViews looks up the message,
 * update-button and close views from the layout, and bindUpdateInfo then sets the text, shows or
 * hides the close icon and attaches both click handlers. The view fields stay null until initViews
 * runs, so binding before that skips every view through the safe calls.
 */
package tiktok.download.watermark.ui.pop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import tiktok.download.watermark.R
import com.safedk.android.utils.Logger
import app.config.StringHelper
import app.imageutil.hide
import app.imageutil.show
import tiktok.download.watermark.bean.api.UpdateBean

class UpdatePop(context: Context) : BasePop(context) {
    override fun getLayoutId(): Int = R.layout.pop_update

    /**
     * Set only by initViews; all uses go through ?. so a missing view is skipped.
     */
    @JvmField
    var contentView: TextView? = null
    @JvmField
    var closeView: ImageView? = null
    @JvmField
    var updateButton: TextView? = null

    override fun initViews() {
        setGravity(Gravity.CENTER)
        setOutSideTouchable(false)

        contentView = findViewById(R.id.update_content)
        updateButton = findViewById(R.id.update_btn)
        closeView = findViewById(R.id.dialog_close)
    }

    /**
     * Needs bean.info to be non-null: each !! throws a NullPointerException otherwise.
     */
    fun bindUpdateInfo(bean: UpdateBean) {
        contentView?.text = bean.info!!.content
        // Only enforce == 1 hides the close icon; 0, 2 or any other value shows it.
        if (bean.info!!.enforce == 1) {
            closeView?.hide()
        } else {
            closeView?.show()
        }

        updateButton?.let { button ->
            // Clicks within 500 ms of the last handled one are ignored
            var lastClickTime = 0L
            button.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime > 500L) {
                        try {
                            val action = StringHelper.decode("", "")
                            val intent = Intent(action, Uri.parse(bean.info!!.downloadurl))

                            // The chooser is used only when some activity resolves the intent;
                            // otherwise the plain intent is started, and any exception it throws
                            // is caught below.
                            if (intent.resolveActivity(context.packageManager) != null) {
                                val chooserIntent = Intent.createChooser(
                                    intent,
                                    StringUtils.getString(R.string.app_name)
                                )
                                startActivityChecked(context, chooserIntent)
                            } else {
                                startActivityChecked(context, intent)
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Updated even after a failed start, so a retry is also held off for 500
                        // ms.
                        lastClickTime = now
                    }
                }

                fun startActivityChecked(activity: Activity, intent: Intent?) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
                    if (intent == null) {
                        return
                    }
                    activity.startActivity(intent)
                }
            })
        }

        closeView?.let { close ->
            var lastClickTime = 0L
            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    // The close icon keeps its own 500 ms timer, separate from the update
                    // button's.
                    if (now - lastClickTime > 500L) {
                        dismiss()
                        lastClickTime = now
                    }
                }
            })
        }
    }
}

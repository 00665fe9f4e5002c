/*
 * Shows a web page in a WebView and closes when the image view is tapped. start opens the activity
 * through safeStartActivity, which logs a fixed message and skips null intents. initView attaches
 * a debounced close listener and then loads a URL taken from StringHelper.
 */
package tiktok.download.watermark.ui.terms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.binding.WebViewBinding
import com.safedk.android.utils.Logger
import com.tik.base.base.BaseVMBActivity
import app.config.StringHelper
import kotlin.jvm.internal.Ref
import tiktok.download.watermark.R

class TermsActivity : BaseVMBActivity<TermsViewModel,WebViewBinding>(R.layout.activity_webview) {


    companion object{

        fun start(context: Context) {
            safeStartActivity(context,
                Intent(context, TermsActivity::class.java)
            )
        }

        fun safeStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The new LongRef starts at 0, so the first tap always closes the screen, while a repeat
        // within 500 ms of a handled tap is ignored.
        mBinding.imageView.setOnClickListener(DebounceClickListener(Ref.LongRef(), 500, this))
        mBinding.webView.loadUrl(StringHelper.transformPair("", ""))
    }
}

/* Stand-in for the app's feedback service (no server here): a sent feedback text is written to the log. */
package app.common

import android.util.Log

object FeedbackSender {
    fun send(text: String) {
        Log.i("FeedbackSender", text)
    }
}

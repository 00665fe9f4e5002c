/*
 * Opens the debug screen through the companion's start, which sends an explicit intent to
 * DebugActivity with no extras.
 */
package tiktok.download.watermark.ui.debug

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The debug screen behind the settings row that SettingActivity always hides: its callers only start it. */
class DebugActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DebugActivity::class.java)
            // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
            context.startActivity(intent)
        }
    }
}

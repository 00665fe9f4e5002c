/*
 * Reports whether this app's own process is in the foreground by scanning the running processes
 * from ActivityManager.
 */
package app.common

import android.app.ActivityManager
import android.content.Context

import app.config.StringHelper

object ForegroundChecker {
    
    // Check if app is in foreground
    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(StringHelper.transformPair("", "")) as ActivityManager
        val appProcesses = activityManager.getRunningAppProcesses()
        if (appProcesses != null && !appProcesses.isEmpty()) {
            for (appProcess in appProcesses) {
                // Both checks must hold, so a foreground process of another app and a background
                // entry of this app are both skipped.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == context.getApplicationInfo().processName) {
                    return true
                }
            }
        }
        return false
    }
}

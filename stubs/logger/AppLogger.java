/*
 * Stand-in for Crashlytics' internal logger (not served here): writes to logcat.
 * Only the called members.
 */
package logger;

import android.util.Log;

public class AppLogger {

    public static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void verbose(String msg) {
        Log.v("AppLogger", msg);
    }

    public void debug(String msg) {
        Log.d("AppLogger", msg);
    }
}

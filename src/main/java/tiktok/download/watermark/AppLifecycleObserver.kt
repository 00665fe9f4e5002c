/*
 * Reacts to the events of whichever Lifecycle it is registered on. On pause it clears the saver's
 * downloadEnabled flag. On resume, if that flag is still false, it posts an AppResumeEvent on the
 * default EventBus. Because every pause resets the flag, any resume after a pause posts the event
 * unless something sets downloadEnabled to true in between.
 */
package tiktok.download.watermark

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.config.StringHelper

import app.event2.AppResumeEvent

import org.greenrobot.eventbus.EventBus

public class AppLifecycleObserver(private val saver: TikSaver) : LifecycleObserver {
    private val tag: String = AppLifecycleObserver::class.java.simpleName

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public fun onCreate() {
        StringHelper.decode("", "")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public fun onStart() {
        StringHelper.decode("", "")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public fun onResume() {
        StringHelper.decode("", "")
        // A true value set after the last pause suppresses the event for this resume only.
        if (!saver.downloadEnabled) {
            EventBus.getDefault().post(AppResumeEvent())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public fun onPause() {
        StringHelper.decode("", "")
        saver.downloadEnabled = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public fun onStop() {
        StringHelper.decode("", "")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public fun onDestroy() {
        StringHelper.decode("", "")
    }
}

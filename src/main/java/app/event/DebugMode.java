/*
 * Static entry point for event tracking that forwards each call to the shared
 * EventDispatcher.INSTANCE object. Readiness is judged from the config and context held by
 * EventGlobals. The class keeps no state of its own apart from the public pendingRequests list.
 */
package app.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import listener.InfoListener;

import app.util.Logger2;

public class DebugMode {

    /**
     * The volatile keyword covers only the list reference, because the ArrayList itself is not
     * synchronized.
     */
    public static volatile List<EventLogCallback> pendingRequests = new ArrayList<>();

    public static void reset(){
        EventDispatcher.INSTANCE.release();
    }

    public static List<EventLogCallback> getPendingRequests() {
        return pendingRequests;
    }

    public static void init(RequestConfig config, Context context){
        EventDispatcher.INSTANCE.init(config,context);
        Logger2.debug("init  end");
    }

    public static  void trackEvent(String eventName){
        EventDispatcher.INSTANCE.track(eventName);
    }

    public static void trackEventWithParams(String eventName, List<String> keys, boolean change){
        EventDispatcher.INSTANCE.trackList(eventName,keys,change);
    }


    /**
     * True when either the config or the context in EventGlobals is still null.
     */
    public static boolean isNotReady(){
        return EventGlobals.getInstance().getConfig() == null
                || EventGlobals.getInstance().getContext() == null;
    }

    public static void addListener(InfoListener infoListener) {
        EventDispatcher.INSTANCE.dispatch(infoListener);
    }

    public static void startLogging() {
        Logger2.debug("AppLogManager#start");
        EventDispatcher.INSTANCE.start();
    }

    public static void stopLogging() {
        EventDispatcher.INSTANCE.stop();
    }
}

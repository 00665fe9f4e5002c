/*
 * Acts as the single front of the event-log queue. init has to run first: it copies the host's
 * cache and request listener out of RequestConfig into EventGlobals and keeps the application
 * context. start and stop run the LogQueue sender thread. Each tracked event becomes a JSON object
 * holding its name, its change flag and any keys. That object is wrapped in a CacheEntry under a
 * random UUID and queued at the entry's level, and a JSONException drops the event.
 */
package app.event;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.CacheEntry;
import app.logging.LogQueue;
import listener.InfoListener;

/**
 * Behind DebugMode: init fills EventGlobals from the host's RequestConfig, start and stop run the
 * LogQueue sender, and tracked events are queued as entries of the "other" channel (type 2,
 * level 3).
 */
public enum EventDispatcher {
    INSTANCE;

    /**
     * A CopyOnWriteArrayList lets dispatch add listeners while another thread iterates, each
     * iteration seeing the list as it stood when it began.
     */
    public final List<InfoListener> listeners = new CopyOnWriteArrayList<>();

    public void init(RequestConfig config, Context context) {
        Preconditions.checkNotNull(config, "config");
        Preconditions.checkNotNull(context, "context");
        EventGlobals globals = EventGlobals.getInstance();
        globals.processInfo = config.getCache();
        globals.config = config.getRequestListener();
        globals.context = context.getApplicationContext();
    }

    public void start() {
        LogQueue.instance.startLogThread();
    }

    public void stop() {
        LogQueue.instance.stopLogThread();
    }

    /**
     * stop runs first so the sender thread is ended before config and context are cleared.
     */
    public void release() {
        stop();
        listeners.clear();
        EventGlobals.getInstance().config = null;
        EventGlobals.getInstance().context = null;
    }

    public void track(String eventName) {
        trackList(eventName, null, false);
    }

    public void trackList(String eventName, List<String> keys, boolean change) {
        try {
            JSONObject data = new JSONObject().put("event", eventName).put("change", change);
            if (keys != null) data.put("keys", new JSONArray(keys));
            CacheEntry entry = new CacheEntry(UUID.randomUUID().toString(), data);
            entry.setType((byte) 2);
            entry.setLevel((byte) 3);
            entry.info = new CacheEntry.Info(System.currentTimeMillis(), 0);
            LogQueue.instance.addLog(entry, entry.getLevel());
        } catch (JSONException ignored) {
        }
    }

    public void dispatch(InfoListener listener) {
        listeners.add(listener);
    }
}

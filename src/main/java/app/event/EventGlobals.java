/*
 * Holds one eagerly built instance whose fields EventDispatcher.init and release write and other
 * threads read. Every field is volatile, so a write on one thread is seen by the next read on
 * another. The four sender configs start from CacheConfig.getDefault, so they are non-null even
 * before init. context and config stay null until init and become null again after release.
 */
package app.event;

import android.content.Context;

import app.config.CacheConfig;
import app.dbcache.AppConfig;

/**
 * Process-wide state of the event-log queue, filled by its init path: context, host config,
 * table names and the sizes of each sender channel.
 */
public class EventGlobals {
    private static final EventGlobals instance = new EventGlobals();

    public volatile Context context;
    public volatile EventConfig config;
    public volatile AppConfig processInfo;
    public volatile CacheConfig mainSender = CacheConfig.getDefault();
    public volatile CacheConfig subSender = CacheConfig.getDefault();
    public volatile CacheConfig subProcessSender = CacheConfig.getDefault();
    public volatile CacheConfig fallbackSender = CacheConfig.getDefault();

    public static EventGlobals getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public EventConfig getConfig() {
        return config;
    }

    public AppConfig getProcessInfo() {
        return processInfo;
    }

    public CacheConfig getMainSender() {
        return mainSender;
    }

    public CacheConfig getSubSender() {
        return subSender;
    }

    public CacheConfig getSubProcessSender() {
        return subProcessSender;
    }

    public CacheConfig getFallbackSender() {
        return fallbackSender;
    }
}

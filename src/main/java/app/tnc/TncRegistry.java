/*
 * One registry maps app ids to TncComponents. Registering an id again replaces its component and
 * drops any manager the old component had, so the next getTncManager makes a new one.
 * getTncManager makes managers lazily under the registry lock, one for each registered component.
 */
package app.tnc;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per app id: the host's TncAppInfo, the handler of the fetched config, and one TncManager made on
 * first use.
 */
public final class TncRegistry {

    private static final TncRegistry INSTANCE = new TncRegistry();

    /**
     * A concurrent map, so register and lookups can run on different threads.
     */
    private final Map<Integer, TncComponent> components = new ConcurrentHashMap<>();

    public static TncRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The host hands in its app info here before TncManager.refreshConfig(context, appId).
     */
    public TncComponent register(Context context, int appId, TncAppInfo appInfo) {
        TncComponent component = new TncComponent(appInfo, new TncConfigHandler(context, appInfo));
        components.put(appId, component);
        return component;
    }

    /**
     * An id nobody registered gets a component without app info or handler.
     */
    public TncComponent getTncComponent(int appId) {
        TncComponent component = components.get(appId);
        // The fallback is new on every call and is never stored, and its getConfigHandler returns
        // null.
        return component != null ? component : new TncComponent(null, null);
    }

    /**
     * Null for an id nobody registered.
     */
    public synchronized TncManager getTncManager(int appId, Context context) {
        TncComponent component = components.get(appId);
        if (component == null) {
            return null;
        }
        if (component.manager == null) {
            // Only the first caller's context reaches the manager; contexts passed later are
            // ignored.
            component.manager = new TncManager(context, appId);
        }
        return component.manager;
    }

    public static final class TncComponent {
        private final TncAppInfo appInfo;
        private final TncConfigHandler configHandler;
        TncManager manager;

        TncComponent(TncAppInfo appInfo, TncConfigHandler configHandler) {
            this.appInfo = appInfo;
            this.configHandler = configHandler;
        }

        public TncAppInfo getAppInfo() {
            return appInfo;
        }

        public TncConfigHandler getConfigHandler() {
            return configHandler;
        }
    }
}

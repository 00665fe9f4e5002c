/*
 * Supplies app-wide dependencies: the Android context, ids, a handler, network request objects, a
 * resource manifest and cache clearing.
 */
package app.context;

import app.data.ResourceManifest;

import android.content.Context;
import android.os.Handler;

import net.rentarex.GetRequest;
import net.rentarex.RequestClient;

public interface AppContext {
    Context getContext();
    String getAppId();
    int getPid();
    int getVersionCode();
    GetRequest getArchiveInfo();
    int getMaxRetries();
    ResourceManifest getManifest();
    int getLogLevel();
    void clearCache();
    Handler getHandler();
    RequestClient getSettings();
}

/*
 * Keeps the current TncConfig and the JSON it came from. handleConfig parses freshly fetched data
 * and saves its text under KEY_CONFIG. loadLocalConfig, which refreshLocalConfig only calls,
 * rebuilds the config from that saved text. Each call swaps in a whole new TncConfig rather than
 * changing the old one, so a reader always holds one complete config.
 */
package app.tnc;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the "data" object of a fetched config into a TncConfig (keys are TncConfig's field names;
 * absent keys keep the defaults) and keeps its text in the host's store through TncAppInfo.
 */
public class TncConfigHandler {

    static final String KEY_CONFIG = "tnc_config";

    public final Context context;
    public final TncAppInfo appInfo;
    /**
     * Volatile, so a config swapped in on one thread is seen by getConfig on another.
     */
    private volatile TncConfig config;

    public TncConfigHandler(Context context, TncAppInfo appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    /**
     * Null until a config was fetched or loaded.
     */
    public TncConfig getConfig() {
        return config;
    }

    public void handleConfig(JSONObject data) throws JSONException {
        config = parse(data);
        if (appInfo != null) {
            // Saving the full data text lets loadLocalConfig later parse exactly what was fetched;
            // without app info the config lives only in memory.
            appInfo.updateConfig(context, Collections.singletonMap(KEY_CONFIG, data.toString()));
        }
    }

    public void loadLocalConfig() throws JSONException {
        String saved = appInfo != null ? appInfo.getConfigValue(context, KEY_CONFIG, null) : null;
        // When nothing is saved or there is no app info, the current config stays as it was.
        // Malformed saved text throws JSONException before config changes.
        if (!TextUtils.isEmpty(saved)) {
            config = parse(new JSONObject(saved));
        }
    }

    public void refreshLocalConfig() throws JSONException {
        loadLocalConfig();
    }

    static TncConfig parse(JSONObject data) {
        TncConfig c = new TncConfig();
        c.localEnable = data.optBoolean("localEnable", c.localEnable);
        c.probeEnable = data.optBoolean("probeEnable", c.probeEnable);
        JSONObject filter = data.optJSONObject("hostFilter");
        if (filter != null) {
            // A map that is present replaces the default one. optInt turns values that are not
            // numbers into 0, so {"a.com": "x"} stores 0.
            c.hostFilter = new HashMap<>();
            for (Iterator<String> keys = filter.keys(); keys.hasNext(); ) {
                String key = keys.next();
                c.hostFilter.put(key, filter.optInt(key));
            }
        }
        JSONObject map = data.optJSONObject("hostMap");
        if (map != null) {
            c.hostMap = new HashMap<>();
            for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
                String key = keys.next();
                c.hostMap.put(key, map.optString(key));
            }
        }
        // optInt also accepts numeric strings: "reqTimeout": "5" gives 5, while "abc" keeps the
        // default.
        c.reqTimeout = data.optInt("reqTimeout", c.reqTimeout);
        c.reqRetryCount = data.optInt("reqRetryCount", c.reqRetryCount);
        c.reqRetryInterval = data.optInt("reqRetryInterval", c.reqRetryInterval);
        c.reqErrTimeout = data.optInt("reqErrTimeout", c.reqErrTimeout);
        c.reqErrRetryCount = data.optInt("reqErrRetryCount", c.reqErrRetryCount);
        c.reqErrRetryInterval = data.optInt("reqErrRetryInterval", c.reqErrRetryInterval);
        c.updateInterval = data.optInt("updateInterval", c.updateInterval);
        c.updateRandom = data.optInt("updateRandom", c.updateRandom);
        c.httpBlack = data.optString("httpBlack", c.httpBlack);
        return c;
    }
}

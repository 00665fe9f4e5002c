/*
 * Fetches remote app config from a list of hosts and keeps it fresh. refreshConfig and refresh use
 * stored timestamps to decide whether a fetch is due. doRefresh moves the work to a shared
 * two-thread pool and takes the updating flag so only one fetch chain runs; requestDomain then
 * tries each host's /get_domains/v4/ URL in turn until one answers with message "success".
 * applyConfig saves the refresh time in SharedPreferences and passes the data object to the
 * registered config handler. A finished chain sends status 101 or 102 through handler, and a
 * clears requesting and updating for those codes.
 */
package app.tnc;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import callback.RequestCallback;


import com.bytedance.sdk.component.utils.r;
import com.bytedance.sdk.component.utils.y;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import net.rentarex.BaseRequest;
import net.rentarex.GetRequest;
import net.rentarex.RequestClient;

import result.HttpResult;

import thread.HandlerThreadFactory;

import util.NetworkUtils;
import util.UGLog;

public class TncManager implements y.a {

    /**
     * Built lazily by getHttpClient with 10-second connect, read and write timeouts; a client
     * assigned here beforehand is used as is.
     */
    public RequestClient httpClient;
    public final Context context;
    /**
     * When true, applyAppParams adds force=1 to each domain request.
     */
    public volatile boolean forceUpdate = false;
    /**
     * Stays true until the first refreshIfExpired call, which zeroes both timestamps; while it is
     * still true, a finished fetch starts another refreshDefault.
     */
    public boolean firstLaunch = true;
    /**
     * Set by doRefreshRequest and cleared by a on 101 or 102; while it is set, refreshIfExpired
     * does nothing.
     */
    public boolean requesting = false;
    /**
     * Epoch milliseconds of the last successful fetch, loaded from SharedPreferences by
     * loadLastRefreshTime; 0 means none is recorded.
     */
    public long lastRefreshTime = 0;
    /**
     * Set whenever a doRefresh task finds the network up, even if another fetch holds updating;
     * refreshIfExpired waits 2 minutes after it.
     */
    public long lastAttemptTime = 0;

    /**
     * Result of r.c(context), fixed at construction; true selects the timed HTTP refresh path and
     * false selects the hourly local refresh path.
     */
    public final boolean inMainProcess;

    /**
     * Key for every TncRegistry lookup of this manager's app info and config handler.
     */
    public int appId = 0;

    /**
     * Held from a winning compareAndSet in doRefresh until a handles 101 or 102, or until
     * retryFirstDomain throws.
     */
    public AtomicBoolean updating = new AtomicBoolean(false);

    /**
     * Shared by all managers; setExecutor may supply it, and otherwise getExecutor creates it on
     * first use.
     */
    public static ThreadPoolExecutor executor;
    public volatile boolean initialized = false;
    public final y handler = HandlerThreadFactory.getInstance().newHandler(this, "tt-net");

    /**
     * Checked only by refreshConfig; the instance methods ignore it.
     */
    public static boolean enabled;

    public static void setEnabled(boolean v) {
        enabled = v;
    }

    public static void setExecutor(ThreadPoolExecutor threadPool) {
        executor = threadPool;
    }

    public TncManager(Context context, int appId) {
        this.context = context;
        this.inMainProcess = r.c(context);
        this.appId = appId;
    }

    /**
     * Does nothing while disabled or when the registry gives no manager; otherwise it passes true
     * to refresh when r.c(context) holds, and false through refreshDefault when it does not.
     */
    public static void refreshConfig(Context context, int appId) {
        if (!enabled) {
            return;
        }
        TncManager manager = TncRegistry.getInstance().getTncManager(appId, context);
        if (manager != null) {
            if (r.c(context)) {
                manager.refresh(true);
            } else {
                manager.refreshDefault();
            }
        }
    }

    public static ThreadPoolExecutor getExecutor() {
        // Double-checked creation of a pool with exactly 2 threads and an unbounded queue, so
        // extra tasks wait instead of adding threads; idle core threads time out after 20 seconds.
        if (executor == null) {
            synchronized (TncManager.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(2, 2, 20, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        return executor;
    }

    public final String buildDomainUrl(String host) {
        // Returns null for an empty host, otherwise the host with the https scheme (the system
        // property tnc.scheme may name another, e.g. http for a local stand-in) and the
        // /get_domains/v4/ path.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(System.getProperty("tnc.scheme", "https")).append("://");
        sb.append(host);
        sb.append("/get_domains/v4/");
        return sb.toString();
    }

    // Requests the config from the host at the given index, moving on to the next host on failure.
    public final void requestDomain(final int index) {
        String[] domains = getDomains();
        // The chain ends with 102 once index passes the last host: with hosts {a, b}, a fails,
        // index 1 tries b, b fails, and index 2 is not below length 2.
        if (domains == null || domains.length <= index) {
            sendStatus(102);
            return;
        }
        String host = domains[index];
        // An empty entry also ends the chain with 102 rather than skipping to the next host.
        if (TextUtils.isEmpty(host)) {
            sendStatus(102);
            return;
        }
        try {
            String url = buildDomainUrl(host);
            if (TextUtils.isEmpty(url)) {
                sendStatus(102);
                return;
            }
            final GetRequest request = getHttpClient().newGetRequest();
            request.setUrl(url);
            applyAppParams(request);
            // Each callback starts the next attempt itself, so hosts are tried one after another,
            // never in parallel.
            request.enqueue(new RequestCallback() {

                @Override
                public void onSuccess(BaseRequest clientRequest, HttpResult clientResponse) {
                    if (clientResponse != null && clientResponse.isSuccessful()) {
                        JSONObject json = null;
                        try {
                            String bodyStr = clientResponse.getBody();
                            json = new JSONObject(bodyStr);
                        } catch (Exception e) {
                        }
                        // Unparseable bodies, a message other than "success", and a rejected
                        // config, or one that fails to apply, all move on to the next host.
                        if (json == null) {
                            retryDomain(TncManager.this, index + 1);
                            return;
                        }
                        String message = null;
                        try {
                            message = json.getString("message");
                        } catch (Exception e) {
                        }
                        if (!"success".equals(message)) {
                            retryDomain(TncManager.this, index + 1);
                            return;
                        }
                        try {
                            // The message check already passed, so applyConfig takes its
                            // JSONObject branch; a missing data object throws and is caught below.
                            boolean applyRet = applyResponse(TncManager.this, json);
                            if (applyRet) {
                                postStatus(TncManager.this, 101);
                            } else {
                                retryDomain(TncManager.this, index + 1);
                            }
                        } catch (Exception e) {
                            retryDomain(TncManager.this, index + 1);
                        }
                    } else {
                        retryDomain(TncManager.this, index + 1);
                    }
                }

                @Override
                public void onFailure(BaseRequest clientRequest, IOException e) {
                    retryDomain(TncManager.this, index + 1);
                }
            });
        } catch(Throwable e) {
            // Failures while building or enqueuing the request are only logged here.
            UGLog.d("AppConfig", "try app config exception: " + e);
        }

    }

    public final void applyAppParams(GetRequest request) {
        if (request == null) {
            return;
        }
        Address location = null;
        if (TncRegistry.getInstance().getTncComponent(appId).getAppInfo() != null) {
            location = TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getAddress(context);
        }
        // Coordinates are sent only when both are present, and the city is URI-encoded before it
        // is added.
        if (location != null && location.hasLatitude() && location.hasLongitude()) {
            request.addQueryParam("latitude", "" + location.getLatitude());
            request.addQueryParam("longitude", "" + location.getLongitude());
            String city = location.getLocality();
            if (!TextUtils.isEmpty(city)) {
                city = Uri.encode(city);
                request.addQueryParam("city", "" + city);
            }
        }
        if (forceUpdate) {
            request.addQueryParam("force", "1");
        }

        try {
            // Below API 21 SUPPORTED_ABIS is unavailable, so CPU_ABI is used; any throw here only
            // drops the abi parameter.
            request.addQueryParam("abi", Build.VERSION.SDK_INT < 21 ? Build.CPU_ABI : Build.SUPPORTED_ABIS[0]);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        if (TncRegistry.getInstance().getTncComponent(appId).getAppInfo() != null) {
            request.addQueryParam("aid", "" + TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getAid());
            request.addQueryParam("device_platform", TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getDevicePlatform());
            request.addQueryParam("channel", TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getChannel());
            request.addQueryParam("version_code", "" + TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getVersionCode());
            request.addQueryParam("custom_info_1", TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getCustomInfo());
        }

    }

    /**
     * Returns true once the task is queued, whatever the task later does; with no network the task
     * ends without a fetch or a status.
     */
    public boolean doRefresh() {
        UGLog.d("TNCManager", "doRefresh: updating state " + updating.get());
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean confirmed = NetworkUtils.isNetworkAvailable(getContext(TncManager.this));
                if (confirmed) {
                    // The time is recorded before the lock, so a task that finds a fetch already
                    // running still pushes back the next refreshIfExpired attempt.
                    setLastAttemptTime(TncManager.this, System.currentTimeMillis());
                    // Only one task wins the false-to-true switch, and that task owns updating
                    // until the chain reports back.
                    final boolean locked = getUpdating(TncManager.this).compareAndSet(false, true);
                    if (!locked) {
                        UGLog.d("TNCManager", "doRefresh, already running");
                        return;
                    }
                    doRefreshRequest(confirmed);
                }
            }
        });
        return true;
    }

    /**
     * Static accessors let the anonymous Runnable and callback reach instance state;
     * setLastAttemptTime returns the time it stored.
     */
    public static AtomicBoolean getUpdating(TncManager tnc) {
        return tnc.updating;
    }

    public static long setLastAttemptTime(TncManager tnc, long time) {
        tnc.lastAttemptTime = time;
        return time;
    }

    public static Context getContext(TncManager tnc) {
        return tnc.context;
    }

    public static void postStatus(TncManager tnc, int type) {
        tnc.sendStatus(type);
    }
    public static boolean applyResponse(TncManager tnc, Object result) throws Exception {
        return tnc.applyConfig(result);
    }

    public static void retryDomain(TncManager tnc, int idx) {
        tnc.requestDomain(idx);
    }

    /**
     * A String body must be non-empty and carry message "success"; a JSONObject is taken as
     * already checked; null or any other type yields false.
     */
    public final boolean applyConfig(Object result) throws Exception {
        JSONObject json = null;
        if (result instanceof String) {
            String bodyStr = (String) result;
            if (TextUtils.isEmpty(bodyStr)) {
                return false;
            }
            json = new JSONObject(bodyStr);
            String message = json.getString("message");
            if (!"success".equals(message)) {
                return false;
            }
        } else if (result instanceof JSONObject) {
            json = (JSONObject) result;
        }
        if (json == null) {
            return false;
        }

        // Throws if data is absent, before anything is stored, so the saved refresh time stays
        // unchanged.
        JSONObject dataJson = json.getJSONObject("data");
        synchronized (this) {
            // Mode 0 is private; loadLastRefreshTime reads this time back when a manager
            // initializes, and apply() writes it in the background.
            SharedPreferences pref = context.getSharedPreferences("ss_app_config", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("last_refresh_time", System.currentTimeMillis());
            editor.apply();
        }
        // The result is still true when no config handler is registered.
        if (TncRegistry.getInstance().getTncComponent(appId).getConfigHandler() != null) {
            TncRegistry.getInstance().getTncComponent(appId).getConfigHandler().handleConfig(dataJson);
        }
        return true;
    }


    public final void sendStatus(int type) {
        // 101 and 102 are the only codes a acts on.
        if (handler != null) {
            handler.sendEmptyMessage(type);
        }
    }

    public synchronized void refresh(final boolean allowHttp) {
        // When inMainProcess is false, refreshHourly is scheduled only while lastRefreshTime is 0
        // or less; its first run sets that time, so later calls do nothing, and a rejected task is
        // ignored.
        if (inMainProcess) {
            refreshIfExpired(allowHttp);
        } else {
            if (lastRefreshTime <= 0) {
                try {
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            refreshHourly();
                        }
                    });
                } catch (Throwable e) {
                }
            }
        }
    }

    public final void refreshIfExpired(boolean allowHttp) {
        if (requesting) {
            return;
        }
        if (firstLaunch) {
            // Zeroing both times makes now minus 0 exceed either expiry, so the first check always
            // starts a fetch.
            firstLaunch = false;
            lastRefreshTime = 0;
            lastAttemptTime = 0;
        }
        // With allowHttp true the expiry is 360000 ms, or 6 minutes. If the last success was 10
        // minutes ago and the last attempt 1 minute ago, then 600000 > 360000 but 60000 < 120000,
        // so nothing runs unless initialized is false. With allowHttp false the expiry is 43200000
        // ms, or 12 hours.
        final long expiry = allowHttp ? 360000L : 43200000L;
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > expiry &&
                (now - lastAttemptTime > 120000L || !initialized)) {
            doRefresh();
        }
    }

    /**
     * Never returns null: missing app info or an empty host list gives an empty array.
     */
    public String[] getDomains() {
        String[] results = null;
        if (TncRegistry.getInstance().getTncComponent(appId).getAppInfo() != null) {
            results = TncRegistry.getInstance().getTncComponent(appId).getAppInfo().getHosts();
        }
        if (results == null || results.length <= 0) {
            return new String[0];
        }
        return results;
    }

    /**
     * Always returns false. With no hosts, no request is made and the refresh ends as failed (102).
     */
    public final boolean retryFirstDomain() {
        int index = 0;
        String[] domains = getDomains();
        if (domains != null && domains.length != 0) {
            requestDomain(index);
            return false;
        }
        sendStatus(102);
        return false;
    }

    public synchronized void loadLastRefreshTime() {
        // The body runs once per instance; later calls return at once.
        if (initialized) {
            return;
        }
        initialized = true;
        SharedPreferences pref = context.getSharedPreferences("ss_app_config", 0);
        long time = pref.getLong("last_refresh_time", 0);
        long current = System.currentTimeMillis();
        // A stored time later than now is clamped to now, so a future value does not push the next
        // refresh further away.
        if (time > current) {
            time = current;
        }
        lastRefreshTime = time;
        // Local config is loaded with the one-time initialization, and any exception from the
        // handler is ignored.
        try {
            if (TncRegistry.getInstance().getTncComponent(appId).getConfigHandler() != null) {
                TncRegistry.getInstance().getTncComponent(appId).getConfigHandler().loadLocalConfig();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads stored state first, then marks requesting; confirmed false sends 102 straight to
     * handler, and an exception from the host chain releases updating.
     */
    public void doRefreshRequest(boolean confirmed) {
        UGLog.d("TNCManager", "doRefresh, actual request");
        loadLastRefreshTime();
        requesting = true;
        if (!confirmed) {
            handler.sendEmptyMessage(102);
        } else {
            try {
                retryFirstDomain();
            } catch (Exception e) {
                updating.set(false);
            }
        }
    }

    /**
     * Built once and reused for every host request.
     */
    public final RequestClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new RequestClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
        }
        return httpClient;
    }

    /**
     * Refreshes the handler's local config at most once per 3600000 ms, or one hour;
     * lastRefreshTime moves forward before the call, so a failing handler is not tried again until
     * the next hour.
     */
    public synchronized void refreshHourly() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastRefreshTime > 3600000L) {
            lastRefreshTime = System.currentTimeMillis();
            try {
                if (TncRegistry.getInstance().getTncComponent(appId).getConfigHandler() != null) {
                    TncRegistry.getInstance().getTncComponent(appId).getConfigHandler().refreshLocalConfig();
                }
            } catch (Exception e) {
            }
        }
    }

    public void refreshDefault() {
        refresh(false);
    }

    public void refreshInBackground() {
        // Calls on the main thread do nothing, which keeps the SharedPreferences read and handler
        // work off that thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return;
        }
        try {
            if (inMainProcess) {
                loadLastRefreshTime();
            } else {
                refreshHourly();
            }
        } catch (Throwable e) {
        }
    }

    // 101: config loaded, 102: loading failed
    @Override
    public void a(Message msg) {
        // Success stamps lastRefreshTime; both codes clear requesting and updating, and while
        // firstLaunch is still true they start another refresh(false) round.
        switch (msg.what) {
        case 101:
            requesting = false;
            lastRefreshTime = System.currentTimeMillis();
            UGLog.d("TNCManager", "doRefresh, succ");
            if (firstLaunch) {
                refreshDefault();
            }
            updating.set(false);
            break;
        case 102:
            requesting = false;
            if (firstLaunch) {
                refreshDefault();
            }
            UGLog.d("TNCManager", "doRefresh, error");
            updating.set(false);
            break;
        default:
            break;
        }
    }
}

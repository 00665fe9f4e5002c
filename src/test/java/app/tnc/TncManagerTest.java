/*
 * Drives TncManager's config refresh against a local TncConfigServer or against hosts that refuse
 * connections. register builds a TncAppInfo whose config store is an in-memory map, enables the
 * manager, starts a refresh and returns the manager the registry holds. awaitEnd polls the
 * manager's flags until that refresh chain has ended, and config reads the TncConfig that was
 * applied, if any. Each case uses its own app id, so registry state does not carry over between
 * them.
 */
package app.tnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import app.tnc.server.TncConfigServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TncManagerTest {

    @BeforeClass
    public static void pointAtStandIn() {
        // Set once, before any test, so the manager requests plain HTTP, which the local server
        // speaks.
        System.setProperty("tnc.scheme", "http");
    }

    private static TncManager register(int appId, String... hosts) {
        Context context = RuntimeEnvironment.getApplication();
        TncRegistry.getInstance().register(context, appId, new TncAppInfo() {
            // Backs both getConfigValue and updateConfig, so values the manager saves can be read
            // back within the same registration.
            final Map<String, Object> store = new HashMap<>();

            @Override public String[] getHosts() { return hosts; }
            @Override public Address getAddress(Context c) { return null; }
            @Override public int getVersionCode() { return 7; }
            @Override public String getCustomInfo() { return "info"; }
            @Override public String getDevicePlatform() { return "android"; }
            @Override public int getAid() { return appId; }
            @Override public String getChannel() { return "test"; }
            @Override public String getConfigValue(Context c, String key, String def) {
                Object v = store.get(key);
                return v != null ? v.toString() : def;
            }
            @Override public void updateConfig(Context c, Map<String, ?> map) { store.putAll(map); }
        });
        // Enabling comes before refreshConfig so the refresh is allowed to start.
        TncManager.setEnabled(true);
        TncManager.refreshConfig(context, appId);
        return TncRegistry.getInstance().getTncManager(appId, context);
    }

    /** Waits until the refresh chain has ended (101 or 102 handled). */
    private static void awaitEnd(TncManager manager) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Keeps waiting while an update or a request is in flight, and also while lastAttemptTime
        // is still 0, so the wait cannot end before the refresh has begun. After 10 seconds it
        // gives up, and the assertion below reports a chain still running.
        while ((manager.updating.get() || manager.requesting || manager.lastAttemptTime == 0) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        assertFalse("refresh still running", manager.updating.get() || manager.requesting);
    }

    private static TncConfig config(int appId) {
        return TncRegistry.getInstance().getTncComponent(appId).getConfigHandler().getConfig();
    }

    @Test
    public void refreshReachesTncConfigThenThrottles() throws Exception {
        JSONObject data = new JSONObject().put("localEnable", true).put("reqTimeout", 25)
                .put("hostMap", new JSONObject().put("a.example", "b.example")).put("httpBlack", "x");
        try (TncConfigServer server = new TncConfigServer(data)) {
            TncManager manager = register(1, server.getHost());
            awaitEnd(manager);

            TncConfig config = config(1);
            assertTrue(config.localEnable);
            assertEquals(25, config.reqTimeout);
            assertEquals("b.example", config.hostMap.get("a.example"));
            assertEquals("x", config.httpBlack);
            // The answer has no reqRetryCount, so the applied config is expected to hold 1.
            assertEquals(1, config.reqRetryCount);
            assertTrue(manager.lastRefreshTime > 0);

            // A forced refresh right after a successful one, to check that it is throttled.
            manager.refresh(true);
            // Waiting on an empty task submitted to the manager's executor gives queued refresh
            // work a chance to run. A request count of 1 then shows that the second refresh sent
            // nothing.
            TncManager.getExecutor().submit(() -> { }).get(5, TimeUnit.SECONDS);
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void failingHostEndsTheRefreshWithoutConfig() throws Exception {
        String deadHost;
        // Opening and closing a socket on port 0 gives a loopback port with nothing listening, so
        // every request to it is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            deadHost = "127.0.0.1:" + socket.getLocalPort();
        }
        TncManager failing = register(2, deadHost);
        awaitEnd(failing);
        assertNull(config(2));
        // No refresh succeeded, so lastRefreshTime stays 0.
        assertEquals(0, failing.lastRefreshTime);

        // with no hosts at all the chain ends as failed too, instead of staying "requesting"
        TncManager hostless = register(3);
        awaitEnd(hostless);
        assertNull(config(3));

        // a host answering success without a data object: the config fails to apply, the next
        // host is tried and the chain ends instead of blocking later refreshes
        try (TncConfigServer server = new TncConfigServer(null)) {
            TncManager dataless = register(4, server.getHost());
            awaitEnd(dataless);
            assertNull(config(4));
            assertEquals(1, server.getRequestCount());
        }
    }
}

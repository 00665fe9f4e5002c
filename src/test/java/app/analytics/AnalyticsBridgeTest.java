package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.events.FirebaseEventLogger;
import app.events.NoopEventLogger;

import core.AnalyticsCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsBridgeTest {

    @Test
    public void eventLoggersReachTheListenerOfTheirOrigin() {
        AnalyticsBridge bridge = new AnalyticsBridge();
        List<String> crashlytics = new ArrayList<>();
        List<String> analytics = new ArrayList<>();
        bridge.setCrashlyticsListener((name, params) -> crashlytics.add(name + "=" + params.getString("key")));
        bridge.setAnalyticsListener((name, params) -> analytics.add(name));
        // The analytics side hands each logged event back as a message, its origin under "_o".
        AnalyticsCore core = (origin, name, params) -> {
            Bundle withOrigin = params == null ? new Bundle() : new Bundle(params);
            withOrigin.putString("_o", origin);
            Bundle message = new Bundle();
            message.putString("name", name);
            message.putBundle("params", withOrigin);
            bridge.onMessage(1, message);
        };

        Bundle params = new Bundle();
        params.putString("key", "value");
        new FirebaseEventLogger(core).logEvent("crash", params);
        new NoopEventLogger().logEvent("skipped", params);
        core.logEvent("app", "screen_view", null);
        bridge.onMessage(2, null);
        bridge.onMessage(3, new Bundle());

        assertEquals(Collections.singletonList("crash=value"), crashlytics);
        assertEquals(Arrays.asList("screen_view"), analytics);
    }
}

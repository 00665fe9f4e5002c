/*
 * Checks that AnalyticsBridge hands each logged event to the listener for its origin. Events sent
 * through FirebaseEventLogger reach the Crashlytics listener, and events logged directly on the
 * connector reach the analytics listener. Messages with id 2 and a null bundle, or id 3 and an
 * empty bundle, reach neither. A proxy connector plays the analytics side by turning each logEvent
 * into a message passed back to the bridge.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import app.events.FirebaseEventLogger;
import app.events.NoopEventLogger;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.lang.reflect.Proxy;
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
        // Records name=key so the test also sees that the params arrive intact.
        bridge.setCrashlyticsListener((name, params) -> crashlytics.add(name + "=" + params.getString("key")));
        bridge.setAnalyticsListener((name, params) -> analytics.add(name));
        // The analytics side hands each logged event back as a message, its origin under "_o".
        // Only logEvent is called on it.
        AnalyticsConnector core = (AnalyticsConnector) Proxy.newProxyInstance(AnalyticsConnector.class.getClassLoader(),
                new Class<?>[] {AnalyticsConnector.class}, (proxy, method, args) -> {
            // Arguments are read as logEvent(origin, name, params). A null params still yields a
            // bundle, so the origin can always be attached.
            String origin = (String) args[0];
            String name = (String) args[1];
            Bundle params = (Bundle) args[2];
            Bundle withOrigin = params == null ? new Bundle() : new Bundle(params);
            withOrigin.putString("_o", origin);
            Bundle message = new Bundle();
            message.putString("name", name);
            message.putBundle("params", withOrigin);
            // Id 1 carries an event, and the bridge picks the listener from the _o value inside
            // params.
            bridge.onMessageTriggered(1, message);
            return null;
        });

        Bundle params = new Bundle();
        params.putString("key", "value");
        // The logger's own origin sends crash to the Crashlytics list only.
        new FirebaseEventLogger(core).logEvent("crash", params);
        // NoopEventLogger drops the event, so skipped appears in neither list.
        new NoopEventLogger().logEvent("skipped", params);
        // Logged on the connector with origin app, which lands on the analytics listener.
        core.logEvent("app", "screen_view", null);
        // Neither of these messages adds anything to either list.
        bridge.onMessageTriggered(2, null);
        bridge.onMessageTriggered(3, new Bundle());

        assertEquals(Collections.singletonList("crash=value"), crashlytics);
        assertEquals(Arrays.asList("screen_view"), analytics);
    }
}

/*
 * Stand-in for Firebase's analytics connector (not served here): the analytics side that the
 * Crashlytics event loggers write to and whose messages AnalyticsBridge receives.
 * Only the called members.
 */
package core;

import android.os.Bundle;

public interface AnalyticsCore {

    void logEvent(String origin, String name, Bundle params);

    interface MessageListener {
        void onMessage(int code, Bundle bundle);
    }
}

package http.system;

import http.core.Call2;
import http.core.Dispatcher;
import http.core.HttpClient;
import http.core.Request2;

import android.text.TextUtils;

public class SystemHttpClient extends HttpClient {

    /**
     * Each client owns its own dispatcher, so the request limit applies per client.
     */
    public SystemDispatcher dispatcher = new SystemDispatcher();

    public SystemHttpClient(HttpClient.ClientBuilder builder) {
        super(builder);
    }

    @Override
    public Call2 newCall(Request2 request2) {
        request2.setClient(this);
        // Returns null instead of a call when the URL is missing or empty. Only accepted calls
        // join the running list.
        if (request2.getUrl() == null || request2.getUrl().url() == null
                || TextUtils.isEmpty(request2.getUrl().url().toString())) {
            return null;
        }

        Call2 call = new RealCall(request2, dispatcher);
        dispatcher.getRunningCalls().add(call);
        return call;
    }

    @Override
    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}

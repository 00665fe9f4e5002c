/*
 * A client that creates RealCalls bound to its own SystemDispatcher and registers each one in that
 * dispatcher's running list.
 */
package http.system;

import http.core.Call;
import http.core.Dispatcher;
import http.core.HttpClient;
import http.core.Request;

import android.text.TextUtils;

public class SystemHttpClient extends HttpClient {

    public SystemDispatcher dispatcher = new SystemDispatcher();

    public SystemHttpClient(HttpClient.ClientBuilder builder) {
        super(builder);
    }

    @Override
    public Call newCall(Request request) {
        // The client is attached before the URL check, so a request rejected with null still holds
        // this client.
        request.setClient(this);
        if (request.getUrl() == null || request.getUrl().url() == null
                || TextUtils.isEmpty(request.getUrl().url().toString())) {
            return null;
        }

        Call call = new RealCall(request, dispatcher);
        dispatcher.getRunningCalls().add(call);
        return call;
    }

    @Override
    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}

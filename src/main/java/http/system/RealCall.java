/*
 * Runs one request over HttpURLConnection, either on the caller's thread through execute or on the
 * dispatcher's executor through enqueue. execute moves the call from the running list to the ready
 * list and returns null when the combined count passes the limit or the call is canceled.
 * Otherwise it sends the request directly, or through the client's interceptors ending in
 * performRequest. performRequest builds the connection from headers, timeouts, method and body,
 * and removes the call from the ready list however it ends.
 */
package http.system;

import http.core.Call;
import http.core.Callback;
import http.core.Dispatcher;
import http.core.Interceptor;
import http.core.Request;
import http.core.RequestBody;
import http.core.Response;

import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RealCall implements Call {

    public Request originalRequest;
    public AtomicBoolean canceled = new AtomicBoolean(false);
    public Dispatcher dispatcher;

    public RealCall(Request originalRequest, Dispatcher dispatcher) {
        this.originalRequest = originalRequest;
        this.dispatcher = dispatcher;
    }

    /**
     * The clone shares the request and dispatcher but gets its own uncanceled flag. Unlike calls
     * from SystemHttpClient.newCall, it is not added to the running list.
     */
    @Override
    public Call clone() {
        return new RealCall(originalRequest, dispatcher);
    }

    public Response performRequest(Request request) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()
                    .url().toString()).openConnection();
            if (request.getHeaders() != null && request.getHeaders().size() > 0) {
                for (Map.Entry<String, List<String>> item : request.getHeaders().entrySet()) {
                    for (String itemValue : item.getValue()) {
                        connection.addRequestProperty(item.getKey(), itemValue);
                    }
                }
            }

            if (request.client != null) {
                if (request.client.connectTimeoutUnit != null) {
                    connection.setConnectTimeout((int) request.client.connectTimeoutUnit
                            .toMillis(request.client.connectTimeout));
                }
                if (request.client.readTimeoutUnit != null) {
                    connection.setReadTimeout((int) request.client.readTimeoutUnit
                            .toMillis(request.client.readTimeout));
                }
            }

            // A request without a body is always sent as GET, whatever its method says; with a
            // body, the request's own method is used.
            if (request.getBody() == null) {
                connection.setRequestMethod("GET");

            } else {
                // The body's content type is added only when the original request has no
                // Content-Type header of its own.
                if (!hasContentType() && request.getBody().contentType != null) {
                    connection.addRequestProperty("Content-Type", request.getBody().contentType.getValue());
                }
                connection.setRequestMethod(request.getMethod());
                // Only POST writes a body; other methods with a body get their method set but
                // write nothing. String bodies use getBytes with the platform default charset, and
                // an empty body writes nothing.
                if ("POST".equalsIgnoreCase(request.getMethod())) {
                    connection.setDoOutput(true);
                    OutputStream os = connection.getOutputStream();
                    if (isByteArrayBody(request.getBody())) {
                        os.write(request.getBody().bytes);
                    } else if (isStringBody(request.getBody())) {
                        os.write(request.getBody().getContent().getBytes());
                    }
                    os.flush();
                    os.close();
                }
            }
            connection.connect();
            // getResponseCode makes the connection send the request and read the status line, so a
            // cancel during that exchange is seen before a response object is built.
            connection.getResponseCode();
            // A canceled call returns null rather than throwing, which enqueue reports as a
            // "response is null" failure.
            if (canceled.get()) {
                connection.disconnect();
                return null;
            }
            return new SystemResponse(connection, request);
        } catch (Exception e) {
            if (connection != null) {
                connection.disconnect();
            }
            throw new IOException(e.getMessage());
        } finally {
            // Runs on success, cancel and failure alike, so the call is out of the ready list once
            // performRequest returns or throws.
            dispatcher.getReadyCalls().remove(this);
        }

    }

    /**
     * True only when the original request is a POST and its body is of byte-array type with at
     * least one byte; a zero-length array writes nothing.
     */
    public final boolean isByteArrayBody(RequestBody body) {
        if (body == null || originalRequest == null) {
            return false;
        }
        if (!"POST".equalsIgnoreCase(originalRequest.getMethod())) {
            return false;
        }
        if (body.type != RequestBody.BodyType.BYTE_ARRAY_TYPE) {
            return false;
        }
        if (body.bytes == null || body.bytes.length <= 0) {
            return false;
        }

        return true;
    }


    public final boolean isStringBody(RequestBody body) {
        if (body == null || originalRequest == null) {
            return false;
        }
        if (!"POST".equalsIgnoreCase(originalRequest.getMethod())) {
            return false;
        }
        if (body.type != RequestBody.BodyType.STRING_TYPE) {
            return false;
        }
        if (TextUtils.isEmpty(body.getContent())) {
            return false;
        }

        return true;
    }

    @Override
    public void enqueue(final Callback callback) {
        dispatcher.getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = execute();
                    if (response == null) {
                        callback.onFailure(RealCall.this, new IOException("response is null"));
                    } else {
                        callback.onResponse(RealCall.this, response);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(RealCall.this, e);
                }
            }
        });
    }

    public final boolean hasContentType() {
        if (originalRequest.getHeaders() == null) {
            return false;
        }

        return originalRequest.getHeaders().containsKey("Content-Type");
    }

    @Override
    public Response execute() throws IOException {
        // move the call to the ready list, then give up if the request limit is exceeded or it was canceled
        dispatcher.getRunningCalls().remove(this);
        dispatcher.getReadyCalls().add(this);
        // The call has just entered the ready list, so it counts itself. Example: with a limit of
        // 64, 60 running and 5 ready (this one included) gives 65, which is above 64, so the call
        // is removed again and null is returned.
        if (dispatcher.getRunningCalls().size() + dispatcher.getReadyCalls().size() > dispatcher.getMaxRequests()
                || canceled.get()) {
            dispatcher.getReadyCalls().remove(this);
            return null;
        }
        try {
            if (originalRequest.client == null
                    || originalRequest.client.interceptors == null
                    || originalRequest.client.interceptors.size() <= 0) {
                return performRequest(originalRequest);
            }

            // Copying keeps the appended final interceptor out of the client's shared list, so it
            // is not added again on the next call.
            List<Interceptor> interceptorList = new ArrayList<>(originalRequest.client.interceptors);
            interceptorList.add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return performRequest(chain.getRequest());
                }
            });

            // The first interceptor starts the chain; the appended one, always last, sends
            // whatever request reaches it through performRequest.
            Interceptor interceptor = interceptorList.get(0);
            Interceptor.Chain chain = new RealInterceptorChain(interceptorList, originalRequest);
            return interceptor.intercept(chain);
        } catch (Throwable e) {
            throw new IOException(e.getMessage());
        }
    }

}

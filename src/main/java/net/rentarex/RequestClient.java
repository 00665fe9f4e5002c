/*
 * Wraps one HttpClient built from a nested builder that forwards the timeouts to
 * HttpClient.ClientBuilder. The client is built once, in the constructor, and shared by every
 * GetRequest handed out.
 */
package net.rentarex;

import http.core.HttpClient;

import java.util.concurrent.TimeUnit;

/**
 * A client with its timeouts that hands out request executors bound to it.
 */
public class RequestClient {

    public final HttpClient httpClient;

    /**
     * Package-private, so instances come only through Builder.build().
     */
    RequestClient(Builder builder) {
        this.httpClient = builder.clientBuilder.build();
    }

    public GetRequest newGetRequest() {
        return new GetRequest(httpClient);
    }

    public static final class Builder {
        final HttpClient.ClientBuilder clientBuilder = new HttpClient.ClientBuilder();

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            clientBuilder.connectTimeout(timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            clientBuilder.readTimeout(timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            clientBuilder.writeTimeout(timeout, unit);
            return this;
        }

        public RequestClient build() {
            return new RequestClient(this);
        }
    }
}

/*
 * Holds a client's connect, read and write timeouts with their units, plus its interceptor list,
 * all taken from a ClientBuilder at construction. The builder starts each timeout at 10,000
 * milliseconds. Its setters return the builder itself, so calls can be chained, and build hands
 * the builder to ClientFactory to make the client. newBuilder goes the other way and seeds a fresh
 * builder from an existing client's timeouts. Subclasses supply call creation and the dispatcher.
 */
package http.core;

import http.factory.ClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class HttpClient implements Cloneable{
    public long connectTimeout;
    public TimeUnit connectTimeoutUnit;
    public long readTimeout;
    public TimeUnit readTimeoutUnit;
    public long writeTimeout;
    public TimeUnit writeTimeoutUnit;
    public List<Interceptor> interceptors;

    /**
     * The interceptors field takes the builder's own list object, not a copy, so interceptors
     * added to that builder later also appear in this client.
     */
    public HttpClient(ClientBuilder builder){
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.interceptors = builder.interceptors;
        this.connectTimeoutUnit = builder.connectTimeoutUnit;
        this.readTimeoutUnit = builder.readTimeoutUnit;
        this.writeTimeoutUnit = builder.writeTimeoutUnit;
        this.interceptors = builder.interceptors;
    }

    public ClientBuilder newBuilder(){
        return new ClientBuilder(this);
    }

    public abstract Call newCall(Request request);

    public abstract Dispatcher getDispatcher();


    public static final class ClientBuilder {
        public long connectTimeout = 10_000L;
        public TimeUnit connectTimeoutUnit = TimeUnit.MILLISECONDS;
        public long readTimeout = 10_000L;
        public TimeUnit readTimeoutUnit = TimeUnit.MILLISECONDS;
        public long writeTimeout = 10_000L;
        public TimeUnit writeTimeoutUnit = TimeUnit.MILLISECONDS;

        public final List<Interceptor> interceptors = new ArrayList<>();

        public ClientBuilder() {
        }

        public ClientBuilder(String name) {
        }

        /**
         * Copies only the six timeout fields; the new builder starts with its own empty
         * interceptor list.
         */
        public ClientBuilder(HttpClient client) {
            this.connectTimeout = client.connectTimeout;
            this.connectTimeoutUnit = client.connectTimeoutUnit;
            this.readTimeout = client.readTimeout;
            this.readTimeoutUnit = client.readTimeoutUnit;
            this.writeTimeout = client.writeTimeout;
            this.writeTimeoutUnit = client.writeTimeoutUnit;
        }

        /**
         * RealCall converts to milliseconds and narrows to int. With a null unit, this timeout is
         * not set.
         */
        public ClientBuilder connectTimeout(long connectTimeout, TimeUnit connectTimeoutUnit) {
            this.connectTimeout = connectTimeout;
            this.connectTimeoutUnit = connectTimeoutUnit;
            return this;
        }

        /**
         * Interceptors stay in the order they were added, and RealCall copies the list in that
         * order before appending its own final interceptor.
         */
        public ClientBuilder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public HttpClient build() {
            HttpClient client= ClientFactory.create(this);
            return client;
        }

        public ClientBuilder readTimeout(long readTimeout, TimeUnit readTimeoutUnit) {
            this.readTimeout = readTimeout;
            this.readTimeoutUnit = readTimeoutUnit;
            return this;
        }

        public ClientBuilder writeTimeout(long writeTimeout, TimeUnit writeTimeoutUnit) {
            this.writeTimeout=writeTimeout;
            this.writeTimeoutUnit = writeTimeoutUnit;
            return this;
        }
    }
}

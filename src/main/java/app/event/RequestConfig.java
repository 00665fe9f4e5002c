/*
 * Holds the settings for the request and event machinery: a timeout, a retry count, a listener, a
 * cache, a log switch, a log fetcher and several executors. Values are usually gathered in the
 * nested Builder through chained setters. build() then copies them onto a new RequestConfig
 * through the static setters at the bottom of the class. All fields are public and mutable, so any
 * holder can still change a built config.
 */
package app.event;

import app.dbcache.AppConfig;

import app.logging.LogFetcher;

import executor.RequestExecutor;

/**
 * 配置信息。
 *
 */
public class RequestConfig {

    /**
     * A config made with the bare constructor keeps 200 ms. One made by Builder gets the builder's
     * default of 5000 ms unless setTimeoutMs overrides it.
     */
    public int timeoutMs = 200;
    public EventConfig requestListener;
    public AppConfig cache;
    /**
     * Ten retries by default, the same default that Builder uses.
     */
    public int retryCount = 10;
    public RequestExecutor networkExecutor;
    public RequestExecutor diskExecutor;
    public RequestExecutor callbackExecutor;
    public RequestExecutor decodeExecutor;
    public boolean logEnabled;
    public LogFetcher converter;

    public EventConfig getRequestListener() {
        return requestListener;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public AppConfig getCache() {
        return cache;
    }

    public RequestExecutor getCallbackExecutor() {
        return callbackExecutor;
    }

    public RequestExecutor getNetworkExecutor() {
        return networkExecutor;
    }

    public RequestExecutor getDiskExecutor() {
        return diskExecutor;
    }

    public LogFetcher getConverter() {
        return converter;
    }

    public RequestExecutor getDecodeExecutor() {
        return decodeExecutor;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Leaves every field at its declared default: a 200 ms timeout, 10 retries, logging off and
     * null for every object reference.
     */
    public RequestConfig() {

    }

    /**
     * Collects settings through setters that return this, so calls can be chained, e.g. new
     * Builder().setTimeoutMs(3000).setRetryCount(3).build().
     */
    public static class Builder {
        /**
         * Builder defaults are a 5000 ms timeout and 10 retries. All object fields start as null
         * and logging starts off.
         */
        public int timeoutMs = 5000;
        public int retryCount = 10;
        public EventConfig requestListener;
        public AppConfig cache;
        public RequestExecutor networkExecutor;
        public RequestExecutor diskExecutor;
        public RequestExecutor callbackExecutor;
        public boolean logEnabled;
        public LogFetcher converter;

        public Builder() {

        }

        /**
         * 设置转换器
         *
         * @param converter 转换器
         * @return Builder
         */
        public Builder setConverter(LogFetcher converter) {
            this.converter = converter;
            return this;
        }

        /**
         * 设置日志可用  默认 false
         *
         * @param logEnabled 能否输出
         * @return Builder
         */
        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /**
         * 设置时间  默认5s
         *
         * @param timeoutMs 超时时间
         * @return Builder
         */
        public Builder setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        /**
         * 设置重试次数  默认10次
         *
         * @param retryCount 重试次数
         * @return Builder
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * 设置请求监听
         *
         * @return Builder
         */
        public Builder setRequestListener(EventConfig requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        /**
         * 设置全局缓存
         */
        public Builder setCache(AppConfig cache) {
            this.cache = cache;
            return this;
        }

        /**
         * 设置异步任务执行器
         */
        public Builder setNetworkExecutor(RequestExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }

        public Builder setDiskExecutor(RequestExecutor diskExecutor) {
            this.diskExecutor = diskExecutor;
            return this;
        }

        public Builder setCallbackExecutor(RequestExecutor executor){
            this.callbackExecutor = executor;
            return this;
        }

        /**
         * Creates a fresh config on each call and copies each builder field into it, so one
         * Builder can produce several configs. Those configs share only the object references. A
         * field never set on the builder arrives with its builder default.
         */
        public RequestConfig build() {
            RequestConfig config = new RequestConfig();
            RequestConfig.setConverter(config, converter);
            RequestConfig.setNetworkExecutor(config, networkExecutor);
            RequestConfig.setDiskExecutor(config, diskExecutor);
            RequestConfig.setCallbackExecutor(config,callbackExecutor);
            RequestConfig.setLogEnabled(config, logEnabled);
            RequestConfig.setRequestListener(config, requestListener);
            RequestConfig.setCache(config, cache);
            RequestConfig.setRetryCount(config, retryCount);
            RequestConfig.setTimeoutMs(config, timeoutMs);
            return config;
        }


    }

    /**
     * Each static setter writes one field of the given config and returns the value it stored, so
     * the call can also be used as an expression.
     */
    public static LogFetcher setConverter(RequestConfig config, LogFetcher converter) {
        config.converter = converter;
        return converter;
    }

    public static boolean setLogEnabled(RequestConfig config, boolean logEnabled) {
        config.logEnabled = logEnabled;
        return logEnabled;
    }

    public static EventConfig setRequestListener(RequestConfig config, EventConfig requestListener) {
        config.requestListener = requestListener;
        return requestListener;
    }

    public static int setTimeoutMs(RequestConfig config, int timeoutMs) {
        config.timeoutMs = timeoutMs;
        return timeoutMs;
    }

    public static int setRetryCount(RequestConfig config, int retryCount) {
        config.retryCount = retryCount;
        return retryCount;
    }

    public static AppConfig setCache(RequestConfig config, AppConfig cache) {
        config.cache = cache;
        return cache;
    }


    public static RequestExecutor setNetworkExecutor(RequestConfig config, RequestExecutor networkExecutor) {
        config.networkExecutor = networkExecutor;
        return networkExecutor;
    }

    public static RequestExecutor setDiskExecutor(RequestConfig config, RequestExecutor executor) {
        config.diskExecutor = executor;
        return executor;
    }

    public static RequestExecutor setCallbackExecutor(RequestConfig config, RequestExecutor executor) {
        config.callbackExecutor = executor;
        return executor;
    }
}

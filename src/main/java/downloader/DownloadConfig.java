/*
 * Settings for the download manager, made through a Builder whose setters each store one value and
 * return the builder for chaining. build copies every builder value into final fields, so builder
 * changes made afterwards never reach a built config. Only the context is passed up front; the
 * other values start as null, 0 or false, except the strategy, which starts as
 * DownloadStrategy.DEFAULT. useSegmentedDownload is the one field outside the builder, and it
 * stays assignable.
 */
package downloader;

import android.app.Application;
import android.content.Context;

import strategy.DownloadStrategy;

/** Settings of the download manager (VideoDownloadManager), built once at start-up. */
public final class DownloadConfig {
    public final Context context;
    public final String downloadPath;
    public final String cachePath;
    /**
     * Milliseconds, as the builder's parameter names say. Unset values stay 0, and nothing checks
     * their range.
     */
    public final int connectTimeout;
    public final int readTimeout;
    public final DownloadStrategy strategy;
    public final boolean logEnabled;
    public final boolean wifiOnly;
    public final boolean resumeEnabled;
    public final boolean notifyEnabled;
    public final Application application;
    /** Read by the download task; nothing turns it on. */
    public boolean useSegmentedDownload;

    /**
     * Private, so a config exists only through Builder.build.
     */
    private DownloadConfig(Builder builder) {
        context = builder.context;
        downloadPath = builder.downloadPath;
        cachePath = builder.cachePath;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        strategy = builder.strategy;
        logEnabled = builder.logEnabled;
        wifiOnly = builder.wifiOnly;
        resumeEnabled = builder.resumeEnabled;
        notifyEnabled = builder.notifyEnabled;
        application = builder.application;
    }

    public static final class Builder {
        /**
         * Fixed by the Builder constructor with no setter to replace it; null is not rejected.
         */
        private final Context context;
        private String downloadPath;
        private String cachePath;
        private int connectTimeout;
        private int readTimeout;
        private DownloadStrategy strategy = DownloadStrategy.DEFAULT;
        private boolean logEnabled;
        private boolean wifiOnly;
        private boolean resumeEnabled;
        private boolean notifyEnabled;
        private Application application;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder downloadPath(String path) {
            downloadPath = path;
            return this;
        }

        public Builder cachePath(String path) {
            cachePath = path;
            return this;
        }

        public Builder connectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        /**
         * Passing null drops the DEFAULT strategy, and nothing restores it.
         */
        public Builder strategy(DownloadStrategy value) {
            strategy = value;
            return this;
        }

        public Builder logEnabled(boolean value) {
            logEnabled = value;
            return this;
        }

        public Builder wifiOnly(boolean value) {
            wifiOnly = value;
            return this;
        }

        public Builder resumeEnabled(boolean value) {
            resumeEnabled = value;
            return this;
        }

        public Builder notifyEnabled(boolean value) {
            notifyEnabled = value;
            return this;
        }

        public Builder application(Application value) {
            application = value;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one builder can produce several
         * configs that differ.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}

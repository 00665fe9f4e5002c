/*
 * Carries no settings at all: defaults returns the same builder, and build makes an empty config.
 */
package http.core;

/**
 * Per-request settings passed along with a request. The request carries it; nothing in the
 * exchange reads it.
 */
public final class HttpClientConfig {

    HttpClientConfig(Builder builder) {
    }

    public static final class Builder {

        public Builder defaults() {
            return this;
        }

        public HttpClientConfig build() {
            return new HttpClientConfig(this);
        }
    }
}

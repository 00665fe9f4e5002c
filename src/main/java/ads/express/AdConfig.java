/*
 * Holds the settings for one ad render, filled in through a nested Builder whose setters chain and
 * whose build() copies the values into a new AdConfig. The constructor reads the builder through
 * its static accessors. The JSON payload may be assigned directly or loaded lazily from a
 * JsonSource the first time getJson is called, after which it is cached. Components read the
 * VideoController from here to drive playback while binding and handling events.
 */
package ads.express;

import java.util.Map;

import org.json.JSONObject;

public class AdConfig {
    /**
     * Cached payload; null means it has not been supplied yet, and getJson then tries jsonSource.
     */
    public JSONObject json;
    /**
     * Consulted by getJson only while json is still null.
     */
    public JsonSource jsonSource;
    public String tag;
    /**
     * Shared with the components, which call playback methods on it during bind and event handling
     * without a null check, so it must be set before bind.
     */
    public VideoController controller;
    public int timeout;
    public boolean enabled;
    public long duration;
    public int level;
    public Map<String, String> params;
    public int mode;
    public boolean clickable;
    public String label;
    /**
     * These four values come from builder fields that have no setter, so they stay zero unless the
     * builder's public fields are assigned directly.
     */
    public int width, height;
    public int index;
    public int retries;
    public double ratio;
    public int offset;
    /**
     * True unless the builder turned it off, since the builder's default is true.
     */
    public boolean autoplay;

    /**
     * Takes each value through the Builder's static accessors; params is stored by reference, so
     * changes made to that map through the builder's reference show up here too.
     */
    public AdConfig(Builder builder) {
        this.json = Builder.getJson(builder);
        this.jsonSource = Builder.getJsonSource(builder);
        this.tag = Builder.getTag(builder);
        this.controller = Builder.getController(builder);
        this.timeout = Builder.getTimeout(builder);
        Builder.getNote(builder);
        Builder.getHint(builder);
        Builder.getFooter(builder);
        this.enabled = Builder.isEnabled(builder);
        Builder.getPriority(builder);
        this.duration = Builder.getDuration(builder);
        this.level = Builder.getLevel(builder);
        Builder.getExtra(builder);
        this.params = Builder.getParams(builder);
        this.mode = Builder.getMode(builder);
        this.clickable = Builder.isClickable(builder);
        this.label = Builder.getLabel(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.index = Builder.getIndex(builder);
        this.retries = Builder.getRetries(builder);
        Builder.getSubtitle(builder);
        this.ratio = Builder.getRatio(builder);
        this.offset = Builder.getOffset(builder);
        this.autoplay = Builder.isAutoplay(builder);
    }

    /**
     * Mutable collector for the settings; build() may be called repeatedly, each call producing a
     * new AdConfig from the builder's current values.
     */
    public static class Builder {
        public String tag;
        public VideoController controller;
        public int timeout;
        public String note;
        public String hint;
        public String footer;
        public boolean enabled;
        public int priority;
        public long duration;
        public int level;
        public String extra;
        public Map<String, String> params;
        public int mode;
        public String label;
        public boolean clickable;
        public int width, height;
        public int index;
        public int retries;
        public String subtitle;
        public double ratio;
        public int offset;
        /**
         * Defaults to true, unlike the other primitives, which start at Java's zero values.
         */
        public boolean autoplay = true;
        /**
         * No setter exists for json; assign it directly, or leave it null so AdConfig loads it
         * from jsonSource.
         */
        public JSONObject json;
        public JsonSource jsonSource;

        /**
         * Static accessors used by the AdConfig constructor; each returns the named field of the
         * given builder.
         */
        public static JSONObject getJson(Builder builder) {
            return builder.json;
        }

        public static JsonSource getJsonSource(Builder builder) {
            return builder.jsonSource;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static VideoController getController(Builder builder) {
            return builder.controller;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static String getNote(Builder builder) {
            return builder.note;
        }

        public static String getHint(Builder builder) {
            return builder.hint;
        }

        public static String getFooter(Builder builder) {
            return builder.footer;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static long getDuration(Builder builder) {
            return builder.duration;
        }

        public static int getLevel(Builder builder) {
            return builder.level;
        }

        public static String getExtra(Builder builder) {
            return builder.extra;
        }

        /**
         * Returns a raw Map, which the constructor assigns to a Map<String, String> field through
         * an unchecked conversion.
         */
        public static Map getParams(Builder builder) {
            return builder.params;
        }

        public static int getMode(Builder builder) {
            return builder.mode;
        }

        public static boolean isClickable(Builder builder) {
            return builder.clickable;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getIndex(Builder builder) {
            return builder.index;
        }

        public static int getRetries(Builder builder) {
            return builder.retries;
        }

        public static String getSubtitle(Builder builder) {
            return builder.subtitle;
        }

        public static double getRatio(Builder builder) {
            return builder.ratio;
        }

        public static int getOffset(Builder builder) {
            return builder.offset;
        }

        public static boolean isAutoplay(Builder builder) {
            return builder.autoplay;
        }

        /**
         * Each setter stores its argument unchanged and returns this builder so calls can be
         * chained.
         */
        public Builder setJsonSource(JsonSource jsonSource) {
            this.jsonSource = jsonSource;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setController(VideoController controller) {
            this.controller = controller;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setNote(String note) {
            this.note = note;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Builder setRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
            return this;
        }

        /**
         * Later setter calls do not change configs already built, except through objects they
         * share, such as params or the controller.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }

    /**
     * Returns the stored map itself, the same object the builder was given.
     */
    public Map<String, String> getParams() {
        return this.params;
    }

    public double getRatio() {
        return this.ratio;
    }

    public int getRetries() {
        return this.retries;
    }

    /**
     * The first call with json unset asks jsonSource and caches the answer; a null answer leaves
     * json null, so the next call asks again. With neither set, it returns null.
     */
    public JSONObject getJson() {
        if (this.json == null && this.jsonSource != null) {
            this.json = this.jsonSource.loadJson();
        }
        return this.json;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getOffset() {
        return this.offset;
    }

    public long getDuration() {
        return this.duration;
    }

    public boolean isAutoplay() {
        return this.autoplay;
    }

    public String getLabel() {
        return this.label;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getIndex() {
        return this.index;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Both components dereference this inside bind and their listeners, so a null controller fails
     * there.
     */
    public VideoController getController() {
        return this.controller;
    }

    public int getMode() {
        return this.mode;
    }

    public int getLevel() {
        return this.level;
    }
}

/*
 * Runs a two-string transformation: each input goes through StringFormatter.format with 0 as its
 * second argument, and both results go to one shared TextTransformer, whose output is returned.
 * decode and transform just delegate to transformPair.
 */
package app.config;

import formatting.StringFormatter;
import transform.TextTransformer;

public final class StringHelper {
    public static final TextTransformer transformer = new TextTransformer();

    public static String transformPair(String input, String first) {
        return transformer.transform(StringFormatter.format(input, 0), StringFormatter.format(first, 0));
    }

    /** The same call under the names its other callers use. */
    public static String decode(String input, String first) {
        return transformPair(input, first);
    }

    public static String transform(String input, String first) {
        return transformPair(input, first);
    }
}

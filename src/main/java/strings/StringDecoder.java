/*
 * decode passes both arguments unchanged to StringHelper.transformPair and returns its result.
 */
package strings;

import app.config.StringHelper;

/** The hidden-literal call under another name. */
public final class StringDecoder {
    public static String decode(String input, String first) {
        return StringHelper.transformPair(input, first);
    }
}

/*
 * Passes both arguments unchanged to StringHelper.transformPair and returns its result.
 */
package app.config;

/** The hidden-literal call under another name. */
public final class StringObfuscator {
    public static String obfuscate(String input, String first) {
        return StringHelper.transformPair(input, first);
    }
}

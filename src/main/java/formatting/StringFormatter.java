/*
 * format returns text unchanged and never reads flags.
 */
package formatting;

/** The first step of the hidden-literal call: hands the hidden text back as it is. */
public final class StringFormatter {
    public static String format(String text, int flags) {
        return text;
    }
}

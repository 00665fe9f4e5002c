/*
 * transform returns text unchanged and never reads key.
 */
package transform;

/** The last step of the hidden-literal call: hands the hidden text back as it is. */
public class TextTransformer {
    public String transform(String text, String key) {
        return text;
    }
}

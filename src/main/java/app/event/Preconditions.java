/*
 * Argument checks that turn a null value into an IllegalArgumentException carrying the caller's
 * message.
 */
package app.event;

public class Preconditions {

    public static void checkNotNull(Object obj, String errorMessage) {
        if (obj == null) {
            throwIllegalArgument(errorMessage);
            throw null;
        }
    }

    public static void throwIllegalArgument(String reference) {
        throw new IllegalArgumentException(reference);
    }
}

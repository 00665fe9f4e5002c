package app.state;

/**
 * Process-wide state of the media cache. The level selects the rule for remote video metadata:
 * 2 asks for Android 8 (API 26) or later, any other level for preload mode 1.
 */
public class AppState {
    public static volatile int level;

    public static int getLevel() {
        return level;
    }
}

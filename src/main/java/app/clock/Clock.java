package app.clock;

public interface Clock {
    /**
     * @return the current time, in milliseconds.
     */
    long now();
}

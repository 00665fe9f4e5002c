/*
 * Gives a Runnable a fixed name set at construction; subclasses supply run.
 */
package task;

/**
 * A task with a name, for executors.
 */
public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }
}

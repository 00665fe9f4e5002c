/*
 * Receives each message a WeakHandler delivers, on that handler's looper thread.
 */
package app.util;

import android.os.Message;

/**
 * Receives the messages of a WeakHandler.
 */
public interface MessageListener {
    void handleMsg(Message msg);
}

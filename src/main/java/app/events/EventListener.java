package app.events;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * A listener for analytics events.
 */
public interface EventListener {

    /**
     * Called when an analytics event occurs.
     *
     * @param name   The name of the event.
     * @param params The parameters of the event.
     */
    void onEvent(@NonNull String name, @NonNull Bundle params);
}

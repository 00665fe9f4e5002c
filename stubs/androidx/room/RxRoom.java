/* Stand-in for room-rxjava2's RxRoom (no room-rxjava2 for Room 2.1-2.7 is served): the one call the DAO makes. */
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {
    /** A Single that runs the query when subscribed; an empty result is an error, as in room-rxjava2. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            T value = callable.call();
            if (value == null) {
                emitter.tryOnError(new EmptyResultSetException("Query returned empty result set."));
            } else {
                emitter.onSuccess(value);
            }
        });
    }
}

/*
 * Callback given a Registrar so an implementation can register typed consumers.
 */
package app.dispatch;

import androidx.annotation.NonNull;

public interface Visitor {
    void visit(@NonNull Registrar<?> param);
}

/*
 * execute blocks until the Response or an IOException; enqueue reports through a Callback instead;
 * clone is retyped to return Call.
 */
package http.core;

import java.io.IOException;

/**
 * One prepared request: run it now with execute(), or later on the dispatcher with enqueue().
 */
public interface Call extends Cloneable {

    Response execute() throws IOException;

    void enqueue(Callback callback);

    Call clone();
}

package http.core;

import java.io.IOException;

/**
 * One prepared request: run it now with execute(), or later on the dispatcher with enqueue().
 */
public interface Call2 extends Cloneable {

    Response2 execute() throws IOException;

    void enqueue(Callback2 callback);

    Call2 clone();
}

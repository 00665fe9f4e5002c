package http.core;

import java.io.IOException;

public interface Interceptor {

    /**
     * Runs in list order. RealCall appends a final interceptor that performs the request.
     */
    Response2 intercept(Chain chain) throws IOException;

    interface Chain {


        /**
         * Returns the request currently being executed.
         */
        Request2 getRequest();

        Response2 proceed(Request2 request2) throws IOException;
    }
}

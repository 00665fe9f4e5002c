/*
 * Defines a hook that receives a chain, can read or replace its request, and returns a response
 * through proceed.
 */
package http.core;

import java.io.IOException;

public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {


        /**
         * Returns the request currently being executed.
         */
        Request getRequest();

        Response proceed(Request request) throws IOException;
    }
}

/*
 * Performs one blocking request, returning an HttpResponse or throwing IOException.
 */
package app.network;

import java.io.IOException;

public interface NetworkStack {
    HttpResponse performRequest(NetworkRequest networkRequest) throws IOException;
}

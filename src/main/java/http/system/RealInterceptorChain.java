/*
 * Runs a list of interceptors in order, handing each one a chain that knows its own position. The
 * caller calls interceptor 0 itself with the chain the public constructor builds at index 0. Every
 * proceed() then makes a fresh chain one step on and passes along the request it was given, so any
 * step may swap the request.
 */
package http.system;

import http.core.Interceptor;
import http.core.Request;
import http.core.Response;

import java.io.IOException;
import java.util.List;

/**
 * The chain handed to the interceptor at index: proceed() runs the next one with the given request.
 */
public class RealInterceptorChain implements Interceptor.Chain {

    public final List<Interceptor> interceptors;
    public final Request request;
    public final int index;

    public RealInterceptorChain(List<Interceptor> interceptors, Request request) {
        this(interceptors, request, 0);
    }

    RealInterceptorChain(List<Interceptor> interceptors, Request request, int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public Response proceed(Request request) throws IOException {
        // The last interceptor must answer without calling proceed: with three interceptors,
        // proceed from the chain at index 2 throws.
        if (index + 1 >= interceptors.size()) {
            throw new IOException("no interceptor after the last one");
        }
        return interceptors.get(index + 1).intercept(new RealInterceptorChain(interceptors, request, index + 1));
    }
}

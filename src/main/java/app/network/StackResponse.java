/*
 * Adapts an http.core Response to the HttpResponse contract. Headers are copied into a list once,
 * at construction; status, body and protocol are read from the wrapped response on every call.
 */
package app.network;

import app.download.RequestConfig;

import http.core.Headers;
import http.core.Response;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StackResponse extends HttpResponse {
    public Response rawResponse;

    /**
     * A null response or a null header set leaves the header list empty rather than null; header
     * order and duplicate names are kept as the wrapped response lists them.
     */
    public StackResponse(Response response, NetworkRequest networkRequest) {
        rawResponse = response;
        headers = new ArrayList<>();
        if (response != null) {
            Headers headerList = response.getHeaders();
            if (headerList != null) {
                for (int i = 0;i < headerList.size();i ++) {
                    headers.add(new RequestConfig.Header(headerList.name(i),headerList.value(i)));
                }
            }
        }
        this.request = networkRequest;
    }

    @Override
    public String getReasonPhrase() {
        return reasonPhraseFor(rawResponse.getCode());
    }

    @Override
    public int getStatusCode() {
        return rawResponse.getCode();
    }

    @Override
    public String getHeader(String name, String defaultValue) {
        // Yields the value of the header findHeader returns, or defaultValue when it returns null.
        return findHeader(name) != null? findHeader(name).value : defaultValue;
    }

    @Override
    public InputStream getContent() {
        // A response without a readable body (an error status) has no content: null.
        return rawResponse.getBody() == null ? null : rawResponse.getBody().byteStream();
    }

    @Override
    public List<RequestConfig.Header> getHeaders() {
        return headers;
    }

    @Override
    public boolean isSuccessful() {
        // Any 2xx code counts, so both a full 200 and a ranged 206 pass.
        return rawResponse.getCode() >= 200 && rawResponse.getCode() < 300;
    }

    @Override
    public String getProtocol() {
        // Falls back to http/1.1 when there is no wrapped response or it reports no protocol.
        if (rawResponse != null && rawResponse.getProtocol() != null) {
            return rawResponse.getProtocol().toString();
        }
        return "http/1.1";
    }
}

package http.core;

/**
 * HTTP version of a response, taken from its status line.
 */
public enum Protocol {
    HTTP_1_0,
    HTTP_1_1
}

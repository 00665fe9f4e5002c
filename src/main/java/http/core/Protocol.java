/*
 * Two HTTP versions, each paired with its status-line name. toString is overridden to give that
 * name instead of the constant's Java name.
 */
package http.core;

/**
 * HTTP version of a response, taken from its status line.
 */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1");

    private final String name;

    Protocol(String name) {
        this.name = name;
    }

    /**
     * The name as written in a status line, lower case: "http/1.1".
     */
    @Override
    public String toString() {
        return name;
    }
}

/*
 * Two parallel lists kept the same length by add, so index i pairs name(i) with value(i). There is
 * no lookup by name, and an index outside 0 to size()-1 throws IndexOutOfBoundsException.
 */
package http.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Response headers as name/value pairs in arrival order; a name sent twice appears twice.
 */
public final class Headers {

    private final List<String> names = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    public void add(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public int size() {
        return names.size();
    }

    public String name(int index) {
        return names.get(index);
    }

    public String value(int index) {
        return values.get(index);
    }
}

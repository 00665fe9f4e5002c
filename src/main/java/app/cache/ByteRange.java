/*
 * Holds a start and an end integer set at construction plus an optional name; the fields are
 * public, and only the name has a setter.
 */
package app.cache;

/**
 * 字节范围对象类
 *
 */
public class ByteRange {
    public int start;
    public int end;
    public String name;

    public ByteRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return this.start;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnd() {
        return this.end;
    }

    public String getName() {
        return this.name;
    }
}

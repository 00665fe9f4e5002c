/*
 * Collects a record's string fields (name, hash, path, file name, tag, extra) through chained
 * setters. Unlike DownloadRecord, it has no size field and no getters.
 */
package app.data;

public class DownloadRecordBuilder {
    public String name;
    public String hash;
    public String path;
    public String fileName;
    public String tag;
    public String extra;

    /**
     * Each call returns a fresh builder with every field null.
     */
    public static DownloadRecordBuilder create() {
        return new DownloadRecordBuilder();
    }

    public DownloadRecordBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRecordBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public DownloadRecordBuilder setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public DownloadRecordBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadRecordBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRecordBuilder setExtra(String extra) {
        this.extra = extra;
        return this;
    }
}

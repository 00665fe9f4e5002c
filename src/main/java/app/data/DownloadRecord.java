/*
 * Describes one downloaded file by name, hash, path, file name, tag, extra text and size. The
 * setters return this, so a record can be filled in one chained expression.
 */
package app.data;

public class DownloadRecord {
    public String name;
    public String hash;
    public String path;
    public String fileName;
    public String tag;
    public String extra;
    /**
     * Boxed, so size can stay null when unknown.
     */
    public Long size;

    public String getName() {
        return this.name;
    }

    /**
     * Returns this so calls can be chained, for example new
     * DownloadRecord().setName(n).setSize(10L).
     */
    public DownloadRecord setSize(Long size) {
        this.size = size;
        return this;
    }

    public DownloadRecord setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return this.extra;
    }

    public DownloadRecord setHash(String hash) {
        this.hash = hash;
        return this;
    }

    public DownloadRecord setPath(String path) {
        this.path = path;
        return this;
    }

    public String getHash() {
        return this.hash;
    }

    public String getPath() {
        return this.path;
    }

    public DownloadRecord setName(String name) {
        this.name = name;
        return this;
    }

    public DownloadRecord setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public Long getSize() {
        return this.size;
    }

    public DownloadRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return this.tag;
    }

    public String getFileName() {
        return this.fileName;
    }
}

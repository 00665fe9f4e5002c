/*
 * Holder that pairs an array of files with a count. The count is stored as given and is not
 * checked against the array length.
 */
package app.storage;

import java.io.File;

public class FileBatch {

    public File[] files;
    public int count;

    public FileBatch(File[] mFiles, int mCount) {
        files = mFiles;
        count = mCount;
    }

    public File[] getFiles() {
        return files;
    }

    public int getCount() {
        return count;
    }

}

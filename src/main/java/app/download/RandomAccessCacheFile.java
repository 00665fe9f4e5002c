/*
 * Thin wrapper over RandomAccessFile whose open, seek, write and close each rethrow IOException as
 * CacheFileException. ResumableDownloadTask opens it after the response checks, seeks to the
 * existing length, writes chunks and closes it in a finally block.
 */
package app.download;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The cache file a download writes into; every I/O error becomes a CacheFileException, which
 * tells a local file fault apart from a network one.
 */
public class RandomAccessCacheFile {
    public final RandomAccessFile file;

    /**
     * With mode rw or rwd, a missing file is created; a path that cannot be opened raises
     * FileNotFoundException, which is wrapped like any other IOException.
     */
    public RandomAccessCacheFile(File file, String mode) throws CacheFileException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    public void seek(long position) throws CacheFileException {
        try {
            file.seek(position);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    public void write(byte[] buffer, int offset, int count) throws CacheFileException {
        try {
            file.write(buffer, offset, count);
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    public void close() throws CacheFileException {
        try {
            file.close();
        } catch (IOException e) {
            throw new CacheFileException(e);
        }
    }

    public static class CacheFileException extends Exception {
        public CacheFileException(Throwable cause) {
            super(cause);
        }
    }
}

/*
 * Downloads one cache key on whatever thread calls run. run brackets the work with Cache.acquire
 * and release and times it, tryDownload walks the DownloadRequest's candidates, and download
 * fetches one candidate from the byte offset the file already holds and appends the body to it.
 * DownloadDatabase supplies the length recorded per key and resource type, which decides when the
 * file already counts as complete and when a new response no longer matches. Progress, the started
 * and finished flags, the last failure and any file or length error stay on the task for the
 * listener called at the end. Instances are made from a Builder.
 */
package app.download;

import android.os.SystemClock;
import android.text.TextUtils;

import app.cache2.Cache;
import app.cache.CacheInfo;
import app.cache.DownloadDatabase;
import app.download.DownloadRequest.UrlCandidate;
import app.download.RandomAccessCacheFile.CacheFileException;
import app.download.RequestConfig.Header;
import app.exception.DownloadException;
import app.exception.LengthMismatchException;
import app.exception.ResponseCheckException;
import app.network.HttpResponse;
import app.util2.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Downloads one cache entry, trying URL candidates in turn and resuming from the cached file's
 * current length; the listener hears once per run.
 */
public class ResumableDownloadTask extends DownloadTask {
    /**
     * Byte cap on the cache file; zero (the Builder default) or less means no cap.
     */
    public final int maxSize;
    public final DownloadListener listener;
    /**
     * Set by tryDownload when attempts stop on a file or length error, and read by the listener
     * through the getters.
     */
    public volatile CacheFileException fileException;
    public volatile LengthMismatchException lengthException;
    /**
     * Carried from the Builder for callers; nothing in this class reads it.
     */
    public final Object tag;
    public final Object lock;

    public interface DownloadListener {
        void onDownloaded(ResumableDownloadTask downloadTask);
    }

    /**
     * The DownloadRequest is kept as given, not copied, so its position carries over: a second run
     * starts at the first candidate not yet tried.
     */
    public ResumableDownloadTask(final Builder builder) {
        super(builder.cache, builder.database);
        this.maxSize = builder.maxSize;
        this.listener = builder.listener;
        // Waiters synchronize on the task object itself; each write below wakes them when a
        // request config is set.
        this.lock = this;
        // url holds the raw key used in messages and onFailure; fileName holds the key that names
        // the cache file and the tracker row.
        this.url = builder.rawKey;
        this.fileName = builder.key;
        this.headers = builder.headers;
        this.request = builder.urls;
        this.resource = builder.requestConfig;
        this.tag = builder.tag;
    }

    /**
     * Throws on a rejected response, a length mismatch, a network error, a file error or a cancel;
     * a normal return, including the early ones, means this candidate is done.
     */
    public final void download(final UrlCandidate currentUrl) throws IOException, CacheFileException, DownloadException, LengthMismatchException {
        final File localFile = this.cache.getFile(this.fileName);
        // File.length returns 0 for a missing file, so a first download starts at offset 0.
        final long cacheFileSize = localFile.length();
        // A maxSize of zero or less means no cap; a file already at the cap returns normally,
        // which tryDownload counts as success.
        if (this.maxSize > 0 && cacheFileSize >= this.maxSize) {
            if (GlobalConfig.debug) {
                new StringBuilder().append("no necessary to download for ").append(this.fileName).append(", cache file size: ").append(cacheFileSize).append(", max: ").append(this.maxSize);
            }
            // The early returns come before the try block, so neither markFinished nor markStarted
            // runs for them.
            return;
        }
        final int resourceType = this.getResourceType();
        // The resource type picks the tracker row, so a preload and a player download of the same
        // key keep separate records.
        final CacheInfo previousInfo = this.tracker.getCacheInfo(this.fileName, resourceType);
        // A file at least as long as the recorded length counts as complete without any request.
        if (previousInfo != null && cacheFileSize >= previousInfo.length) {
            if (GlobalConfig.debug) {
                new StringBuilder().append("file download complete, key: ").append(this.fileName);
            }
            return;
        }
        this.checkCancelled();
        // currentCacheFileSize advances with each write, while cacheFileSize keeps the starting
        // length for the seek below.
        int currentCacheFileSize = (int) cacheFileSize;
        boolean success = false;
        // The offset is the bytes already cached, so the request resumes; a null response returns
        // normally and counts as success.
        final HttpResponse response = this.fetch(currentUrl, currentCacheFileSize, this.maxSize, "GET");
        if (response == null) {
            return;
        }
        // Stays null until the response passes both checks, so early throws leave no file open.
        RandomAccessCacheFile cacheFile = null;
        try {
            // A cancel made during the blocking fetch is caught here, and the finally block still
            // closes the response.
            this.checkCancelled();
            // Strict validation applies only when there is no request config and
            // GlobalConfig.strictCheck is on.
            final String errorMessage = HttpUtils.validateResponse(response, this.resource == null && GlobalConfig.strictCheck, true);
            if (errorMessage != null) {
                throw new ResponseCheckException(errorMessage + ", rawKey: " + this.url + ", url: " + currentUrl);
            }
            final int responseLength = HttpUtils.getContentLength(response);
            // A length differing from the recorded one stops all candidates; see tryDownload.
            if (previousInfo != null && previousInfo.length != responseLength) {
                if (GlobalConfig.debug) {
                    new StringBuilder().append("Content-Length not match, old: ").append(previousInfo.length).append(", ").append(responseLength).append(", key: ").append(this.fileName);
                }
                throw new LengthMismatchException("Content-Length not match, old length: " + previousInfo.length + ", new length: " + responseLength + ", rawKey: " + this.url + ", currentUrl: " + currentUrl + ", previousInfo: " + previousInfo.description);
            }
            // Info is read back after resolving so progress has a base size, or 0 when none is
            // recorded.
            HttpUtils.resolveResponse(response, this.tracker, this.fileName, resourceType);
            final CacheInfo info = this.tracker.getCacheInfo(this.fileName, resourceType);
            final int previousSize = (info == null) ? 0 : info.length;
            final InputStream is = response.getContent();
            // GlobalConfig.syncWrites selects mode "rwd" over "rw".
            cacheFile = new RandomAccessCacheFile(localFile, GlobalConfig.syncWrites ? "rwd" : "rw");
            // Appends after existing bytes, matching the offset sent to fetch.
            cacheFile.seek(cacheFileSize);
            if (GlobalConfig.debug) {
                new StringBuilder().append("preload start from: ").append(cacheFileSize);
            }
            // Each read fills at most this 8192-byte buffer. A stalled read surfaces as a
            // SocketTimeoutException, which tryDownload records on the candidate.
            final byte[] bytes = new byte[8192];
            while (true) {
                final int bytesRead = is.read(bytes);
                // Only end of stream sets success; every other exit leaves it false.
                if (bytesRead < 0) {
                    success = true;
                    break;
                }
                // Checked between read and write, so a cancel drops the chunk just read instead of
                // writing it.
                this.checkCancelled();
                // A zero-byte read writes nothing but still reaches the cap check.
                if (bytesRead > 0) {
                    cacheFile.write(bytes, 0, bytesRead);
                    currentCacheFileSize += bytesRead;
                    if (this.resource != null) {
                        synchronized (this.lock) {
                            this.lock.notifyAll();
                        }
                    }
                    this.bytesRead.addAndGet(bytesRead);
                    // Example: with a recorded length of 500000 and a resume at 200000, one full
                    // read reports (500000, 208192).
                    this.updateProgress(previousSize, currentCacheFileSize);
                }
                // The cap can be passed by up to one buffer: 96000 cached plus an 8192-byte read
                // gives 104192 against a cap of 100000. Stopping here leaves success false.
                if (this.maxSize > 0 && currentCacheFileSize >= this.maxSize) {
                    if (GlobalConfig.debug) {
                        new StringBuilder().append("download, more data received, currentCacheFileSize: ").append(currentCacheFileSize).append(", max: ").append(this.maxSize);
                    }
                    break;
                }
                // A second check at the loop end stops before the next blocking read.
                this.checkCancelled();
            }
            // only a stream read to its end counts as a finished download
            if (success) {
                this.markFinished();
                if (GlobalConfig.debug) {
                }
            }
        } finally {
            // Runs on every exit, including cancellation and exceptions, so the stream and file
            // are always closed.
            HttpUtils.closeQuietly(response.getContent());
            // The file is null when an exception came before it was opened. close can still throw
            // CacheFileException, which tryDownload treats as a file error.
            if (cacheFile != null) {
                cacheFile.close();
            }
            if (!success) {
                // An unfinished attempt is marked started; tryDownload then moves past later I/O
                // errors without reporting them.
                this.markStarted();
                if (GlobalConfig.debug) {
                }
            }
        }
    }

    /**
     * Null until an attempt has stopped on a length mismatch.
     */
    public LengthMismatchException getLengthException() {
        return this.lengthException;
    }

    /**
     * Null until an attempt has stopped on a cache file error.
     */
    public CacheFileException getFileException() {
        return this.fileException;
    }

    /**
     * Returns true on the first candidate whose download returns without throwing; false once
     * candidates run out or on a file, length or other error. Only the cancel check at the loop
     * head can throw out.
     */
    public final boolean tryDownload() throws DownloadException {
        // Candidates are consumed by next before the attempt, so a failing URL is never retried
        // within this request.
        while (this.request.hasNext()) {
            this.checkCancelled();
            final UrlCandidate currentUrl = this.request.next();
            try {
                this.download(currentUrl);
                return true;
            } catch (ResponseCheckException t) {
                // A rejected response fails only this candidate; the loop tries the next.
                currentUrl.markFailed();
                this.onFailure(this.isResourceTypeOne(), this.url, t);
            } catch (IOException t3) {
                if (t3 instanceof SocketTimeoutException) {
                    currentUrl.markTimeout();
                }
                // After a partial write the next candidate resumes from the file length.
                if (this.isStarted()) {
                    continue;
                }
                // An IOException on an attempt that never started is reported through onFailure,
                // then the loop goes on to the next candidate.
                this.onFailure(this.isResourceTypeOne(), this.url, t3);
            } catch (CacheFileException fe) {
                // File errors end all attempts and are kept for getFileException.
                this.fileException = fe;
                this.onFailure(this.isResourceTypeOne(), this.url, fe);
                return false;
            } catch (LengthMismatchException lme) {
                // Kept for getLengthException and not passed to onFailure.
                this.lengthException = lme;
                return false;
            } catch (Throwable t2) {
                return false;
            }
        }
        // Reached when every candidate failed or the list was already spent.
        return false;
    }

    @Override
    public void run() {
        // Acquire and release bracket the whole run; release and the listener run even if
        // tryDownload throws.
        this.cache.acquire(this.fileName);
        final long start = SystemClock.elapsedRealtime();
        try {
            // The result is not used here; the listener reads the outcome from the task's fields,
            // such as finished, failure and the file or length error.
            this.tryDownload();
        } catch (Throwable exception) {
            // the outcome is reported through the listener below
        } finally {
            // elapsedRealtime keeps the duration independent of wall-clock changes.
            this.elapsedTime.set(SystemClock.elapsedRealtime() - start);
            this.cache.release(this.fileName);
            // Called on the thread that ran the task, after the cache count has been released.
            if (this.listener != null) {
                this.listener.onDownloaded(this);
            }
        }
    }

    /**
     * Required fields reject null or empty input in their setters; headers, listener, tag, request
     * config and maxSize are optional.
     */
    public static final class Builder {
        /**
         * key names the cache file and tracker row; rawKey is the original key kept for messages.
         */
        public String key;
        public String rawKey;
        public Object tag;
        public Cache cache;
        public DownloadListener listener;
        public DownloadDatabase database;
        public DownloadRequest urls;
        public RequestConfig requestConfig;
        public List<Header> headers;
        /**
         * The default of 0 leaves the download uncapped.
         */
        public int maxSize;

        public Builder setHeaders(final List<Header> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setMaxSize(final int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setCache(final Cache cache) {
            if (cache == null) {
                throw new IllegalArgumentException("cache == null");
            }
            this.cache = cache;
            return this;
        }

        public Builder setListener(final DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Leaving it null makes the task a preload of resource type 0.
         */
        public Builder setRequestConfig(final RequestConfig requestConfig) {
            this.requestConfig = requestConfig;
            return this;
        }

        public Builder setDatabase(final DownloadDatabase database) {
            if (database == null) {
                throw new IllegalArgumentException("db == null");
            }
            this.database = database;
            return this;
        }

        public Builder setUrls(final DownloadRequest urls) {
            if (urls == null) {
                throw new IllegalArgumentException("urls is empty");
            }
            this.urls = urls;
            return this;
        }

        public Builder setTag(final Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Empty keys are refused as well as null, through TextUtils.isEmpty.
         */
        public Builder setKey(final String key) {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("key == null");
            }
            this.key = key;
            return this;
        }

        public ResumableDownloadTask build() {
            // Fields are public and can bypass the setters, so build checks the required ones
            // again.
            if (this.cache != null && this.database != null && !TextUtils.isEmpty(this.rawKey) && !TextUtils.isEmpty(this.key) && this.urls != null) {
                return new ResumableDownloadTask(this);
            }
            throw new IllegalArgumentException();
        }

        public Builder setRawKey(final String rawKey) {
            if (TextUtils.isEmpty(rawKey)) {
                throw new IllegalArgumentException("rawKey == null");
            }
            this.rawKey = rawKey;
            return this;
        }
    }
}

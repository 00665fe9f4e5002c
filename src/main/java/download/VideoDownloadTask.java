/*
 * Downloads one video URL for a VideoTaskItem and reports progress, completion and errors through
 * the inherited callbacks. startDownload sends a first request only to learn the content type and
 * length, closes that body, then picks a path. On Android 10 and later downloadToMediaStore
 * streams a fresh response into a MediaStore Downloads entry. Earlier versions, depending on the
 * length, either preallocate a .tmp file in prepareFile and let downloadSegment fill it through a
 * queue of chunks that WriteThread writes at their offsets, or copy the body with downloadToFile.
 * Each download path feeds segmentProgress to updateProgress, which sums the slots and, once they
 * reach totalSize, stops and joins the writer before onFinish renames the .tmp file and reports
 * completion. The volatile isStarted, isPaused and isCanceled flags are polled by the read loops,
 * and one shared retryCount is checked against maxRetries before any retry.
 */
package download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import downloader.VideoDownloadManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

import util.FileUtils;
import util.HttpDownloader;
import util.HttpUtils;
import util.MimeTypes;

public class VideoDownloadTask extends BaseTask {
    /**
     * Carries one piece of the body for WriteThread: length bytes of data to be written at offset
     * in the temp file. downloadSegment points data at its chunk buffer before queuing, and after
     * a full chunk it starts a new buffer so later reads don't overwrite the queued one.
     */
    public class DataChunk {
        public byte[] data = new byte[1024 * 256 * 16];
        public int length;
        public long offset = 0;
    }

    /**
     * Byte count the download is measured against; taken from the item, then from the first
     * response's length, and compared with the summed segmentProgress in updateProgress.
     */
    public long totalSize;
    /**
     * Five byte counters that updateProgress adds together, so slots a path does not use must stay
     * zero for the completion test to work; cancel swaps in a fresh zeroed array.
     */
    public long[] segmentProgress;
    /**
     * Length from the first response, or the item's file size when the response reports none;
     * prepareFile preallocates the temp file to it and downloadToMediaStore uses it to decide
     * whether each read reports progress.
     */
    public long contentLength;
    /**
     * Shared by startDownload, downloadSegment and downloadToMediaStore; each retry increments it,
     * and it returns to 0 only on a 200 in startDownload or in restart. With maxRetries at 1, the
     * first failure triggers a retry and the next failure on any path reports onError.
     */
    public int retryCount;
    public int maxRetries = 1;
    /**
     * Five slots that cancel deletes only when no download is running; deleteFiles skips the null
     * entries.
     */
    public File[] segmentFiles;
    /**
     * Guard for startDownload; resetFlags and the final error branches clear it so a later start
     * can proceed.
     */
    public volatile boolean isStarted = false;
    public volatile boolean isCanceled;
    public volatile boolean isPaused;
    /**
     * Incremented once for each downloadSegment call whose read loop ends without an exception.
     */
    public AtomicInteger finishedCount = new AtomicInteger(0);

    /**
     * The "<fileName>.tmp" file in downloadDir; cancel deletes it and onFinish renames it to the
     * final name. It stays null on the MediaStore path, so no rename happens there.
     */
    public File tempFile;
    public HttpDownloader downloadClient;

    /**
     * Lock-free hand-off from the download callback thread to the writer; the writer polls it in a
     * busy loop instead of blocking.
     */
    public Queue<DataChunk> chunkQueue;
    /**
     * Started lazily by downloadSegment with the first queued chunk; restart builds a new one
     * because a Thread object can be started only once.
     */
    public WriteThread writeThread;

    /**
     * Writes queued chunks into randomAccessFile at their own offsets. It polls without waiting
     * and stops once stopRequested is set and the queue is drained.
     */
    public class WriteThread extends Thread {
        /**
         * Volatile so a flag set on a download or callback thread is seen by the writer loop.
         */
        public volatile boolean stopRequested = false;
        /**
         * Read and set only from downloadSegment's callback, so the writer is started at most once
         * per object.
         */
        public boolean started = false;

        @Override
        public void run() {
            // 主循环：持续监听并处理新到达的数据块
            for (;;) {
                // 无阻塞式检查队列头部是否存在数据块
                if (chunkQueue.peek() != null) {
                    // 取出队列头部元素
                    DataChunk chunk = chunkQueue.poll();

                    // 验证数据块有效性
                    if (chunk == null)
                        continue;

                    // Seeking to the chunk's own offset places it correctly whatever the previous
                    // write ended at; prepareFile already sized the file, so the offset lies
                    // inside it.
                    try {
                        randomAccessFile.seek(chunk.offset);
                        randomAccessFile.write(chunk.data, 0, chunk.length);
                    } catch (IOException e) {
                        // A failed write is only printed; the loop moves on to the next chunk and
                        // that range keeps whatever bytes it held.
                        e.printStackTrace();
                    }
                }

                // 收到停止信号且队列已写完时关闭文件并退出
                if (stopRequested && chunkQueue.peek() == null) {
                    // Once stopped, the writer owns closing the file. updateProgress sets the flag
                    // on completion, onError on failure and downloadSegment on pause or cancel.
                    closeRandomAccessFile();
                    // Leaving the loop ends the thread, which is what lets the join in
                    // updateProgress return.
                    break;
                }
            }
        }
    }

    /**
     * Opened in prepareFile, written only by WriteThread, and closed through closeRandomAccessFile
     * by the writer when it stops or by the error branches.
     */
    public RandomAccessFile randomAccessFile;

    /**
     * Progress starts from the item's saved sizes, and a null headers map is replaced by an empty
     * one so later requests receive a map.
     */
    public VideoDownloadTask(VideoTaskItem item, Map<String, String> headers) {
        super(item, headers);
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        downloadedSize = item.getDownloadedSize();
        totalSize = item.getFileSize();
        retryCount = 0;
        // Sized for five segments; the non-segmented paths write only slot 0.
        segmentProgress = new long[5];
        segmentFiles = new File[5];
        downloadClient = HttpDownloader.getInstance();
        chunkQueue = new ConcurrentLinkedQueue<>();
        writeThread = new WriteThread();
    }

    /**
     * Android 10 及以上从媒体库删除记录，否则删除文件并通知媒体扫描
     */
    public static void deleteExistingFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // On Android 10 and later the record is looked up by its DATA column equal to path and the
        // first match is deleted; the context argument is not used on this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Cursor cursor = null;
            try {
                Uri externalUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
                cursor = VideoDownloadManager.getInstance().config.context.getContentResolver().query(externalUri,
                                new String[] { MediaStore.Downloads._ID }, MediaStore.Downloads.DATA + "=?",
                                new String[] { path }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    Uri existingUri = ContentUris.withAppendedId(externalUri, cursor.getLong(0));
                    VideoDownloadManager.getInstance().config.context.getContentResolver().delete(existingUri, null, null);
                }
            } catch (Exception e) {
                // Failures are printed and swallowed, so callers such as onError carry on to their
                // own notification.
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else {
            try {
                File file = new File(path);
                // Below Android 10 the file is removed directly and then scanned so the media
                // index drops its entry; the scan callbacks do nothing, and a null context falls
                // back to the manager's context.
                if (file.exists() && file.delete()) {
                    MediaScannerConnection.scanFile(
                                    context == null ? VideoDownloadManager.getInstance().config.context : context,
                                    new String[] { path }, null,
                                    new MediaScannerConnection.MediaScannerConnectionClient() {
                                        @Override
                                        public void onMediaScannerConnected() {
                                        }

                                        @Override
                                        public void onScanCompleted(String scannedPath, Uri uri) {
                                        }
                                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init() {
        // mkdir creates only the last directory level, whereas prepareFile uses mkdirs for the
        // temp file's parent.
        downloadDir = new File(FileUtils.getConfig().cachePath);
        if (!downloadDir.exists())
            downloadDir.mkdir();
        item.setSavePath(downloadDir.getAbsolutePath());
        item.setFileName(fileName);
    }

    /**
     * Records the size on the item, creates the .tmp file, preallocates it and, unless the config
     * asks for segmented download, fetches the whole body as segment 0. Any IOException resets the
     * flags, reports onError and closes the file.
     */
    public final void prepareFile() {
        try {
            item.setTotalSize(totalSize);

            // 创建父目录
            tempFile = new File(downloadDir, fileName + ".tmp");
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            // 预分配文件大小
            randomAccessFile = new RandomAccessFile(tempFile, "rw");
            // Fixing the length before any chunk arrives means a write at any offset below
            // contentLength stays inside the file; with 2,500,000 the file has that size at once.
            randomAccessFile.setLength(this.contentLength);

            if (!VideoDownloadManager.getInstance().config.useSegmentedDownload)
                downloadSegment(0);

        } catch (IOException e) {
            e.printStackTrace();
            resetFlags();
            onError(e);
            closeRandomAccessFile();
        }
    }

    /**
     * 仅在未启动下载时生效
     */
    public synchronized void startDownload() {
        try {
            if (isStarted)
                return;
            isStarted = true;

            downloadClient.execute(item.getVideoUrl(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    new StringBuilder().append("start:Exception ").append(e.getMessage()).append("\n")
                                    .append(item.getVideoUrl());

                    // 判断是否需要重试
                    if (retryCount < maxRetries) {
                        retryCount++;

                        // resetFlags runs before calling back in, since a set isStarted would make
                        // the retry return at once.
                        resetFlags();
                        startDownload();
                    } else { // 如果重试次数达到上限，则回调错误
                        resetFlags();
                        onError(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any status but 200, 206 included, counts as a failure here and follows the
                    // same retry rule as onFailure.
                    if (response.code() != 200) { // 如果响应码不是200，表示请求失败
                        if (retryCount < maxRetries) { // 判断是否需要重试
                            retryCount++;

                            closeQuietly(response.body());
                            resetFlags();

                            startDownload(); // 重新发起请求
                        } else {
                            // 如果重试次数达到上限，则回调错误
                            closeQuietly(response.body());
                            resetFlags();

                            onError(new Exception());
                        }

                        return;
                    }

                    retryCount = 0; // 重置重试次数计数器

                    MediaType mediaType = response.body().contentType();
                    if (mediaType != null) {
                        // 记录MIME类型并匹配文件后缀
                        item.mimeType = mediaType.toString();
                        // The suffix is the key of the first entry whose value text contains the
                        // reported type; for video/mp4, the first value containing "video/mp4"
                        // supplies it. With no match fileSuffix keeps its previous value, and an
                        // empty suffix later gives the ".video" name.
                        for (Map.Entry<String, String> entry : MimeTypes.mimeMap.entrySet()) {
                            if (entry.getValue().contains(mediaType.toString())) {
                                item.fileSuffix = entry.getKey();
                                break;
                            }
                        }
                    }

                    long contentLength = response.body().contentLength();

                    // OkHttp reports -1 for an unknown length; the item's file size is used
                    // instead, and it may itself be 0.
                    if (contentLength <= 0) {
                        contentLength = item.getFileSize();
                    }

                    // Both fields take the same value so updateProgress measures the summed slots
                    // against this response's size.
                    totalSize = VideoDownloadTask.this.contentLength = contentLength;

                    // Android 10 and later always go through MediaStore, whatever the length.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        closeQuietly(response.body());
                        downloadToMediaStore(item.getVideoUrl());
                    } else {
                        // Below Android 10 a positive length other than 2 takes the preallocated,
                        // chunked path; any other value streams straight to the .tmp file through
                        // downloadToFile.
                        if (VideoDownloadTask.this.contentLength > 0
                                        && VideoDownloadTask.this.contentLength != 2) {
                            closeQuietly(response.body());
                            prepareFile();
                        } else {
                            closeQuietly(response.body());
                            // tempFile is set here because prepareFile is skipped, and onFinish
                            // renames it once downloadToFile completes.
                            tempFile = new File(downloadDir, fileName + ".tmp");
                            try {
                                downloadToFile(tempFile, item.getVideoUrl());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } catch (IOException e) {
            // An IOException from execute only clears the flags; no error callback is sent.
            e.printStackTrace();
            resetFlags();
        }
    }

    /**
     * Copies the body over HttpURLConnection into outputFile with a 2 MB buffer, accepting 200 or
     * 206, then forces the completion branch of updateProgress. Connection failures reset the
     * flags and report onError; the outer finally disconnects and closes the input stream again.
     */
    public void downloadToFile(File outputFile, String urlString) throws Exception {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection conn = null;
        try {
            // 建立连接
            conn = HttpUtils.openConnection(urlString, headers, true);

            // 检查响应码
            int responseCode = conn.getResponseCode();

            if (responseCode != 200 && responseCode != 206) {
                // A status other than 200 or 206 reports onError without retrying; the finally
                // block still disconnects.
                onError(new Exception());
                return;
            }

            // 获取输入流
            inputStream = conn.getInputStream();

            try {
                // 创建输出流
                fileOutputStream = new FileOutputStream(outputFile);

                // 定义缓冲区
                byte[] buf = new byte[1024 * 256 * 8]; // 使用2MB缓冲区
                int len;

                // 循环读取输入流直到结束
                while ((len = inputStream.read(buf)) != -1) {
                    // 写入文件输出流
                    fileOutputStream.write(buf, 0, len);
                }
                // With totalSize and slot 0 both 2 and the other slots zero, the sum in
                // updateProgress equals totalSize, so it takes the completion branch and onFinish
                // renames the .tmp file.
                totalSize = 2;
                segmentProgress[0] = 2;
                updateProgress();
            } catch (IOException e) {
                // Read and write failures are reported here, so they never reach the outer catch.
                onError(e);
            } finally {
                FileUtils.close(inputStream);
                FileUtils.close(fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetFlags();
            onError(e);
        } finally {
            // 关闭连接和流
            HttpUtils.disconnect(conn);
            FileUtils.close(inputStream);
            closeRandomAccessFile();
        }
    }

    /**
     * Fetches the whole body and cuts it into chunks of about 1 MB for WriteThread, recording
     * bytes read in segmentProgress[index]. When the counters reach totalSize, updateProgress
     * stops and joins the writer, then finishes the task. Cancel and pause are checked after each
     * read, before its bytes are used.
     */
    public final void downloadSegment(int index) throws IOException {
        downloadClient.enqueue(item.getVideoUrl(), new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A request failure retries without clearing flags; the last allowed failure
                // reports onError, clears isStarted and closes the file.
                if (retryCount < maxRetries) {
                    retryCount++;
                    try {
                        downloadSegment(index);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    onError(e);
                    isStarted = false;
                    closeRandomAccessFile();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                new StringBuilder().append("download: ").append(response.code()).append("\t isDownloading:")
                                .append(isStarted).append("\t").append(item.getVideoUrl());

                // Reads arrive in 8 KB pieces and are gathered in a 2 MB array; a chunk is queued
                // once it holds at least 1 MB, so it never exceeds 1 MB plus one 8 KB read.
                InputStream is = response.body().byteStream();
                // 创建一个缓冲区
                byte[] buffer = new byte[1024 * 8];
                byte[] chunkBuffer = new byte[1024 * 1024 * 2];// 分块存储数据
                int chunkSize = 1024 * 1024;// 分块大小
                // Advances by each full chunk's length so chunks land back to back: with full 8 KB
                // reads the first chunk covers offsets 0 to 1,048,575 and the second starts at
                // 1,048,576.
                long fileOffset = 0;// 数据块在文件中的偏移量
                int chunkLength = 0;// 分块中待写入的数据长度
                try {
                    int bytesRead;
                    int chunkOffset = 0;// 分块写入位置
                    int progress = 0;// 下载进度
                    // 循环读取文件内容并写入缓冲区
                    while ((bytesRead = is.read(buffer)) > 0) {
                        // 如果已取消就停止下载
                        if (isCanceled) {
                            resetFlags();
                            // Cancel clears all progress slots. Pause keeps them and goes through
                            // pause() so the pause is notified. The writer drains and closes the file.
                            segmentProgress = new long[5];
                            writeThread.stopRequested = true;
                            return;
                        }
                        // 如果暂停状态就停止下载
                        if (isPaused) {
                            // resetFlags clears isPaused, then pause sets it again and notifies,
                            // so the task ends up marked paused.
                            resetFlags();
                            writeThread.stopRequested = true;
                            pause();
                            return;
                        }
                        chunkLength += bytesRead;
                        // 将数据写入分块
                        System.arraycopy(buffer, 0, chunkBuffer, chunkOffset, buffer.length);
                        chunkOffset += bytesRead;

                        // 如果分块已经达到大小，则将数据写入文件
                        if (chunkLength >= chunkSize) {
                            // The writer starts with the first queued chunk, so it does not poll
                            // before any data exists.
                            if (writeThread != null && !writeThread.started) {
                                writeThread.started = true;
                                writeThread.start();
                            }
                            // 将数据块加入队列
                            DataChunk chunk = new DataChunk();
                            chunk.data = chunkBuffer;
                            chunk.length = chunkLength;
                            chunk.offset = fileOffset;
                            fileOffset += chunkLength;
                            chunkQueue.offer(chunk);

                            // A fresh array is needed because the queued chunk still refers to the
                            // old one until the writer has written it.
                            chunkBuffer = new byte[1024 * 1024 * 2];
                            chunkLength = 0;
                            chunkOffset = 0;
                        }
                        // 更新下载进度
                        progress += bytesRead;
                        // The slot holds this call's running total and is overwritten, not added
                        // to, so a retry that counts again from 0 does not double the bytes.
                        segmentProgress[index] = progress;

                        // 如果下载进度达到总大小，则将剩余数据加入队列
                        if (progress >= totalSize) {
                            if (chunkLength > 0) {
                                if (writeThread != null && !writeThread.started) {
                                    writeThread.started = true;
                                    writeThread.start();
                                }
                                // 将剩余数据写入文件
                                DataChunk chunk = new DataChunk();
                                chunk.data = chunkBuffer;
                                chunk.length = chunkLength;
                                chunk.offset = fileOffset;
                                chunkQueue.offer(chunk);
                                chunkLength = 0;
                            }
                        }
                        // 更新下载进度
                        updateProgress();
                    }
                    // Reached when the stream ends; by then the final read's updateProgress call
                    // has already joined the writer and run onFinish if the slots reached
                    // totalSize.
                    finishedCount.addAndGet(1);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A read failure sends the whole request again through a new downloadSegment
                    // call, which rewrites from offset 0; once retries are used up it reports
                    // onError, clears isStarted and closes the file.
                    if (retryCount < maxRetries) {
                        retryCount++;
                        try {
                            downloadSegment(index);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        onError(e);
                        isStarted = false;
                        closeRandomAccessFile();
                    }
                } finally {
                    // Closing the stream in finally releases the response on every exit, the pause
                    // and cancel returns included.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public void pause() {
        // Only raises the flag and notifies; the read loops in downloadSegment and
        // downloadToMediaStore stop at their next read.
        isPaused = true;
        notifyPaused();
    }

    @Override
    public void cancel() {
        // The .tmp file is deleted at once; a running read loop sees isCanceled on its next read
        // and stops. When nothing is running, the segment files are deleted and the flags cleared
        // here, since no loop will do it.
        isCanceled = true;
        deleteFiles(tempFile);

        if (!isStarted) {
            deleteFiles(segmentFiles);
            resetFlags();
        }
    }

    @Override
    public void restart() {
        // All flags are cleared so the isStarted guard in startDownload lets the new request
        // through, and a new writer replaces the one that has stopped.
        retryCount = 0;
        isPaused = false;
        isCanceled = false;
        isStarted = false;
        writeThread = new WriteThread();

        progressCallback.onRestart(item.getVideoUrl());
        startDownload();
    }

    /**
     * Closes each non-null argument; the loop stops at the first close that throws, which is
     * printed, so later arguments stay unclosed. The calls in this class pass one argument each.
     */
    public final void closeQuietly(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * Skips nulls and ignores whether each delete succeeded.
     */
    public final void deleteFiles(File... files) {
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Called by the writer and by error paths, so it may run more than once; closing an already
     * closed RandomAccessFile has no effect.
     */
    public final void closeRandomAccessFile() {
        try {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At or above totalSize it reports 100, asks WriteThread to stop, waits for it to drain the
     * queue and close the file, then calls onFinish; join returns at once when the writer was
     * never started, as on the downloadToFile and MediaStore paths. Below it, an update goes out
     * only when FileUtils.isSameProgress sees a new percent and MIN_INTERVAL ms have passed.
     */
    public final void updateProgress() {
        long cur = 0;

        int MIN_INTERVAL = 10;
        int len = segmentProgress.length;
        for (int i = 0; i < len; i++) {
            cur += segmentProgress[i];
        }
        if (cur >= totalSize) {
            progressCallback.onProgress(100, totalSize, totalSize, speed);
            progress = 100;
            writeThread.stopRequested = true;
            // the writer drains the queued chunks before the file is renamed and the completion told
            try {
                writeThread.join();
            } catch (InterruptedException ignored) {
            }

            onFinish();
        } else {
            long saveTime = System.currentTimeMillis();
            // The float multiply keeps the fraction: 1,250,000 of 5,000,000 bytes gives 25.0.
            float percent = cur * 1F * 100 / totalSize;
            if (FileUtils.isSameProgress(percent, progress)) {
                return;
            }
            if ((saveTime - lastUpdateTime) < MIN_INTERVAL) {
                return;
            }
            new StringBuilder().append("cur:").append(cur).append(" mLastCachedSize:").append(lastCachedSize)
                            .append(" total:").append(totalSize).append(" pencent:").append(percent);
            if (cur > lastCachedSize && saveTime > cur) {
                // Speed is bytes per second since the last sent update: 500,000 new bytes over 250
                // ms gives 2,000,000.
                speed = (cur - lastCachedSize) * 1000L * 1.0F / (saveTime - lastUpdateTime);
            }

            progressCallback.onProgress(percent, cur, totalSize, speed);
            progress = percent;
            // Both markers move only when an update is sent, so skipped calls fold into the next
            // interval.
            lastUpdateTime = saveTime;
            lastCachedSize = cur;
        }
    }

    /**
     * Reports 100 with totalSize, stops the writer, stores the message on the item, removes any
     * entry already saved under the final name in the item's save dir, then calls notifyError.
     */
    public final void onError(Exception e) {
        progressCallback.onProgress(100, totalSize, totalSize, speed);
        progress = 100;
        writeThread.stopRequested = true;
        if (e != null) {
            item.errorMessage = e.getMessage();
        }
        // The final name is fileName plus fileSuffix, or fileName plus ".video" without a suffix;
        // onFinish and downloadToMediaStore build it the same way.
        String realName = TextUtils.isEmpty(item.fileSuffix) ? fileName + ".video"
                        : fileName + item.fileSuffix;
        String realPath = item.getSaveDir() + File.separator + realName;
        deleteExistingFile(VideoDownloadManager.getInstance().config.context, realPath);

        e.printStackTrace();

        notifyError(e);
    }

    public final void onFinish() {
        resetFlags();

        // On the MediaStore path tempFile is null, so only the completion is reported.
        if (tempFile != null) {
            String realName = TextUtils.isEmpty(item.fileSuffix) ? fileName + ".video"
                            : fileName + item.fileSuffix;
            File desFile = new File(downloadDir, realName);
            tempFile.renameTo(desFile);
        }

        progressCallback.onComplete(totalSize);

        new StringBuilder().append("notifyDownloadFinish :").append(item.getVideoUrl());
    }

    /**
     * Clearing isStarted is what lets startDownload run again after a retry, an error or a pause.
     */
    public final void resetFlags() {
        isPaused = false;
        isCanceled = false;
        isStarted = false;
    }

    /**
     * Sends a fresh request, creates a Downloads entry with the final name in a fixed subfolder of
     * the public Downloads directory, and copies the body into it through the content resolver,
     * with progress in slot 0. Non-200 answers, request failures and copy errors share the
     * retryCount rule; a missing entry URI reports onError without retry.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void downloadToMediaStore(String url) {
        try {
            downloadClient.enqueue(url, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (retryCount < maxRetries) {
                        retryCount++;
                        try {
                            downloadToMediaStore(url);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        onError(e);
                        isStarted = false;
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The body is closed before retrying so the abandoned response is released.
                    if (response.code() != 200) {
                        closeQuietly(response.body());
                        if (retryCount < maxRetries) {
                            retryCount++;
                            try {
                                downloadToMediaStore(url);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            onError(new Exception("unknow"));
                            isStarted = false;
                        }
                        return;
                    }
                    InputStream inputStream = null;
                    BufferedInputStream bis = null;
                    OutputStream outputStream = null;
                    BufferedOutputStream bos = null;

                    try {
                        inputStream = response.body().byteStream();

                        String filename = TextUtils.isEmpty(item.fileSuffix) ? fileName + ".video"
                                        : fileName + item.fileSuffix;

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Downloads.DISPLAY_NAME, filename);

                        // Without a type from the response, the suffix minus its dot is used, so
                        // ".mp4" becomes "mp4".
                        String mime = item.getMimeType();
                        if (TextUtils.isEmpty(mime) && !TextUtils.isEmpty(item.fileSuffix)) {
                            mime = item.fileSuffix.replace(".", "");
                        }
                        values.put(MediaStore.Downloads.MIME_TYPE, mime);

                        values.put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis());

                        String relativePath = Environment.DIRECTORY_DOWNLOADS + "/TikSaver";
                        values.put(MediaStore.Downloads.RELATIVE_PATH, relativePath);
                        Uri externalUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

                        // 先删除同名的已有记录
                        String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
                        // An entry with the same display name is deleted first so the new entry
                        // takes its place.
                        String[] args = new String[] { filename };
                        Cursor cursor = null;
                        try {
                            cursor = VideoDownloadManager.getInstance().config.context.getContentResolver().query(externalUri,
                                            new String[] { MediaStore.Downloads._ID }, selection, args, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                long id = cursor.getLong(0);
                                Uri existingUri = ContentUris.withAppendedId(externalUri, id);
                                VideoDownloadManager.getInstance().config.context.getContentResolver().delete(existingUri,
                                                null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }

                        Uri uri = VideoDownloadManager.getInstance().config.context.getContentResolver().insert(externalUri, values);

                        // If the insert fails, the name is looked up once more: a match is deleted
                        // and the insert tried again; without a match the insert is simply
                        // repeated with the same values.
                        if (uri == null) {
                            Cursor retryCursor = null;
                            try {
                                retryCursor = VideoDownloadManager.getInstance().config.context.getContentResolver().query(externalUri,
                                                new String[] { MediaStore.Downloads._ID }, selection, args,
                                                null);
                                if (retryCursor != null && retryCursor.moveToFirst()) {
                                    long id = retryCursor.getLong(0);
                                    Uri existingUri = ContentUris.withAppendedId(externalUri, id);
                                    VideoDownloadManager.getInstance().config.context.getContentResolver()
                                                    .delete(existingUri, null, null);
                                    uri = VideoDownloadManager.getInstance().config.context.getContentResolver().insert(externalUri,
                                                    values);
                                } else {
                                    values.put(MediaStore.Downloads.DISPLAY_NAME,
                                                    TextUtils.isEmpty(item.fileSuffix) ? fileName + ".video"
                                                                    : fileName + item.fileSuffix);
                                    uri = VideoDownloadManager.getInstance().config.context.getContentResolver().insert(externalUri,
                                                    values);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (retryCursor != null)
                                    retryCursor.close();
                            }
                        }

                        if (uri == null) {
                            onError(new Exception("uri is null"));
                            return;
                        }

                        bis = new BufferedInputStream(inputStream);
                        outputStream = VideoDownloadManager.getInstance().config.context.getContentResolver().openOutputStream(uri);
                        bos = new BufferedOutputStream(outputStream);

                        byte[] buffer = new byte[1024];
                        int read;
                        // Counts bytes copied in this attempt and overwrites slot 0 with it, so a
                        // retry starts its count from 0.
                        int written = 0;
                        while ((read = bis.read(buffer)) != -1) {
                            // Cancel and pause are checked after each 1 KB read, before it is
                            // written; the finally block closes the streams on either return.
                            if (isCanceled) {
                                resetFlags();
                                segmentProgress = new long[5];
                                return;
                            }
                            if (isPaused) {
                                resetFlags();
                                pause();
                                return;
                            }
                            bos.write(buffer, 0, read);
                            written += read;

                            // Update progress if we know contentLength
                            if (contentLength > 0) {
                                segmentProgress[0] = written;
                                // the last bytes are written out before the completion is told
                                if (written >= contentLength) bos.flush();
                                updateProgress();
                            }
                        }

                        bos.flush();
                        outputStream.flush();

                        // Mark progress complete if we didn't get content length; updateProgress
                        // reports the completion once
                        if (contentLength <= 0) {
                            // Slot 0 and totalSize then hold the same value set in startDownload,
                            // so with the other slots zero the sum reaches totalSize.
                            segmentProgress[0] = contentLength;
                            updateProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A copy failure starts the whole request again, and the new call deletes
                        // and recreates the entry by name.
                        if (retryCount < maxRetries) {
                            retryCount++;
                            try {
                                downloadToMediaStore(url);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            onError(e);
                            isStarted = false;
                        }
                    } finally {
                        // Each stream is closed in its own call, so one failing close does not
                        // leave the others open.
                        closeQuietly(inputStream);
                        closeQuietly(bis);
                        closeQuietly(outputStream);
                        closeQuietly(bos);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for JeffMony VideoDownloader's task model (served only by JitPack): one download's URL,
// where it is saved, its MIME type and size, and its progress as the download manager
// (downloader.VideoDownloadManager) reports it.
package com.jeffmony.downloader.model;

public class VideoTaskItem {
    private final String url;
    private String saveDir;
    private String fileName;
    private String filePath;
    private long totalSize;
    private long downloadedSize;
    private float percent;
    public String mimeType;
    public String fileSuffix;
    public String errorMessage;
    /** Set by the app once it has restarted a failed download. */
    public boolean retried;

    public VideoTaskItem(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSavePath(String dir) {
        saveDir = dir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        fileName = name;
    }

    /** Where the finished file is, as the download manager sets it on success. */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getFileSize() {
        return totalSize;
    }

    public void setTotalSize(long size) {
        totalSize = size;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long size) {
        downloadedSize = size;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float value) {
        percent = value;
    }
}

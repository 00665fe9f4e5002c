/*
 * Static volatile flags, false until set, read by ResumableDownloadTask on every download attempt.
 */
package app.download;

/**
 * Process-wide switches of the download code: debug traces, strict Accept-Ranges checking, and
 * synchronous ("rwd") writes to the cache file.
 */
public class GlobalConfig {
    public static volatile boolean debug;
    public static volatile boolean strictCheck;
    public static volatile boolean syncWrites;
}

/*
 * Chosen through RequestBuilder.cacheStrategy; DecodeTask reads it and skips decoding for RAW.
 */
package imageapi;

/**
 * What a request delivers and caches: AUTO a decoded Bitmap, RAW the fetched bytes as they are.
 */
public enum CacheStrategy {
    AUTO, RAW
}

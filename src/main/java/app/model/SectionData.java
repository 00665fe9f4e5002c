/*
 * Pairs a section header with the cache entries listed under it. The list reference is stored as
 * given, so later changes made through the caller's list show here.
 */
package app.model;

import java.util.List;

import app.cache.CacheEntry;

public class SectionData {
    public final SectionHeader header;
    public final List<CacheEntry> items;

    public SectionData(SectionHeader header, List<CacheEntry> items) {
        this.header = header;
        this.items = items;
    }

    public List<CacheEntry> getItems() {
        return items;
    }

    public SectionHeader getHeader() {
        return header;
    }
}

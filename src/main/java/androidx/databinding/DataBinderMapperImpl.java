/*
 * Merges a single delegate, the mapper generated for the app's own package, which the constructor
 * registers before any lookup.
 */
package androidx.databinding;

/**
 * What the data-binding generator makes for the app: the mapper DataBindingUtil loads by this name.
 * It hands on to the app's own mapper (which adds the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new tiktok.download.watermark.DataBinderMapperImpl());
    }
}

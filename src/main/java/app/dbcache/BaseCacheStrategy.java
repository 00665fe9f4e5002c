/*
 * Empty abstract base that implements CacheStrategy without supplying any methods.
 */
package app.dbcache;

public abstract class BaseCacheStrategy implements CacheStrategy {
}

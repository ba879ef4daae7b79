package com.solraren.sdk.basic.single;

/**
 * The library's cache holder; nothing in the library caches.
 */
public class CacheManager {
}

/*
 * Enum holder whose single constant creates one AppConfig and one CacheManager when the enum
 * initializes, and exposes both through final fields and getters.
 */
package com.solraren.sdk.basic.single;

public enum SingletonFactory {
    singletonFactory;

    public final AppConfig appConfig = new AppConfig(); // 全局配置
    public final CacheManager cacheManager = new CacheManager(); // 缓存管理

    private SingletonFactory() {
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }
}

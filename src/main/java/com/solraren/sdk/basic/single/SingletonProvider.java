/*
 * Static shortcuts that forward to the single SingletonFactory constant, so callers reach the
 * shared CacheManager and AppConfig without naming the enum.
 */
package com.solraren.sdk.basic.single;

public class SingletonProvider {

    /**
     * 获取缓存管理器
     */
    public static CacheManager getCacheManager() {
        return SingletonFactory.singletonFactory.getCacheManager();
    }


    /**
     * 获取应用配置对象
     */
    public static AppConfig getAppConfig() {
        return SingletonFactory.singletonFactory.getAppConfig();
    }

}

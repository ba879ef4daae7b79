package shared.lib.http.support;

import java.lang.reflect.Type;

/**
 * Where a transformer keeps the last body of a request, and the type to read it back as.
 */
public class CacheConfig {
    public String cacheKey;
    public Type type;

    public CacheConfig(String cacheKey, Type type) {
        this.cacheKey = cacheKey;
        this.type = type;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public Type getType() {
        return type;
    }
}

package app.core.offline.prefetch;

import com.obdatix.offline.preFetch.entity.FetchParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data fetched ahead for pages that are opening, by the pages' prefetch id; a page's data goes
 * when the page does.
 */
public class PreFetchCache {
    public static final Map<String, Object> results = new ConcurrentHashMap<>();

    public static void clear(FetchParams params) {
        if (params != null && params.preFetchUniId != null) {
            results.remove(params.preFetchUniId);
        }
    }
}

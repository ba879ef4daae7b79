package app.core.api.meta;

import java.util.Map;

/**
 * A bridge whose params arrive as a map.
 */
public interface MapSubscriber extends Subscriber<Map<String, Object>> {
}

/*
 * Hands out one DialogQueue per context class, keyed by the class's simple name in a static map
 * whose entries are never removed here.
 */
package dialog.queue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DialogQueueManager {

    public static Map<String, DialogQueue> queues = new HashMap<>();

    public static DialogQueue getInstance(Context context) {
        // Two instances of the same Activity class, or two classes sharing a simple name, get the
        // same queue.
        String tag = context.getClass().getSimpleName();
        if (queues.containsKey(tag)) {
            if (queues.get(tag) != null) {
                return queues.get(tag);
            } else {
                DialogQueue queue = new DialogQueue();
                queues.put(tag, queue);
                return queue;
            }
        } else {
            DialogQueue queue = new DialogQueue();
            queues.put(tag, queue);
            return queue;
        }
    }
}

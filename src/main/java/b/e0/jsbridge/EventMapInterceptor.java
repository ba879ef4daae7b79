package b.e0.jsbridge;

import android.util.Pair;

import com.quanovan.complier.fnbus.QEventMap$$componentcommon;
import com.quanovan.complier.fnbus.QEventMap$$componentstudent;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the app's events for the pages by the generated event tables: an event whose class a table
 * lists goes out under the table's name for it; others keep the name of their annotation.
 */
public class EventMapInterceptor implements EventDispatcher.EventInterceptor {
    public final Map<String, String> namesByClass = new HashMap<>();

    public EventMapInterceptor() {
        Map<String, String> events = new HashMap<>();
        new QEventMap$$componentcommon().load(events);
        new QEventMap$$componentstudent().load(events);
        for (Map.Entry<String, String> event : events.entrySet()) {
            namesByClass.put(event.getValue(), event.getKey());
        }
    }

    @Override
    public Pair<String, Object> intercept(Object event) {
        String name = namesByClass.get(event.getClass().getName());
        return name == null ? null : new Pair<>(name, event);
    }
}

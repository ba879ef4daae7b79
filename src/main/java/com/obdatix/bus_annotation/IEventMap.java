package com.obdatix.bus_annotation;

import java.util.Map;

/**
 * A generated table of event names and the classes of their events.
 */
public interface IEventMap {
    void load(Map<String, String> events);
}

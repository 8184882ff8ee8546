// Stand-in for the real ad SDK class: no network, never fills.
package com.facebook.ads.internal.n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Takes ad events. With no network the stand-in keeps them, in order, for reading back. */
public class c {

    /** One event: its name and a copy of its params. */
    public static final class Event {

        private final String name;
        private final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    private final List<Event> events = new ArrayList<>();

    /** Sends an event. */
    public void a(String eventName, Map<String, String> params) {
        events.add(new Event(eventName, params));
    }

    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }
}

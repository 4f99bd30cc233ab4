// Stand-in for the TRS analytics SDK wrapper (not served): keeps each page and event call it is
// given instead of uploading it.
package com.zenbefen.android.library.trsanalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRSAnalyticsUtil {

    /**
     * One call as handed over: kind is onPageStart, onPageEnd or onEvent.
     */
    public static class Event {
        public final String kind;
        public final String name;
        public final Map<String, Object> params;

        Event(String kind, String name, Map<String, Object> params) {
            this.kind = kind;
            this.name = name;
            this.params = params;
        }
    }

    /**
     * Keeps the calls of one analytics stand-in in the given list (this one and the WM one each
     * keep their own).
     */
    public static class EventLog {
        private final List<Event> events;

        public EventLog(List<Event> events) {
            this.events = events;
        }

        public synchronized void onPageStart(String pageName) {
            events.add(new Event("onPageStart", pageName, new HashMap<String, Object>()));
        }

        public synchronized void onPageEnd(String pageName, Map<String, Object> params) {
            events.add(new Event("onPageEnd", pageName, new HashMap<>(params)));
        }

        public synchronized void onEvent(String key, Map<String, Object> params) {
            events.add(new Event("onEvent", key, new HashMap<>(params)));
        }

        public synchronized List<Event> getEvents() {
            return new ArrayList<>(events);
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final EventLog log = new EventLog(events);

    public static void init(Context context, String url, String appKey, String appId) {
    }

    public static void onPageStart(String pageName) {
        log.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName, Map<String, Object> params) {
        log.onPageEnd(pageName, params);
    }

    public static void onEvent(String key, Map<String, Object> params) {
        log.onEvent(key, params);
    }

    public static List<Event> getEvents() {
        return log.getEvents();
    }
}

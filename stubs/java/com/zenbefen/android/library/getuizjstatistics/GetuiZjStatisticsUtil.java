// Stand-in for the push-platform analytics SDK wrapper (not served): keeps a copy of each event
// it is given (event id and JSON params, as they were at the call) instead of uploading it.
package com.zenbefen.android.library.getuizjstatistics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetuiZjStatisticsUtil {

    /**
     * One event as handed over: kind is onEvent, onBeginEvent or onEndEvent.
     */
    public static class Event {
        public final String kind;
        public final String eventId;
        public final JSONObject params;

        Event(String kind, String eventId, JSONObject params) {
            this.kind = kind;
            this.eventId = eventId;
            JSONObject copy;
            try {
                copy = params == null ? new JSONObject() : new JSONObject(params.toString());
            } catch (JSONException e) {
                copy = new JSONObject();
            }
            this.params = copy;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static void init(Context context) {
    }

    public static synchronized void onEvent(String eventId, JSONObject params) {
        events.add(new Event("onEvent", eventId, params));
    }

    public static synchronized void onBeginEvent(String eventId, JSONObject params) {
        events.add(new Event("onBeginEvent", eventId, params));
    }

    public static synchronized void onEndEvent(String eventId, JSONObject params) {
        events.add(new Event("onEndEvent", eventId, params));
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}

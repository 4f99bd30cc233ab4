package com.zenbefen.android.factory.testsupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The content server of a test: answers each API path with the JSON the test gives it (404 for
 * others), keeps every request, and points the app's base address at itself.
 */
public class ContentServer {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> replies = new LinkedHashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();

    public ContentServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                String path = request.getPath();
                int query = path.indexOf('?');
                String bare = (query >= 0 ? path.substring(0, query) : path).replaceFirst("^/", "");
                synchronized (replies) {
                    MockResponse reply = replies.get(bare);
                    if (reply != null) {
                        return reply;
                    }
                }
                return new MockResponse().setResponseCode(404).setBody("{\"ErrorCode\":404,\"ErrorText\":\"not found\"}");
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("content.base.url", server.url("/").toString());
    }

    /** Answers the API path (without the leading slash and the query) with this JSON. */
    public ContentServer reply(String path, String json) {
        synchronized (replies) {
            replies.put(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
        }
        return this;
    }

    /** Answers the API path with this JSON after a delay (for replies that come in later than others). */
    public ContentServer replyAfter(String path, String json, long millis) {
        synchronized (replies) {
            replies.put(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json)
                    .setHeadersDelay(millis, java.util.concurrent.TimeUnit.MILLISECONDS));
        }
        return this;
    }

    /** Upgrades requests to the path (without the leading slash and the query) to a websocket served by the listener. */
    public ContentServer socket(String path, WebSocketListener listener) {
        synchronized (replies) {
            replies.put(path, new MockResponse().withWebSocketUpgrade(listener));
        }
        return this;
    }

    /** Answers the API path with an HTTP error. */
    public ContentServer fail(String path, int code) {
        synchronized (replies) {
            replies.put(path, new MockResponse().setResponseCode(code).setBody("{}"));
        }
        return this;
    }

    /** The requests made so far whose path (without the query) is this one. */
    public List<RecordedRequest> requests(String path) {
        List<RecordedRequest> found = new ArrayList<>();
        synchronized (requests) {
            for (RecordedRequest request : requests) {
                String p = request.getPath().replaceFirst("^/", "");
                if (p.equals(path) || p.startsWith(path + "?")) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    /** The last request to this path, or null. */
    public RecordedRequest last(String path) {
        List<RecordedRequest> found = requests(path);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public String url(String path) {
        return server.url("/" + path).toString();
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }
}

/*
 * Groups the three single-method listener interfaces that requests report through: the raw success
 * body, the error text and the upload percentage, so callers can pass a lambda for each.
 */
package com.zenbefen.android.util;

/**
 * Callback types of the network layer. Requests are made through DataRequestUtil, which calls
 * these on the main thread.
 */
public class HGLNet {

    /**
     * Gets the raw body of a successful (2xx) reply.
     */
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    /**
     * Gets the error body of a failed reply, or a message when there was no reply.
     */
    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Gets the upload progress in percent (0-100).
     */
    public interface ProgressResponseListener {
        void progressResponse(int percent);
    }
}

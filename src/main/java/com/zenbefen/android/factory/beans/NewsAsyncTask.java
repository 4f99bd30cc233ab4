/*
 * Polls NewsReadManager's shared status on a worker thread and hands the outcome to onPostExecute
 * on the main thread. The listener must be set before the wait ends, or no card is read.
 */
package com.zenbefen.android.factory.beans;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.NewsReadManager;

import java.util.List;

/**
 * Waits in the background until the read-aloud service, bound when the card page opened, is ready
 * (at most a few seconds), then calls doNext() on the main thread so the first card is read, as
 * long as it is still the top card.
 */
public class NewsAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private static final long WAIT_MILLIS = 3000;
    private static final long STEP_MILLIS = 100;

    private final Object first;
    private final List items;
    private DoNextListener doNextListener;

    public NewsAsyncTask(Object first, List items, String columnId) {
        this.first = first;
        this.items = items;
    }

    public void setDoNextListener(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The deadline uses uptimeMillis, which does not jump when the wall clock changes; with
        // 3000 and 100 the status is checked about thirty times.
        long end = SystemClock.uptimeMillis() + WAIT_MILLIS;
        while (NewsReadManager.getStatus() < 0) {
            // On cancel the task returns early, and AsyncTask then calls onCancelled instead of
            // onPostExecute; on timeout ready is false. In neither case is a card read.
            if (isCancelled() || SystemClock.uptimeMillis() > end) {
                return false;
            }
            SystemClock.sleep(STEP_MILLIS);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean ready) {
        // The == check compares identity, so a list rebuilt with equal but new objects counts as
        // changed and reading does not start.
        if (ready && doNextListener != null && items != null && !items.isEmpty() && items.get(0) == first) {
            doNextListener.doNext();
        }
    }
}

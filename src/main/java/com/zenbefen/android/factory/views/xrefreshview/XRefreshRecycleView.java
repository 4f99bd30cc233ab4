/*
 * Frame that holds one RecyclerView filling it, plus a header move listener that others set and
 * read back. disallowInterceptTouchEvent passes the request straight to the parent's
 * requestDisallowInterceptTouchEvent, which travels up the view chain, so the ancestors stop
 * intercepting the current gesture. Without a parent the call does nothing.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * The direct parent of a pull-to-refresh list's RecyclerView. Header views inside the rows ask it
 * to keep the refresh from taking their touches, and a list video player follows the refresh
 * header through its header move listener.
 */
public class XRefreshRecycleView extends FrameLayout {

    private final RecyclerView mRecyclerView;
    private RecyclerHeaderMoveListener headerMoveListener;

    public XRefreshRecycleView(Context context, RecyclerView recyclerView) {
        super(context);
        mRecyclerView = recyclerView;
        // Added in the constructor, so the RecyclerView is this frame's child from the start and
        // fills it.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerview() {
        return mRecyclerView;
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener headerMoveListener) {
        this.headerMoveListener = headerMoveListener;
    }

    public RecyclerHeaderMoveListener getHeaderMoveListener() {
        return headerMoveListener;
    }

    /**
     * True while a view in the rows handles a touch itself: the refresh layouts above this view
     * leave the touch to it until the gesture ends.
     */
    public void disallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            // The framework resets this request when a gesture ends, so callers set it again for
            // each gesture.
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}

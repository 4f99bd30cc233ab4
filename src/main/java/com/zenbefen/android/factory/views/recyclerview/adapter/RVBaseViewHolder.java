/*
 * Gives list rows a small per-holder cache of child views keyed by view id. retrieveView fills it
 * on first use, and all setters go through retrieveView, so a row whose layout lacks the id is
 * left unchanged. Image setters pass the sizes and placeholder on to ImageLoaderUtil.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * View holder of the recycler list stacks. Child views are looked up once by id and kept, and
 * the setters below work on a child given by its id; a missing child is skipped.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only views that were found are stored; a missing id is looked up again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Bottom text line of a list card, for holders whose layout has one; they assign it.
     */
    protected TextView bottomTv;

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The child with this id inside the row, or null when the row has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // Unchecked cast: asking for the wrong type throws ClassCastException where the caller
        // assigns the result.
        return (T) view;
    }

    public void setTextView(int viewId, String text) {
        TextView textView = retrieveView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextView(int viewId, String text, int textColor) {
        TextView textView = retrieveView(viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(textColor);
        }
    }

    /**
     * Sets the text and hides the view when the text is empty.
     */
    public void setTextViewVisible(int viewId, String text) {
        TextView textView = retrieveView(viewId);
        if (textView == null) {
            return;
        }
        // Null and empty text both hide the view; other text also makes the view visible again,
        // which matters for recycled rows.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void setTexColor(int viewId, int textColor) {
        TextView textView = retrieveView(viewId);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * true shows the view, false removes it from the layout (GONE).
     */
    public void setVisibiity(int viewId, boolean visible) {
        // Same as setVisibility(int, boolean).
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int viewId, boolean visible) {
        setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibility(int viewId, int visibility) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = retrieveView(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * Loads the picture at url into the image view, sized width x height.
     */
    public void setImageView(int viewId, String url, int width, int height) {
        ImageView imageView = retrieveView(viewId);
        if (imageView != null) {
            // The image view's own context is passed to the loader.
            ImageLoaderUtil.loadingImg(imageView.getContext(), url, imageView, width, height);
        }
    }

    /**
     * As {@link #setImageView(int, String, int, int)}, with placeHolder shown until the picture
     * arrives and when it can't be loaded.
     */
    public void setImageView(int viewId, String url, int width, int height, int placeHolder) {
        ImageView imageView = retrieveView(viewId);
        if (imageView != null) {
            ImageLoaderUtil.loadingImg(imageView.getContext(), url, imageView, placeHolder, width, height);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}

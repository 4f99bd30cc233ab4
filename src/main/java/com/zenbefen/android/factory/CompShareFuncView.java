/*
 * Reuses CompShareView's item building for a list of functions. setData and setIconSize store
 * their values in the inherited fields and rebuild the row at once. A tap goes through the
 * overridden onItemClick instead of the platform callback.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.zenbefen.android.factory.utils.share.IShare;

import java.util.ArrayList;
import java.util.Map;

/**
 * The share sheet's row of functions (copy link, collect, font, ...), laid out like the platform
 * row. A tap runs the function with the share bundle and then tells the function listener.
 */
public class CompShareFuncView extends CompShareView {

    public interface FuncListener {
        void onFuncClick(IShare func);
    }

    private FuncListener funcListener;

    public CompShareFuncView(Context context) {
        super(context);
    }

    public CompShareFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Map<String, Integer> iconResMap, Bundle bundle, ArrayList<IShare> funcs) {
        this.iconResMap = iconResMap;
        this.bundle = bundle;
        // The functions go into the inherited plats list, which bindItems walks. This overload
        // leaves isFullScreen as it was, so the names keep fontTextColor unless the parent setData
        // set it.
        this.plats = funcs;
        bindItems();
    }

    /**
     * Leaves itemWidth and itemTopPadding unchanged, so items wrap their content and have no
     * vertical padding unless something else set those fields.
     */
    public void setIconSize(int iconWidth, int fontSize, int itemPadding) {
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.itemPadding = itemPadding;
        bindItems();
    }

    public void setFuncListener(FuncListener funcListener) {
        this.funcListener = funcListener;
    }

    @Override
    protected void onItemClick(IShare func) {
        // Unlike the platform row, the function runs first and the listener is told only after
        // send returns.
        func.send(bundle);
        if (funcListener != null) {
            funcListener.onFuncClick(func);
        }
    }
}

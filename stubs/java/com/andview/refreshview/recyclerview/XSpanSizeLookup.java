// Stand-in for the XRefreshView pull-to-refresh library (not served): the type of its grid span
// lookup, which grid managers of the project tell apart from their own.
package com.andview.refreshview.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span lookup the refresh list installs on a grid: one span per row item.
 */
public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}

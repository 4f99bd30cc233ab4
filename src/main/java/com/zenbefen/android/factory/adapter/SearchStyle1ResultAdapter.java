/*
 * Binds search results to item views of one of two layouts, chosen once from the module's list
 * style setting. A style of "1" gives SearchStyle1Item2 and anything else gives SearchStyle1Item1.
 * Keyword and bundle id are pushed into the holder on every bind, so values set through the
 * setters apply to rows bound afterwards.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.constants.SearchConstants;
import com.zenbefen.android.factory.views.SearchStyle1BaseItem;
import com.zenbefen.android.factory.views.SearchStyle1Item1;
import com.zenbefen.android.factory.views.SearchStyle1Item2;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

public class SearchStyle1ResultAdapter extends BaseSimpleSmartRecyclerAdapter<SearchResultBean, SearchStyle1BaseItem> {

    private final static int VIEW_STYLE_DEFAULT = 1;
    private final static int VIEW_STYLE_CONFIG = 2;

    private String keyword;
    private String bundleId;
    private String sign;
    private Map<String, String> module_data;
    private String listStyle;

    public SearchStyle1ResultAdapter(Context context, String sign, Map<String, String> data) {
        super(context);
        this.sign = sign;
        this.module_data = data;
        // Read once at construction with "0" as the fallback; the stored string decides the layout
        // for the adapter's lifetime.
        listStyle = SearchConstants.getSearchListStyle(data, "0");
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    @Override
    public SearchStyle1BaseItem getViewHolder(View parentView) {
        return new SearchStyle1BaseItem(mContext, parentView);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every position gets the same type, so all rows share one layout.
        if (TextUtils.equals(listStyle, "1")) {
            return VIEW_STYLE_CONFIG;
        }
        return VIEW_STYLE_DEFAULT;
    }

    @Override
    public SearchStyle1BaseItem onCreateViewHolder(ViewGroup parent, int viewType, boolean fromItem) {
        SearchStyle1BaseItem searchStyle1BaseItem;
        if (viewType == VIEW_STYLE_CONFIG) {
            searchStyle1BaseItem = new SearchStyle1Item2(mContext, parent);
        } else {
            searchStyle1BaseItem = new SearchStyle1Item1(mContext, parent);
        }
        // Set-up runs once per created holder: views are assigned first, then sign and module data
        // are passed, then the image size is set.
        searchStyle1BaseItem.assignView();
        searchStyle1BaseItem.setParams(sign, module_data);
        searchStyle1BaseItem.setImageSize();
        return searchStyle1BaseItem;
    }

    @Override
    public void onBindViewHolder(SearchStyle1BaseItem holder, int position, boolean isScrolling) {
        // The position indexes the base class's items list directly.
        SearchResultBean searchResultBean = items.get(position);
        holder.setBundleId(bundleId);
        holder.setKeyword(keyword);
        holder.setData(searchResultBean, position);
    }
}

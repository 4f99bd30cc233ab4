/*
 * Base for grid-page adapters whose cells are drawn by a BaseItemHolder, which subclasses create
 * in getViewHolder. initDatas stores the list by reference and does not notify the view. getView
 * reuses the holder kept in a convertView's tag when one exists, otherwise asks for a new one,
 * then hands it the item and returns its root view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class PagerGridItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> datas;

    public PagerGridItemAdapter(Context context) {
        this.mContext = context;
    }

    public void initDatas(List<?> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the list element, so callers needing the data must read
        // it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemHolder holder = null;
        // A new holder is made when there is no view to recycle or the recycled view carries no
        // holder in its tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = getViewHolder(mContext);
        } else {
            holder = (BaseItemHolder) convertView.getTag();
        }
        // The holder receives the raw list element; getCount returning 0 for a null list keeps
        // this from running before initDatas.
        holder.setData(datas.get(position));
        return holder.getViewRoot();
    }

    public abstract BaseItemHolder getViewHolder(Context context);

}

/*
 * List-view adapter for moments entries that picks one of four item styles per entry from
 * is_activity and the vote type. getItemViewType works out the style, stores it in itemType and
 * returns it as the view type. getView builds a new item view of that stored style when no
 * recycled view is given, and always fills the view from the entry at position. The itemType field
 * links the two calls, so getView takes its style from the latest getItemViewType call.
 */
package com.zenbefen.android.factory.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.views.Moments2BaseItemView;
import com.zenbefen.android.factory.views.Moments2ItemView0;
import com.zenbefen.android.factory.views.Moments2ItemView1;
import com.zenbefen.android.factory.views.Moments2ItemView2;
import com.zenbefen.android.factory.views.Moments2ItemView3;
import com.zenbefen.android.factory.views.Moments2ItemViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class Moments2ItemViewAdapter extends DataListAdapter {

    private Context mContext;
    private ArrayList<Moments2Bean> list = new ArrayList<>();

    /**
     * Holds the style from the most recent getItemViewType call, "0" to "3". getView reads it when
     * creating a new view.
     */
    private String itemType;
    private Map<String, String> module_data;

    private boolean avatarClickable;
    private int type;

    public Moments2ItemViewAdapter(Context mContext, Map<String, String> module_data, boolean avatarClickable) {
        this.mContext = mContext;
        this.module_data = module_data;
        this.avatarClickable = avatarClickable;
    }

    /**
     * Always allows avatar clicks, and also records type, which each new item view receives
     * through setType.
     */
    public Moments2ItemViewAdapter(Context mContext, Map<String, String> module_data,int type) {
        this(mContext,module_data,true);
        this.type = type;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Moments2Bean data = list.get(position);
        int isActivity = ConvertUtils.toInt(list.get(position).getIs_activity(), 0);
        // Example: is_activity "2" with vote type "3" gives style 3, while vote type "2" or no
        // vote info gives style 2. is_activity values other than 1 and 2 give style 0.
        if (isActivity == 1) {//话题
            itemType = "1";//话题样式
        } else if (isActivity == 2) {//投票
            if (data.getVote_info() != null && (TextUtils.equals(data.getVote_info().getType(), "1") || TextUtils.equals(data.getVote_info().getType(), "3"))) {//图片投票
                itemType = "3";//图片投票样式
            } else {//标题投票
                itemType = "2";//投票样式
            }
        } else {
            itemType = "0";//帖子样式
        }
        return ConvertUtils.toInt(itemType);

    }

    /**
     * Adapter requires every getItemViewType result to lie between 0 and this count minus one, so
     * four covers styles 0 to 3.
     */
    private static int MAX_ITEM_COUNT = 4;

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    private Moments2BaseItemView getViewByCssid(String cssid, int type) {
        // An empty style value falls back to the plain post view, and unknown numbers do the same
        // through the default case.
        if (TextUtils.isEmpty(cssid)) {
            return new Moments2ItemView0(mContext);
        }
        switch (ConvertUtils.toInt(cssid, 0)) {
            case 1:
                return new Moments2ItemView1(mContext);
            case 2:
                return new Moments2ItemView2(mContext);
            case 3:
                return new Moments2ItemView3(mContext);
            case 0:
            default:
                return new Moments2ItemView0(mContext);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int isActivity = ConvertUtils.toInt(list.get(position).getIs_activity(), 0);
        // A recycled convertView comes from this adapter for the same view type, so it is one of
        // the Moments2BaseItemView styles.
        Moments2BaseItemView view = (Moments2BaseItemView) convertView;
        Moments2ItemViewHolder holder;
        if (convertView == null) {
            holder = new Moments2ItemViewHolder();
            view = getViewByCssid(itemType, isActivity);
            // Module data and image size are applied before initView, and the holder is stored as
            // the tag so reuse can recover it.
            view.setModuleData(module_data);
            view.setImageSize();
            view.initView(holder, view);
            view.setType(type);
            view.setTag(holder);
        } else {
            holder = (Moments2ItemViewHolder) view.getTag();
        }
        // Data and listeners are bound on every call, for new and recycled views alike, so a
        // reused view shows only the current entry.
        view.setData(holder, list.get(position));
        view.setListener(holder, list.get(position), position, avatarClickable);
        return view;
    }
}

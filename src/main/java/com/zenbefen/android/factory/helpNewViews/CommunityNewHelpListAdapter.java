/*
 * Chooses between two row designs based on the data. Each new view holder gets the module
 * configuration and the shared FinalDb before its views are set up, and each bind passes the item
 * to the holder's setData and setListener.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Rows of the help lists: entries marked with a css_id (the hot-live entry, forum columns) as
 * header rows, every other item as a post card.
 */
public class CommunityNewHelpListAdapter extends BaseSimpleSmartRecyclerAdapter<CommunityDataBean, CommunityNewHelpBaseUI> {
    private static final int TYPE_POST = 0;
    private static final int TYPE_HEADER = 1;

    private final String sign;
    private final Map<String, String> module_data;
    /**
     * A single FinalDb obtained at construction is shared by every holder this adapter creates.
     */
    private final FinalDb fdb;

    public CommunityNewHelpListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        this.fdb = Util.getFinalDb();
    }

    @Override
    public CommunityNewHelpBaseUI getViewHolder(View view) {
        return new CommunityNewHelpBaseUI(mContext, view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A non-empty css_id makes a header row. A null or empty css_id makes a post card.
        return TextUtils.isEmpty(items.get(position).getCss_id()) ? TYPE_POST : TYPE_HEADER;
    }

    @Override
    public CommunityNewHelpBaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        CommunityNewHelpBaseUI ui = viewType == TYPE_HEADER
                ? new CommunityNewHelpItemUIHeader(mContext, parent)
                : new CommunityNewHelpItemUI1(mContext, parent);
        // Every new holder receives the sign, the module data and the database, and then runs
        // assignView and setImageSize.
        ui.setModuleData(sign, module_data, fdb);
        ui.assignView();
        ui.setImageSize();
        return ui;
    }

    @Override
    public void onBindViewHolder(CommunityNewHelpBaseUI holder, int position, boolean isItem) {
        CommunityDataBean bean = items.get(position);
        // Data and click handling are set from the same bean on each bind, so a recycled holder
        // never keeps the previous item's listener.
        holder.setData(bean, position);
        holder.setListener(bean);
    }
}

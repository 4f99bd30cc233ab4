/*
 * Builds a screen that shows a header grid of VOD or news items above a list of live channels.
 * Both parts load the same way: rows cached in the local database under the request URL are shown
 * first, then a network request replaces them and, if valid, saves the new response to that cache.
 * The fragment registers itself as the list's load listener, so onLoadMore fills the live list,
 * and on a refresh it also calls getVodData to reload the header. Column titles come from module
 * attributes, and visibility of each header part follows whether its data came back non-empty.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3NewsAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3VodLiveFragment extends BaseSimpleFragment implements DataLoadListener {
    private ListViewLayout listViewLayout;
    private NoScrollListview mixmedia3_list_header_listlayout;

    /**
     * mark1 titles the header grid, mark2 titles the live list and baselayout wraps the header
     * grid, which is hidden when no header items load.
     */
    private LinearLayout mixmedia_list_header_mark1_layout, mixmedia_list_header_mark2_layout, mixmedia3_list_header_baselayout;
    /**
     * Chosen once in initLiveHeader from is_news; null before getContentView runs, which is why
     * notifyList checks it.
     */
    private DataListAdapter headerAdapter;
    private View live_view;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        // Defaults to true when the attribute is absent, because the fallback value is "1".
        showColumnTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showColumnTitle", "1"));

        // Bottom offset in dp for the list: the menu height, or 0 when the module is a "more"
        // module; dp2px then converts it to pixels.
        int height = 0;
        if (!ConfigureUtils.isMoreModule(sign)) {
            height = ModuleData.getMenuHeight();
        }

        listViewLayout = new ListViewLayout(mContext, null, 0, SizeUtils.dp2px(height));
        listViewLayout.setBackgroundColor(0xfff9f9f9);
        // Must run after listViewLayout is created, since it attaches the header to it, and after
        // is_news is read, since it picks the header adapter from it.
        is_news = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_news", "0"));
        initLiveHeader();
        // Blocks child views from taking focus so that taps reach the list rows themselves.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listViewLayout.setAdapter(new ModMixMediaStyle3ListAdapter(mContext, module_data));
        listViewLayout.setListLoadCall(this);
        // The live list loads as a single page; onLoadMore also turns pull-load off after each
        // response.
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.firstLoad();
        return listViewLayout;
    }


    /**
     * Both flags are read in getContentView before initLiveHeader and the load callbacks use them.
     */
    private boolean showColumnTitle, is_news;

    private void initLiveHeader() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_layout, null);
        mixmedia3_list_header_listlayout = (NoScrollListview) header.findViewById(R.id.mixmedia3_list_header_list);
        mixmedia_list_header_mark1_layout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_mark1_layout);
        mixmedia_list_header_mark2_layout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_mark2_layout);
        mixmedia3_list_header_baselayout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_baselayout);
        TextView mark1_text = header.findViewById(R.id.mixmedia_list_header_mark);
        TextView mark1_name = header.findViewById(R.id.mixmedia_list_header_name);
        TextView mark2_name = header.findViewById(R.id.mixmedia_list_header_name2);
        TextView mark2_text = header.findViewById(R.id.mixmedia_list_header_mark2);
        live_view = header.findViewById(R.id.live_view);
        ((LinearLayout.LayoutParams) live_view.getLayoutParams()).bottomMargin = 0;
        ((LinearLayout.LayoutParams) mixmedia3_list_header_listlayout.getLayoutParams()).topMargin = Util.toDip(10);

        // One rounded drawable with a 2dp radius on every corner (eight values, an x and a y
        // radius per corner) backs both mark labels, coloured by the configured button colour or
        // red by default.
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(color);
        int dip = Util.toDip(2);
        drawable.setCornerRadii(new float[]{dip,dip,dip,dip,dip,dip,dip,dip});
        mark1_text.setBackgroundDrawable(drawable);
        mark2_text.setBackgroundDrawable(drawable);

        // Uses navBarTitle, else the module's name, else an empty string when module_data is null.
        String title = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""), module_data != null ? module_data.get("name") : "");
        try {
            String languge_title = "";
            // The column setting is split on ";" into a map and looked up by the app language; if
            // that gives nothing, the whole raw value is used instead.
            String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "");
            Map<String, String> columnMap = Util.getSplitMap(mixmedia_column, ";");
            languge_title = columnMap != null ? columnMap.get(Variable.APP_LANGUAGE) : "";
            languge_title = ConvertUtils.outFirstNotEmpty(languge_title, mixmedia_column);
            if (!TextUtils.isEmpty(languge_title)) {
                // The first comma-separated name labels the header grid and the second the live
                // list; with only one name, indexing [1] throws and the catch resets both to the
                // defaults.
                String[] columnNames = languge_title.split(",");
                mark1_name.setText(columnNames[0]);
                mark2_name.setText(columnNames[1]);
            } else {
                // Default labels are the title followed by the "channel" or "boutique" string
                // resource.
                mark2_name.setText(title + ResourceUtils.getString(mContext, R.string.channle));
                mark1_name.setText(title + ResourceUtils.getString(mContext, R.string.boutique));
            }
        } catch (Exception e) {
            mark2_name.setText(title + ResourceUtils.getString(mContext, R.string.channle));
            mark1_name.setText(title + ResourceUtils.getString(mContext, R.string.boutique));
        }


        // The header is attached before its inner adapter is set; the inner list scrolls with the
        // outer list rather than on its own.
        listViewLayout.setHeaderView(header);
        if(is_news){
            headerAdapter=new ModMixMediaStyle3NewsAdapter(mContext,module_data);
        }else{
            headerAdapter = new ModMixMediaStyle3VodAdapter(mContext, module_data);
        }
        mixmedia3_list_header_listlayout.setAdapter(headerAdapter);

        // Only mark1 is set here; mark2's visibility is decided in onLoadMore once live data
        // arrives.
        if (showColumnTitle) {
            Util.setVisibility(mixmedia_list_header_mark1_layout, View.VISIBLE);
        } else {
            Util.setVisibility(mixmedia_list_header_mark1_layout, View.GONE);
        }
    }

    /**
     * Fills the header grid, first from the cache keyed by the request URL, then from the network;
     * news and VOD use different API keys and parsers.
     */
    private void getVodData() {
        final String url = is_news ? ConfigureUtils.getUrl(api_data,"tgb_list") : ConfigureUtils.getUrl(api_data, "column");
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            // Left as a raw list because the two parsers return different bean types.
            ArrayList vodList =is_news ? MixMediaJsonParse.getNewsBeanList(dbListBean.getData()) : MixMediaJsonParse.getVodList(dbListBean.getData());
            if (vodList != null && vodList.size() > 0) {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);
                // Clearing first makes a refresh replace the header rows instead of appending to
                // them.
                headerAdapter.clearData();
                // each header row shows two items
                ArrayList<List> vodData = (ArrayList) Util.splitList(vodList, 2);
                headerAdapter.appendData(vodData);
            } else {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
            }
        }

        // Only a success listener is given, so a failed request leaves the header as the cache set
        // it.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response hides the header grid and leaves the cached copy untouched.
                if (!ValidateHelper.isValidData(mContext, response)) {
                    Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                    return;
                }
                // Only validated responses are saved, under the same URL key that Util.find reads
                // on the next call.
                Util.save(fdb, DBListBean.class, response, url);
                ArrayList vodList =is_news ? MixMediaJsonParse.getNewsBeanList(response) : MixMediaJsonParse.getVodList(response);
                if (vodList != null && vodList.size() > 0) {
                    Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);
                    headerAdapter.clearData();
                    ArrayList<List> vodData = (ArrayList) Util.splitList(vodList, 2);
                    headerAdapter.appendData(vodData);
                    // Ends the list's loading state once the header has fresh rows.
                    listViewLayout.showData(true);
                } else {
                    Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                }
            }
        }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyList();
    }

    /**
     * Either adapter may be missing if the view has not been built yet, hence the null checks.
     */
    private void notifyList() {
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        if (listViewLayout != null && listViewLayout.getAdapter() != null) {
            listViewLayout.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (isRefresh) {
            getVodData();
        }
        final DataListAdapter adapter = xListLayout.getAdapter();
        final String url = ConfigureUtils.getUrl(api_data, "channel");
        // Cached live rows are shown only on a refresh with an empty list, so they never overwrite
        // rows already on screen.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<MixMediaBean> liveData = MixMediaJsonParse.getLiveData(dbListBean.getData());
                if (liveData != null && liveData.size() > 0) {
                    adapter.clearData();
                    // The shown refresh time is the cache's save time, not the current time.
                    xListLayout.setRefreshTime(dbListBean.getSave_time());
                    adapter.appendData(liveData);
                    xListLayout.showData(false);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid refresh response hides the live title and empties the list; an
                    // invalid load-more shows "no more data" and stops further paging.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            xListLayout.setPullLoadEnable(false);
                        }
                        return;
                    }

                    if (showColumnTitle) {
                        Util.setVisibility(mixmedia_list_header_mark2_layout, View.VISIBLE);
                    } else {
                        Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, so the cache holds the first page.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    ArrayList<MixMediaBean> liveData = MixMediaJsonParse.getLiveData(response);
                    // Any exception in this block ends it early; the finally block still calls
                    // showData(true), so loading always ends.
                    if (liveData.size() == 0) {
                        if (!isRefresh)
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(liveData);
                    }
                    // Paging is turned off after every valid response, so the live list is never
                    // extended by pulling.
                    xListLayout.setPullLoadEnable(false);
                } catch (Exception e) {
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // On error a refresh hides the live title; a toast appears only when there is no
                // connection, and loading is ended either way.
                if (isRefresh) {
                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                }
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                xListLayout.showData(true);
            }
        });
    }

}

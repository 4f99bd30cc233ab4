/*
 * Lists a video VOD column's programmes. getContentView builds a ListViewLayout with the column
 * header, takes its adapter from createAdapter, registers this fragment as the load callback and
 * triggers the first load. The ListViewLayout then calls onLoadMore for refreshes and for further
 * pages. columnId, columnBean and listViewLayout are protected so that the audio subclass can use
 * them.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Video VOD column: the column header and its programmes in two columns (API "vod_list"
 * &column_id&offset, paged).
 */
public class ModMixMediaStyle3VodDetailVideoFragment extends BaseSimpleFragment implements DataLoadListener {

    protected String columnId;
    protected VodBean columnBean;
    /**
     * This is created in getContentView, so it is null before the view exists.
     */
    protected ListViewLayout listViewLayout;

    public ModMixMediaStyle3VodDetailVideoFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ModMixMediaStyle3VodDetailVideoFragment(String sign, String columnId, VodBean columnBean) {
        super();
        // The sign passed in is assigned directly to the base class's sign field.
        this.sign = sign;
        this.columnId = columnId;
        this.columnBean = columnBean;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        listViewLayout = new ListViewLayout(mContext, null, 0, 0);
        listViewLayout.setHeaderView(getHeader(inflater));
        listViewLayout.setAdapter(createAdapter());
        listViewLayout.setListLoadCall(this);
        listViewLayout.firstLoad();
        return listViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (columnBean != null) {
            actionBar.setTitle(columnBean.getName());
        }
    }

    /**
     * Hook that the audio subclass overrides. It is called once while the view is built.
     */
    protected DataListAdapter createAdapter() {
        return new ModMixMediaStyle3VodDetailAdapter(mContext, module_data);
    }

    private View getHeader(LayoutInflater inflater) {
        View header = inflater.inflate(R.layout.mixmedia3_vod_column_header, null);
        if (columnBean != null) {
            ImageLoaderUtil.loadingImg(mContext, columnBean.getIcon(), (ImageView) header.findViewById(R.id.vod_column_icon));
            ((TextView) header.findViewById(R.id.vod_column_name)).setText(columnBean.getName());
            // content_update_time is in seconds and is multiplied by 1000 to get milliseconds
            // before formatting as month and day. An empty value leaves only the "update to"
            // label.
            String time = Util.isEmpty(columnBean.getContent_update_time()) ? "" : DataConvertUtil.timestampToString(
                    ConvertUtils.toLong(columnBean.getContent_update_time()) * 1000L, "MM月dd日");
            ((TextView) header.findViewById(R.id.vod_column_time)).setText(getString(R.string.update_to) + "  " + time);
        }
        return header;
    }

    @Override
    public void onLoadMore(final DataListView listLayout, final boolean isRefresh) {
        final DataListAdapter adapter = listLayout.getAdapter();
        // A refresh starts at offset 0. A load-more starts after the rows already held; for
        // example, with 20 rows it sends "&offset=20".
        int offset = isRefresh ? 0 : adapter.getItems().size();
        String url = ConfigureUtils.getUrl(api_data, "vod_list") + "&column_id=" + columnId + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply that fails validation is treated as an empty page.
                ArrayList<VodBean> list = ValidateHelper.isValidData(mContext, response, false)
                        ? MixMediaJsonParse.getVodList(response) : new ArrayList<VodBean>();
                // Old rows are cleared only once the refresh reply arrives, so they stay visible
                // during the request.
                if (isRefresh) {
                    adapter.clearData();
                    listLayout.updateRefreshTime();
                }
                adapter.appendData(list);
                // A page shorter than Variable.DEFAULT_COUNT is taken as the last one, and that
                // turns off pull-to-load.
                listLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                listLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // showData is called even on error, so the loading state ends and the existing
                // rows stay.
                listLayout.showData(true);
            }
        });
    }
}

/*
 * Lists the spots of one subject, paged from subject_spot_list using the subject's id. It uses the
 * same adapter and the same paging rules as the module's root list. The brief passed as "extra"
 * becomes a plain header above the list when it is not empty. A non-empty "title" from the bundle
 * replaces the action bar title. The activity is the list's load callback, and the adapter's item
 * count serves as the offset.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * A subject of live spots (bundle "id", "title", "extra" = its brief): the subject's spots
 * (subject_spot_list &id&offset&count), paged; a spot opens as the spot list routes it.
 */
public class ModSpotStyle14SubjectActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private String id;
    private RecyclerViewLayout listLayout;
    private ModSpotStyle14Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no bundle the id is an empty string, and requests are still sent with it.
        id = bundle == null ? "" : bundle.getString("id");
        listLayout = new RecyclerViewLayout(mContext);
        listLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#F5F5F5"));
        adapter = new ModSpotStyle14Adapter(mContext, sign);
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        // Load-more stays off until a full page arrives.
        listLayout.setPullLoadEnable(false);
        listLayout.startRefresh();
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        String brief = bundle == null ? "" : bundle.getString("extra");
        // The header is added only for a non-empty brief. Without it, the list fills the whole
        // screen.
        if (!TextUtils.isEmpty(brief)) {
            TextView header = new TextView(mContext);
            header.setText(brief);
            header.setTextColor(Color.parseColor("#666666"));
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            header.setBackgroundColor(Color.WHITE);
            // 12dp of padding at the sides and 10dp at the top and bottom.
            header.setPadding(Util.dip2px(12), Util.dip2px(10), Util.dip2px(12), Util.dip2px(10));
            layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A height of 0 with weight 1 gives the list all the space left below the header.
        layout.addView(listLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The bundle title overrides only when it is not empty; otherwise the base class's title
        // stays.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("title"))) {
            actionBar.setTitle(bundle.getString("title"));
        }
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        // A refresh starts at 0, and load-more continues from the items shown. For example, 20
        // loaded gives offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "subject_spot_list") + "&id=" + id
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response counts as an empty page, which clears the list on refresh
                // and ends load-more.
                ArrayList<SpotBean> beans = ValidateHelper.isValidData(mContext, response, false)
                        ? SpotJsonUtil.getSpotList(response) : new ArrayList<SpotBean>();
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(beans);
                // A page shorter than DEFAULT_COUNT ends paging.
                listLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                listLayout.showData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failure shows the failure view only when the list is empty. Otherwise the
                // items stay and the refresh indicator stops.
                if (adapter.getAdapterItemCount() == 0) {
                    listLayout.showFailure();
                } else {
                    listLayout.stopRefresh();
                }
            }
        });
    }
}

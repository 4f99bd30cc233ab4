/*
 * Shows a paged list of related live items for one topic, requested with an offset and
 * Variable.DEFAULT_COUNT items per page. On a refresh with an empty adapter, the list is first
 * filled from a cached response stored under the request URL, and the network request is still
 * made. A valid refresh response replaces the list and becomes the new cache, while a load-more
 * response is appended. Pull-up loading stays enabled only while the last page came back full.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailRecommendAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ModSpotStyle14DetailRecommendFragment extends BaseFragment implements RecyclerDataLoadListener {

    private LinearLayoutManager linearLayoutManager;
    private ModSpotStyle14DetailRecommendAdapter adapter;
    private RecyclerViewLayout recyclerViewLayout;
    /**
     * Read from the "id" argument and sent as current_live_id.
     */
    private String topic_id;
    /**
     * Kept in a field so the response callback saves the cache under the URL that was built for
     * it.
     */
    private String relatedUrl;

    public static final ModSpotStyle14DetailRecommendFragment newInstance(String module_sign, String topic_id) {
        ModSpotStyle14DetailRecommendFragment fragment = new ModSpotStyle14DetailRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", module_sign);
        bundle.putString("id", topic_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        return recyclerViewLayout;
    }

    /**
     * startRefresh is called last, after the adapter and load listener are attached.
     */
    private void initView() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(linearLayoutManager);
        recyclerViewLayout.getRecyclerview().setHasFixedSize(false);
        adapter = new ModSpotStyle14DetailRecommendAdapter(mContext, sign, module_data);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        topic_id = getArguments().getString("id");
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerListener, final boolean isRefresh) {
        // The offset is 0 on refresh and otherwise the current item count. Example: with 20 items
        // loaded, a load-more asks for offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        relatedUrl = ConfigureUtils.getUrl(api_data, "get_hotlive_related") + "&offset="
                + offset + "&count=" + Variable.DEFAULT_COUNT + "&current_live_id=" + topic_id;
        // The cache is read only when nothing is on screen, so cached rows never overwrite loaded
        // ones.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBDetailBean dbBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, relatedUrl);
            if (dbBean != null) {
                String data = dbBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> TeachersList = SpotJsonUtil
                            .getSpotList(data);
                    if (TeachersList != null && TeachersList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(TeachersList);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(relatedUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String results) {
                try {
                    if (ValidateHelper.isValidData(mActivity, results, false)) {
                        if (isRefresh) {
                            // Only refresh responses are cached. Their URL always has offset=0,
                            // which matches the key used by the cache lookup above.
                            Util.save(fdb, DBDetailBean.class, results, relatedUrl);
                        }
                        ArrayList<SpotBean> TeachersList = SpotJsonUtil
                                .getSpotList(results);
                        if (TeachersList != null && TeachersList.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(TeachersList);
                            // A page shorter than DEFAULT_COUNT is taken as the end of the list.
                            recyclerViewLayout.setPullLoadEnable(TeachersList.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // On an invalid response, a refresh clears the list; a load-more instead
                        // shows the no-more-data toast and disables pull-up.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success callback, including when parsing throws.
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Items already shown stay visible; the failure view appears only when the list is
                // empty. The connection toast appears only when the device is offline.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /**
     * Both swipe callbacks are left empty.
     */
    @Override
    public void left2Right() {
    }

    @Override
    public void right2Left() {
    }

    public RecyclerViewLayout getRecyclerViewLayout() {
        return recyclerViewLayout;
    }
}

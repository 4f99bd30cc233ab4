/*
 * Search fragment that builds its whole view in getContentView and searches on the keyboard
 * action, the search button, or a "keyword" argument. search() saves the trimmed keyword and
 * passes it to both adapters. It then starts two independent requests: loadSubscribe fills the
 * header list of sources, and onLoadMore(…, true) loads the first page of results. Further pages
 * come through onLoadMore with an offset equal to the number of items already loaded. Load-more is
 * switched on only after a full page arrives.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.SearchStyle1ResultAdapter;
import com.zenbefen.android.factory.adapter.SearchStyle1SubscribeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.bean.SearchSubscribeResult;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.SearchStyle1DataUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Search page of the search module: a keyword box; the found sources (API "search_subscribe"
 * &key, {title, list}) above the found contents (API "search" &key&offset, an array). A
 * "keyword" in the arguments is searched at once.
 */
public class ModSearchStyle1Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private EditText etSearch;
    private SmartRecyclerViewLayout resultLayout;
    private SearchStyle1ResultAdapter resultAdapter;
    private SearchStyle1SubscribeAdapter subscribeAdapter;
    private TextView tvSubscribeTitle;
    /**
     * The last submitted keyword. Paging uses it rather than the box text, so editing the box
     * without searching does not change later pages.
     */
    private String keyword;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.search1_main_layout, null);
        etSearch = (EditText) mContentView.findViewById(R.id.search1_edittext);
        resultLayout = (SmartRecyclerViewLayout) mContentView.findViewById(R.id.search1_list);

        View header = inflater.inflate(R.layout.search1_subscribe_header, null);
        // RecyclerView params, because the header is hosted inside the results RecyclerView.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tvSubscribeTitle = (TextView) header.findViewById(R.id.search1_subscribe_title);
        RecyclerView subscribeList = (RecyclerView) header.findViewById(R.id.search1_subscribe_list);
        subscribeList.setLayoutManager(new LinearLayoutManager(mContext));
        subscribeAdapter = new SearchStyle1SubscribeAdapter(mContext, module_data);
        subscribeList.setAdapter(subscribeAdapter);

        resultAdapter = new SearchStyle1ResultAdapter(mContext, sign, module_data);
        resultLayout.setHeaderView(header);
        resultLayout.setAdapter(resultAdapter);
        resultLayout.setSmartRecycleDataLoadListener(this);
        // Both gestures start off; load-more is enabled only after a full results page.
        resultLayout.setPullRefreshEnable(false);
        resultLayout.setPullLoadEnable(false);
        // The empty state shows until a search is made.
        resultLayout.showEmpty();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Fires on the IME search action, or on an Enter key event; event is null for IME
                // actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mContentView.findViewById(R.id.search1_action).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                search();
            }
        });

        // The arguments may be absent, so the keyword is read only when they exist.
        String word = getArguments() == null ? null : getArguments().getString("keyword");
        if (!TextUtils.isEmpty(word)) {
            etSearch.setText(word);
            search();
        }
        return mContentView;
    }

    private void search() {
        String word = etSearch.getText().toString().trim();
        // A blank box shows a toast and keeps the previous keyword and results.
        if (TextUtils.isEmpty(word)) {
            CustomToast.showToast(mContext, Util.getString(R.string.search1_input_keyword), 0);
            return;
        }
        keyword = word;
        Util.hideSoftInput(etSearch);
        resultAdapter.setKeyword(keyword);
        subscribeAdapter.setKeyword(keyword);
        resultLayout.showLoading();
        loadSubscribe();
        // isRefresh=true means offset 0 and clearing old results when the response arrives.
        onLoadMore(resultLayout, true);
    }

    private void loadSubscribe() {
        // Uri.encode percent-encodes the keyword, so a space becomes %20.
        String url = ConfigureUtils.getUrl(api_data, "search_subscribe") + "&key=" + Uri.encode(keyword);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Cleared before parsing, so sources from the previous keyword disappear even when
                // this response is empty or unparsable.
                subscribeAdapter.clearData();
                tvSubscribeTitle.setVisibility(View.GONE);
                SearchSubscribeResult result = SearchStyle1DataUtil.getSubscribeData(JsonUtil.toJSONObject(response));
                // The header title appears only when a list came back and the title is non-empty.
                if (result != null && result.getList() != null) {
                    Util.setText(tvSubscribeTitle, result.getTitle());
                    tvSubscribeTitle.setVisibility(TextUtils.isEmpty(result.getTitle()) ? View.GONE : View.VISIBLE);
                    subscribeAdapter.appendData(result.getList());
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(SmartRecyclerListener target, final boolean isRefresh) {
        if (TextUtils.isEmpty(keyword)) {
            resultLayout.showEmpty();
            return;
        }
        // A refresh starts at 0; otherwise the offset is the loaded count, e.g. 20 items loaded
        // gives &offset=20.
        int offset = isRefresh ? 0 : resultAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "search") + "&key=" + Uri.encode(keyword) + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The old results are cleared in the callback rather than before the request, so
                // they stay on screen until new data arrives.
                if (isRefresh) {
                    resultAdapter.clearData();
                }
                if (ValidateHelper.isValidData(mActivity, response, false)) {
                    ArrayList<SearchResultBean> list = JsonUtil.getJsonList(response, SearchResultBean.class);
                    resultAdapter.appendData(list);
                    // A page of 20 or more suggests more may follow; a page of 13 turns load-more
                    // off.
                    resultLayout.setPullLoadEnable(list.size() >= 20);
                }
                // Called even for an invalid response, so the loading state always ends.
                resultLayout.showDataSearch(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The failure view is shown only when there is nothing else to display; otherwise
                // the loaded results stay.
                if (resultAdapter.getAdapterItemCount() == 0) {
                    resultLayout.showFailure();
                } else {
                    resultLayout.showDataSearch(isRefresh);
                }
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}

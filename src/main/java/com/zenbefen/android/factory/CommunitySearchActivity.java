/*
 * Keeps a local history of searched words in the fdb store and shows it until a search runs, then
 * swaps the history list for the result list. A search can start from the keyboard's search key,
 * the go button, or a SEARCH_ACTION broadcast whose name is "search"; all three read the text
 * currently in the box. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.CommunityBBSListAdapter;
import com.zenbefen.android.factory.adapter.CommunityBBSSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.HGLNet;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Search of the community's forums (bbs_forum_index &title=). Before a search the searched words
 * are listed (kept locally, newest first, with a row that clears them); a tap on one searches it.
 */
public class CommunitySearchActivity extends BaseSimpleActivity {
    // The action the history rows broadcast (extra name = "search") to search the box's text.
    private static final String SEARCH_ACTION = "com.zenbefen.android.factory.CommunitySearchActivity";

    private EditText input;
    private ListView historyList;
    private ListView resultList;
    private CommunityBBSSearchAdapter historyAdapter;
    private CommunityBBSListAdapter resultAdapter;

    private final BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent whose "name" extra is exactly "search" triggers a search; the
            // receiver reads no keyword from the intent.
            if ("search".equals(intent.getStringExtra("name"))) {
                search();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_search_layout);
        input = (EditText) findViewById(R.id.community_search_input);
        historyList = (ListView) findViewById(R.id.community_search_history);
        resultList = (ListView) findViewById(R.id.community_search_result);
        historyAdapter = new CommunityBBSSearchAdapter(mContext, module_data, 0, input, fdb);
        historyList.setAdapter(historyAdapter);
        resultAdapter = new CommunityBBSListAdapter(mContext, sign, module_data, true);
        resultList.setAdapter(resultAdapter);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.community_search_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only broadcasts from this
            // app reach it; older versions have no such flag.
            registerReceiver(searchReceiver, new IntentFilter(SEARCH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(searchReceiver, new IntentFilter(SEARCH_ACTION));
        }
        showHistory();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("搜索");
    }

    private void showHistory() {
        List<CommunityBBSBean> saved = fdb.findAll(CommunityBBSBean.class, "savetime desc");
        ArrayList<CommunityBBSBean> rows = new ArrayList<>(saved);
        // The extra row with an empty title is appended last, and only when there is history, so
        // an empty history shows no rows at all.
        if (!rows.isEmpty()) {
            CommunityBBSBean clearRow = new CommunityBBSBean();
            clearRow.setTitle("");
            rows.add(clearRow);
        }
        historyAdapter.clearData();
        historyAdapter.appendData(rows);
        // Showing the history always hides the results, so only one list is visible at a time.
        historyList.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
    }

    private void search() {
        final String keyword = input.getText().toString().trim();
        if (Util.isEmpty(keyword)) {
            showToast("请输入搜索内容");
            return;
        }
        // The word is saved before the request, so it stays in the history even if the search
        // fails.
        saveHistory(keyword);
        Util.hideSoftInput(input);
        String url;
        try {
            // The keyword is URL-encoded as UTF-8, so "a b" becomes "a+b" in the title parameter.
            url = ConfigureUtils.getUrl(api_data, "bbs_forum_index") + "&title=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            // If encoding throws, the search stops without a message, after the word has already
            // been saved.
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Results replace the previous ones; an invalid response leaves the list empty and
                // leads to the not-found toast.
                resultAdapter.clearData();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    resultAdapter.appendData(CommunityJsonParse.getGridList(response));
                }
                if (resultAdapter.getCount() == 0) {
                    showToast("没有找到相关圈子");
                }
                // The result list is shown even when empty, and the history is hidden.
                historyList.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    /**
     * Keeps the word once, as the newest.
     */
    private void saveHistory(String keyword) {
        // Deleting any row with the same title first keeps each word once; doubling single quotes
        // keeps a word such as it's inside the quoted condition, which becomes title='it''s'.
        fdb.deleteByWhere(CommunityBBSBean.class, "title='" + keyword.replace("'", "''") + "'");
        CommunityBBSBean bean = new CommunityBBSBean();
        // The word itself serves as the row id.
        bean.setId(keyword);
        bean.setTitle(keyword);
        // showHistory sorts on savetime, in milliseconds, so a word saved again moves to the top.
        bean.setSavetime(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate.
        unregisterReceiver(searchReceiver);
        super.onDestroy();
    }
}

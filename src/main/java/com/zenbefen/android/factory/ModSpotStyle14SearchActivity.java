/*
 * Searches a spot list on the server and shows the results in a paged recycler list. initActionBar
 * swaps the action bar contents for a search layout. initListener then wires that layout's field
 * and buttons. The search button and the keyboard search action both call startRefresh on the
 * list, which has this activity as its load callback. onLoadMore reads the current query, builds a
 * paged URL and, on success, fills the shared adapter, replacing rows on a refresh and appending
 * them otherwise.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14SearchListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class ModSpotStyle14SearchActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private View mSearchView;
    private EditText spot6Search;
    private ImageView spot6SearchAction1, spot6SearchAction2, spot6SearchCancel;
    private TextView spot6SearchBack;

    /**
     * Created in initViews and used as the whole content view; this activity is registered as its
     * load callback.
     */
    private RecyclerViewLayout recyclerViewLayout;
    private ModSpotStyle14SearchListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initListener uses the search views looked up in initActionBar, so those must already be
        // set when it runs, or the listener calls would hit null fields.
        initListener();
        setContentView(recyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // Both colors come from the launching bundle; a missing key reads as 0, which skips the
        // custom coloring below.
        int titlebarBg = bundle.getInt("SearchActionBarBg");
        int titlebarfoleorbg = bundle.getInt("SearchActionBarTitleColor");

        mSearchView = mLayoutInflater.inflate(R.layout.spot14_search_layout, null);

        // The default action bar children are removed so the search layout is the only thing in
        // the bar.
        actionBar.removeAllViews();
        actionBar.addView(mSearchView);
        RelativeLayout layout = (RelativeLayout) mSearchView.findViewById(R.id.rl_spot6_search_layout);
        layout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        LinearLayout mainBg = (LinearLayout) mSearchView.findViewById(R.id.rl_spot6_search);
        spot6Search = (EditText) mSearchView.findViewById(R.id.spot6_search_text);
        spot6SearchAction1 = (ImageView) mSearchView.findViewById(R.id.spot6_search_action1);
        spot6SearchAction2 = (ImageView) mSearchView.findViewById(R.id.spot6_search_action2);
        spot6SearchCancel = (ImageView) mSearchView.findViewById(R.id.spot6_search_cancel);
        spot6SearchBack = (TextView) mSearchView.findViewById(R.id.spot6_search_back);
        View line = (View) mSearchView.findViewById(R.id.search6_line);
        // In this style only the first search icon, the back text and the divider line are shown;
        // the second icon stays hidden.
        spot6SearchAction1.setVisibility(View.VISIBLE);
        spot6SearchAction2.setVisibility(View.GONE);
        spot6SearchBack.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        // Only with a custom bar color does the search box get the white background drawable and
        // the back text take the title color.
        if (titlebarBg != 0) {
            actionBar.setBackgroundColor(titlebarBg);
            mainBg.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot14_search_white_bg));
            spot6SearchBack.setTextColor(titlebarfoleorbg);
        }
    }

    private void getSearchData() {
        recyclerViewLayout.startRefresh();
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        adapter = new ModSpotStyle14SearchListAdapter(mContext,sign);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        // Pull-to-load starts off; onLoadMore turns it on only after a full page comes back.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.showData(false);
    }

    private void initListener() {
        spot6Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds at least one character.
                if (s.length() > 0) {
                    spot6SearchCancel.setVisibility(View.VISIBLE);
                } else {
                    spot6SearchCancel.setVisibility(View.GONE);
                }
            }
        });
        spot6Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchData();
                }
                // Returning false reports the action as not consumed, so the keyboard's default
                // handling still runs after the search starts.
                return false;
            }
        });

        spot6SearchAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSearchData();
            }
        });

        spot6SearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spot6SearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the field and hides the icon; the list keeps its last
                // results until the next search.
                if (!Util.isEmpty(spot6Search.getText().toString())) {
                    spot6Search.setText("");
                    spot6SearchCancel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        // An empty query never reaches the server; the user gets a hint toast, the list is left
        // unchanged and its refresh ends.
        final String q = spot6Search.getText().toString();
        if (Util.isEmpty(q)) {
            CustomToast.showToast(mContext, mContext.getResources().getString(R.string.live_text_search), 0);
            recyclerViewLayout.showData(false);
            return;
        }
        // A refresh asks from the start; a next page starts after the rows already loaded, e.g. 20
        // rows in the adapter gives offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // The query is URL-encoded, so characters such as & or # stay part of it.
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&k=" + Uri.encode(q);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // A response the validator rejects is handled like an empty page in the else
                    // branch below.
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        ArrayList<SpotBean> beans = SpotJsonUtil.getSpotList(response);
                        // An empty first page clears the old rows and shows the empty state;
                        // only an empty next page says there is no more data.
                        if (beans.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                                recyclerViewLayout.showEmpty();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            // The adapter is given the query together with the rows it belongs to.
                            adapter.setSearchText(q);
                            adapter.appendData(beans);
                        }
                        // A page shorter than DEFAULT_COUNT marks the end of the results, so
                        // further loads are turned off; a full page leaves them on.
                        recyclerViewLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            recyclerViewLayout.showEmpty();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including a parse exception, so the list always
                    // leaves its loading state.
                    recyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the list shows its failure view; the error toast appears only
                // when Util.isConnected returns true.
                recyclerViewLayout.showFailure();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}

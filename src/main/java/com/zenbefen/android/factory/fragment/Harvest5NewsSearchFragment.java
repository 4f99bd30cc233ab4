/*
 * A news search screen: the user types a keyword and submits it with the keyboard's search or
 * Enter key, or with the text button beside the field. Each submission stores searchKey and calls
 * onLoadMore as a refresh, which pages results from the harvest news search API into the adapter.
 * The button's label is switched by afterTextChanged, and its click handler compares that label
 * with searchDefaultText to choose between leaving and searching. An empty searchKey makes
 * onLoadMore skip the request and show the empty state. The content view is inflated once and
 * reused when the fragment view is rebuilt.
 */
package com.zenbefen.android.factory.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.ModHarvestStyle5ContentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Harvest5JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 搜索页面
 */
public class Harvest5NewsSearchFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private EditText etSearchEdit;
    private TextView tvSearchCancel;
    private ImageView ivClear;

    private ModHarvestStyle5ContentAdapter searchAdapter;
    private SmartRecyclerViewLayout searchRecyclerView;

    /**
     * Set only when a search is submitted, not while typing, so a pull refresh repeats the last
     * submitted keyword even after the field has been edited.
     */
    private String searchKey;
    private String siteId;
    private String title;

    /**
     * The cancel click handler compares the button's current text with this value, so it must be
     * the same text afterTextChanged sets when the field is empty.
     */
    private String searchDefaultText;//取消按钮显示文字


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchDefaultText = Util.getString(mContext, R.string.harvest5_search_cancel);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() != null) {
            siteId = getArguments().getString("site_id");
            title = getArguments().getString("title");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // initView and setListener run only with the first inflation, so a reused view never gets
        // its listeners attached twice.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.harvest5_harvest_search_layout, null);
            initView(mContentView);
            setListener();
        }

        // A reused view may still belong to its old container and must be detached before it is
        // returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.harvest5_nav_back_reversed_selector);
        actionBar.setTitle(title);
    }

    //搜索加载
    @Override
    public void onLoadMore(SmartRecyclerListener target, final boolean isRefresh) {
        // With no keyword, for example on a pull refresh before the first search or after
        // clearEdit, no request is sent, and the list is cleared and shows its empty state.
        if (TextUtils.isEmpty(searchKey)) {
            searchAdapter.clearData();
            searchRecyclerView.stopRefresh();
            searchRecyclerView.showEmpty();
            return;
        }

        // A refresh starts at offset 0. A load-more continues after the rows already shown, so
        // with 20 rows it sends offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = searchAdapter.getAdapterItemCount();
        }

        // The keyword is URL-encoded before it is added to the URL, and site_id is left out when it is empty.
        String search_int = ModHarvestApi.getHarvestNewsSearch(api_data) + "&offset=" + offset + "&search_text=" + Uri.encode(searchKey) + (TextUtils.isEmpty(siteId) ? "" : ("&site_id=" + siteId));
        DataRequestUtil.getInstance(mContext).request(search_int,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String jsonData) {
                        try {
                            // When ValidateHelper rejects the response, a refresh clears the list,
                            // while a load-more shows a toast and stops paging. The finally block
                            // still runs afterwards.
                            if (!ValidateHelper.isValidData(mActivity, jsonData, false)) {
                                if (isRefresh) {//下拉刷新处理
                                    searchAdapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                                    searchRecyclerView.setPullLoadEnable(false);
                                }
                                return;
                            }

                            ArrayList<Harvest5ItemBean> listTemp = Harvest5JsonUtil.getItemBeanList(new JSONArray(jsonData));
                            // A refresh replaces the old results, so the earlier rows are cleared
                            // before the new page is added.
                            if (isRefresh) {
                                searchAdapter.clearData();
                            }

                            if (listTemp != null && listTemp.size() > 0) {
                                searchAdapter.appendData(listTemp);
                                // Load-more stays on only when this page has at least 20 items: a
                                // page of 20 keeps it on, and a page of 13 turns it off.
                                searchRecyclerView.setPullLoadEnable(listTemp.size() >= 20);
                            } else if (!isRefresh) {
                                showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                            } else {
                                searchAdapter.clearData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The list is shown and made visible after every successful response,
                            // including ones that failed validation or threw while parsing.
                            searchRecyclerView.showData(false);
                            searchRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String error) {
                        // The failure view replaces the list only when it has no rows, so earlier
                        // results stay on screen.
                        if (searchAdapter.getAdapterItemCount() == 0) {
                            searchRecyclerView.showFailure();
                        }
                        searchRecyclerView.stopRefresh();
                        if (!Util.isConnected()) {
                            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                        }
                    }
                });
    }

    private void initView(View rootView) {
        etSearchEdit = (EditText) rootView.findViewById(R.id.harvest5_search_edittext);
        tvSearchCancel = (TextView) rootView.findViewById(R.id.harvest5_search_cancle);
        ivClear = (ImageView) rootView.findViewById(R.id.harvest5_search_clear);

        etSearchEdit.requestFocus();
        // Focus is requested right away, but the soft keyboard is shown only 300 ms later, from a
        // posted runnable.
        etSearchEdit.postDelayed(new Runnable() {

            @Override
            public void run() {
                Util.showSoftInput(etSearchEdit);
            }
        }, 300);
        searchRecyclerView = (SmartRecyclerViewLayout) rootView.findViewById(R.id.harvest5_search_list);
        //初始化adapter
        searchAdapter = new ModHarvestStyle5ContentAdapter(mContext, module_data, sign, this.getClass().getName());
        searchRecyclerView.setAdapter(searchAdapter);
        searchRecyclerView.setSmartRecycleDataLoadListener(this);
        searchRecyclerView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        searchRecyclerView.setPullLoadEnable(true);
        searchRecyclerView.setPullRefreshEnable(true);
        // The list starts in its empty state and stays there until the first search is submitted.
        searchRecyclerView.showEmpty();
    }


    private void clearEdit() {
        // Setting empty text fires afterTextChanged, which restores the cancel label and makes the
        // clear icon INVISIBLE. The lines below then make the icon GONE.
        etSearchEdit.setText("");
        ivClear.setVisibility(View.GONE);
        tvSearchCancel.setText(Util.getString(mContext, R.string.harvest5_search_cancel));
        Util.hideSoftInput(etSearchEdit);
        // The shown results are kept, but with the keyword reset the next pull refresh clears them
        // and shows the empty state.
        searchKey = "";
    }

    private void setListener() {
        // 搜索文字编辑框监听
        etSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 搜索框为空时的一些情况处理
                if (s.length() == 0) {
                    // With the field empty the button shows searchDefaultText, so a click on it
                    // leaves the screen.
                    tvSearchCancel.setText(searchDefaultText);
                    Util.setVisibility(ivClear, View.INVISIBLE);
                } else {
                    // With text present the button shows the search label, so a click on it runs a
                    // search instead of going back.
                    tvSearchCancel.setText(R.string.harvest5_search_action);
                    Util.setVisibility(ivClear, View.VISIBLE);
                }

            }
        });

        // 软键盘上回车按键监听
        etSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                // Both the IME search action and a hardware Enter key count as a submit. Returning
                // true consumes the event even when the keyword is empty.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    searchKey = view.getText().toString();
                    if (!TextUtils.isEmpty(searchKey)) {
                        // The request is issued with the refresh flag before the loading state is
                        // shown. Its response later replaces that state in the finally block.
                        onLoadMore(searchRecyclerView, true);
                        searchRecyclerView.showLoading();
                        Util.hideSoftInput(etSearchEdit);
                    }
                    return true;
                }
                return false;
            }
        });

        // 取消按钮
        tvSearchCancel.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                Util.hideSoftInput(etSearchEdit);
                // The label, not the field content, decides the action. Any text other than
                // searchDefaultText makes the click a search.
                if (tvSearchCancel.getText().toString().equals(searchDefaultText)) {
                    goBack();
                } else {
                    // The keyword is read at click time, so whatever is in the field now becomes
                    // the new searchKey.
                    searchKey = etSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(searchKey)) {
                        onLoadMore(searchRecyclerView, true);
                        searchRecyclerView.showLoading();
                    }
                }
            }
        });

        //清空输入框
        ivClear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                clearEdit();
            }
        });
    }

}

/*
 * Runs the search screen: a search bar above a child container that shows a history page or a
 * result page. showHistory picks the page through keyIndex, 0 for history and 1 for results, and
 * olderIndex, the page last shown; asking again for the shown result page only reloads it with the
 * current text. A search from the edit text, the button, or a history item via
 * IReplaceFragmentListener fills the box, stores the keyword once in the local database with its
 * time and switches to results. The button's text doubles as state: the cancel label exits, any
 * other text searches.
 */
package com.zenbefen.android.factory;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowSearchHistoryBean;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public class ModAnchorShowSearchFragment extends BaseSimpleFragment {

    private LinearLayout search_top;
    private EditText search_edittext;
    private TextView search_cancle;
    private ImageView search_clear;
    /**
     * True until the history page is first shown, so the opening page appears without a slide
     * animation.
     */
    private boolean isFirst = true;
    private boolean isHistory;
    protected String search_default_text;

    /**
     * Children are stored under keyIndex as a String, "0" or "1"; refreshSearchResultOnly looks up
     * the result page by that key.
     */
    private HashMap<String, Fragment> fmap = new HashMap<>();

    private int keyIndex = 0;
    /**
     * olderIndex is -1 before any page is shown, so the first showHistory call always builds a
     * page.
     */
    private int olderIndex = -1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    protected View getContentView(LayoutInflater layoutInflater) {
        mContentView = layoutInflater.inflate(R.layout.anchor_search_main_layout, null);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initView();
        setListener();
        // Starts on history: olderIndex is -1, so a history fragment is created and, with isFirst
        // still true, appears without animation.
        showHistory(true);
        return mContentView;
    }

    private void initView() {
        search_top = mContentView.findViewById(R.id.search_top);
        search_edittext = mContentView.findViewById(R.id.search_edittext);
        search_cancle = mContentView.findViewById(R.id.search_cancle);
        search_clear = mContentView.findViewById(R.id.search_clear);
        search_default_text = ResourceUtils.getString(R.string.cancel_label);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) search_top.getLayoutParams();
        // Both the bar and the cancel button are pushed below the status bar by barHeight plus
        // 9dp, the bar also 16dp from the left.
        params.setMargins(Util.dip2px(16), barHeight + Util.dip2px(9), 0, 0);  //对应的四个参数分别是(left,top,right,bottom).

        ConstraintLayout.LayoutParams searchCcancelParams = (ConstraintLayout.LayoutParams) search_cancle.getLayoutParams();
        searchCcancelParams.setMargins(0, barHeight + Util.dip2px(9), 0, 0);
    }


    private void replaceFragment(Fragment fragment) {

        // The keyboard is hidden only when the result page is on the way in.
        if (keyIndex == 1) {
            Util.hideSoftInput(search_edittext);
        }

        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        // The result page gets the box's current text as keyword and slides in from the right; the
        // history page slides back in from the left except the first time. Both get the module
        // sign.
        if (fragment instanceof AnchorShowSearchResultFragment) {
            bundle.putString("keyword", search_edittext.getText().toString());
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            if (!isFirst) {
                ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            isFirst = false;
        }
        fragment.setArguments(bundle);
        ft.replace(R.id.search_fragment_layout, fragment);
        ft.commitAllowingStateLoss();
    }

    private void showHistory(boolean isHistory) {
        this.isHistory = isHistory;
        if (isHistory) {
            keyIndex = 0;
        } else {
            keyIndex = 1;
        }
        // Asking for the page already shown does not replace it: for results the stored result
        // fragment reloads with the box's text, for history nothing happens.
        if (olderIndex == keyIndex) {
            if (!isHistory) {
                String keyword = search_edittext.getText().toString();
                refreshSearchResultOnly("" + keyIndex, keyword);
            }
            return;
        }

        olderIndex = keyIndex;

        if (fmap.get(keyIndex) != null) {
            replaceFragment(fmap.get(keyIndex));

        } else {
            if (keyIndex == 0) {
                AnchorShowSearchHistoryFragment fragment = new AnchorShowSearchHistoryFragment();
                fmap.put("" + keyIndex, fragment);
                fragment.setSearchListener(listener);
                replaceFragment(fragment);

            } else {
                AnchorShowSearchResultFragment fragment = new AnchorShowSearchResultFragment();
                fragment.setOnSearchContentListener(onSearchContentListener);
                fmap.put("" + keyIndex, fragment);
                replaceFragment(fragment);
            }
        }
    }

    /**
     * Does nothing when no fragment is stored under index; the cast holds because only result
     * fragments are stored under "1".
     */
    private void refreshSearchResultOnly(String index, String keyword) {
        if (fmap.get(index) == null)
            return;
        ((AnchorShowSearchResultFragment) fmap.get(index)).refreshOnly(keyword);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void setListener() {
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also puts back the cancel label and hides this icon through
                // the watcher, then returns to history.
                search_edittext.setText("");
                showHistory(true);
            }
        });

        search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text decides the action: the cancel label hides the keyboard and
                // leaves, while the search label, set by the watcher when text is typed, runs the
                // search.
                if (search_cancle.getText().toString().equals(search_default_text)) {
                    Util.hideSoftInput(search_edittext);
                    goBack();
                } else {
                    goSearchList(search_edittext.getText().toString());
                }
            }
        });

        search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or an Enter key; true marks it consumed even
                // when an empty keyword makes goSearchList return early, and false lets other
                // actions go on as normal.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyWord = v.getText().toString();
                    goSearchList(keyWord);
                } else {
                    return false;
                }
                return true;
            }
        });
        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // Non-empty text turns the button into a search button and shows the clear icon;
                // empty text restores the cancel label and hides the icon.
                if (!TextUtils.isEmpty(key)) {
                    search_cancle.setText(ResourceUtils.getString(R.string.search));
                    Util.setVisibility(search_clear, View.VISIBLE);
                } else {
                    search_cancle.setText(search_default_text);
                    Util.setVisibility(search_clear, View.GONE);
                }
            }
        });
    }

    private IReplaceFragmentListener listener = new IReplaceFragmentListener() {
        @Override
        public void next(String key) {
            goSearchList(key);
        }
    };

    public void goSearchList(String searchKey) {

        // Empty or null keywords are ignored, leaving the page and history unchanged.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // Setting the text fires the watcher, which switches the button to the search label; the
        // cursor then moves to the end, e.g. after the 5th character for "music".
        search_edittext.setText(searchKey);
        search_edittext.setSelection(searchKey.length());

        saveToHistory(searchKey);

        showHistory(false);
        // Must come after setText: it restores the cancel label the watcher replaced, so after a
        // search the button leaves the screen.
        search_cancle.setText(search_default_text);
    }

    /**
     * 保存历史纪录
     *
     * @param searchKey
     */
    private void saveToHistory(String searchKey) {

        AnchorShowSearchHistoryBean bean = new AnchorShowSearchHistoryBean();
        bean.setKeyword(searchKey);
        bean.setSavetime(System.currentTimeMillis() + "");

        // 单引号转义，避免关键字破坏查询条件
        String where = "keyword='" + searchKey.replace("'", "''") + "'";
        // A keyword already stored, e.g. it's matched by keyword='it''s', is deleted and saved
        // again, so it appears once with the newest savetime in milliseconds.
        List<AnchorShowSearchHistoryBean> dbs = fdb.findAllByWhere(AnchorShowSearchHistoryBean.class, where);
        if (dbs == null || dbs.size() == 0) {
            fdb.save(bean);
        } else {
            fdb.deleteByWhere(AnchorShowSearchHistoryBean.class, where);
            fdb.save(bean);
        }

    }

    private OnSearchContentListener onSearchContentListener = new OnSearchContentListener() {
        @Override
        public void setOnSearchContentListener() {
            // Called from the result page: showHistory(false) while results are already shown
            // reloads them with the current text, then the keyboard opens on the box.
            showHistory(false);
            Util.showSoftInput(search_edittext);
        }
    };

    /**
     * Implemented by listener and given to the history page, which calls next with a chosen
     * keyword to search it.
     */
    public interface IReplaceFragmentListener {
        void next(String key);
    }
}

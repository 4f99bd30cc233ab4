/*
 * Shows the locally stored search history as clickable keyword tags and passes a tapped keyword to
 * the listener given by setSearchListener. getContentView binds the views and calls
 * getHistoryData. getHistoryData reads the records on a pooled thread, trims them to
 * MAX_HISTORY_COUNT and fills historyList. It then messages the handler, which toggles the header
 * views and rebuilds the tags through showHistoryData. The clear button wipes every stored record
 * and the shown tags at once.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowSearchHistoryBean;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.List;

public class AnchorShowSearchHistoryFragment extends BaseSimpleFragment {
    // 布局View
    private TextView searchHistoryLabel, searchClear;
    private ImageView searchIcon;
    private FlexboxLayout flexbox;
    // 其他参数
    private List<AnchorShowSearchHistoryBean> historyList;
    /**
     * Receives keywords from tapped tags through searchListener; it must be set before any tag is
     * clicked, because next uses it without a null check.
     */
    private ModAnchorShowSearchFragment.IReplaceFragmentListener goResultListener;
    private ISearchListener searchListener;
    /**
     * Cap on how many history records are shown; a stored list of 25 gives only the first 20 tags.
     */
    private final static int MAX_HISTORY_COUNT = 20;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // A null query result and an empty one are treated alike: the label, clear button and
            // icon are hidden and no tags are built.
            if (null == historyList || historyList.size() == 0) {
                Util.setVisibility(searchHistoryLabel, View.GONE);
                Util.setVisibility(searchClear, View.GONE);
                Util.setVisibility(searchIcon, View.GONE);
            } else {
                Util.setVisibility(searchHistoryLabel, View.VISIBLE);
                Util.setVisibility(searchClear, View.VISIBLE);
                Util.setVisibility(searchIcon, View.VISIBLE);
                showHistoryData();
            }

        }
    };

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.anchor_search_history_layout, null);
        searchListener = new ISearchListener() {
            @Override
            public void next(String key) {
                goResultListener.next(key);
            }
        };
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        initView();
        getHistoryData();
        return mContentView;
    }

    private void initView() {
        searchHistoryLabel = (TextView) mContentView.findViewById(R.id.anchor_search_history_label);
        searchClear = (TextView) mContentView.findViewById(R.id.anchor_search_clear);
        searchIcon = (ImageView) mContentView.findViewById(R.id.anchor_search_icon);
        flexbox = mContentView.findViewById(R.id.flexbox);
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes all stored records, then hides the header views and removes the tags
                // directly rather than through the handler.
                deleteFormHistory();
                Util.setVisibility(searchHistoryLabel, View.GONE);
                Util.setVisibility(searchClear, View.GONE);
                Util.setVisibility(searchIcon, View.GONE);
                flexbox.removeAllViews();
            }
        });
    }

    public void setSearchListener(ModAnchorShowSearchFragment.IReplaceFragmentListener listener) {
        this.goResultListener = listener;
    }

    private void getHistoryData() {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                //按id查询本地数据库的搜索记录
                List<AnchorShowSearchHistoryBean> list = fdb.findAll(AnchorShowSearchHistoryBean.class, "id");
                // With 25 records, indices 0 to 19 become historyList and every stored record
                // whose keyword equals that of index 24 is deleted; with fewer than 20, the whole
                // list is kept.
                if (list != null && list.size() >= MAX_HISTORY_COUNT) {
                    //达到最大缓存量时只加载前20条，并删除与最后一条关键字相同的记录
                    historyList = list.subList(0, MAX_HISTORY_COUNT);
                    String keyword = list.get(list.size() - 1).getKeyword();
                    // Doubles single quotes so the keyword can sit inside a quoted SQL literal:
                    // it's becomes it''s.
                    String escapedKeyword = keyword == null ? null : keyword.replace("'", "''");
                    fdb.deleteByWhere(AnchorShowSearchHistoryBean.class, "keyword='" + escapedKeyword + "'");
                } else {
                    //反之加载本地所有的搜索记录
                    historyList = list;
                }
                // Signals the handler only after historyList is assigned, so handleMessage reads
                // the finished list.
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void showHistoryData() {
        // Clears the old tags first so a repeated message does not add duplicates.
        if (flexbox.getChildCount() > 0) {
            flexbox.removeAllViews();
        }
        for (final AnchorShowSearchHistoryBean bean : historyList) {
            TextView textView = Util.getNewTextView(mContext);
            textView.setText(bean.getKeyword());
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.anchor_history_key));
            textView.setTextSize(12);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchListener.next(bean.getKeyword());
                }
            });
            textView.setPadding(Util.toDip(15), Util.toDip(5), Util.toDip(15), Util.toDip(5));
            textView.setBackgroundResource(R.drawable.anchor_search_history_bg);

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, Util.toDip(30));
            int margin = Util.toDip(10);
            layoutParams.setMargins(margin, 0, margin, margin);
            flexbox.addView(textView, layoutParams);
        }
    }

    public void deleteFormHistory() {
        // A null where clause removes every history record, not a subset.
        fdb.deleteByWhere(AnchorShowSearchHistoryBean.class, null);
    }

    @Override
    protected void destoryRequest() {

    }

    public interface ISearchListener {
        void next(String keyword);
    }
}

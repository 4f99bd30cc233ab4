/*
 * Puts two pages in a tabbed pager: a pull-refresh recycler of notices and a list of
 * conversations, each reloaded in full by its own request, with paging turned off. The page
 * layouts call back through their load listeners, and those callbacks are the only callers of
 * loadNotices and loadConversations. Nothing is requested until the member is signed in; otherwise
 * the login flow runs first and loadAll follows its success.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.adapter.ChatMessageAdapter;
import com.zenbefen.android.factory.adapter.UserMessagePersonalAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's messages in the community: notices (bbs_messageNoticeList, marked read when
 * opened) and private conversations (bbs_messageList, opening the page of
 * attrs/relatedDirectMessageDetail). Signing in comes first.
 */
public class CommunityMessageActivity extends BaseSimpleActivity {
    private SmartRecyclerViewLayout noticeLayout;
    private UserMessagePersonalAdapter noticeAdapter;
    private ListViewLayout chatLayout;
    private ChatMessageAdapter chatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pager is given the module data and the action bar; its column bar is filled further
        // down with the two tabs, in the same order as the pages.
        SimplePagerView pagerView = new SimplePagerView(mContext, 0, module_data, actionBar);

        noticeLayout = new SmartRecyclerViewLayout(mContext);
        noticeAdapter = new UserMessagePersonalAdapter(mContext, sign);
        noticeLayout.setAdapter(noticeAdapter);
        // Pull-up loading is off, so each refresh replaces the whole notice list instead of adding
        // a page.
        noticeLayout.setPullLoadEnable(false);
        noticeLayout.setSmartRecycleDataLoadListener(new SmartRecyclerDataLoadListener() {
            @Override
            public void onLoadMore(SmartRecyclerListener listener, boolean isRefresh) {
                loadNotices();
            }
        });

        chatLayout = new ListViewLayout(mContext, null);
        // The conversation adapter receives the relatedDirectMessageDetail setting, or an empty
        // string when the module has none.
        chatAdapter = new ChatMessageAdapter(mContext, sign, ConfigureUtils.getMultiValue(module_data, "attrs/relatedDirectMessageDetail", ""));
        chatLayout.setAdapter(chatAdapter);
        // As with notices, the conversation list is loaded in one piece.
        chatLayout.setPullLoadEnable(false);
        chatLayout.setListLoadCall(new DataLoadListener() {
            @Override
            public void onLoadMore(DataListView view, boolean isRefresh) {
                loadConversations();
            }
        });

        List<View> pages = new ArrayList<>();
        pages.add(noticeLayout);
        pages.add(chatLayout);
        pagerView.setViews(pages);
        ArrayList<TabData> tabs = new ArrayList<>();
        // The tab order must match the page order above: index 0 is notices, index 1 is
        // conversations.
        tabs.add(new TabData("通知", "notice"));
        tabs.add(new TabData("私信", "chat"));
        pagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
        pagerView.enableTabBar(true);
        pagerView.getViewPager().addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar's highlighted tab in step whenever the pager's page changes.
                pagerView.getCompColumnBarBase().updatePosition(position, true);
            }
        });
        setContentView(pagerView);

        // Both pages stay empty until a member is signed in; loadAll is reached only here or from
        // the login success callback.
        if (MemberManager.isUserLogin()) {
            loadAll();
        } else {
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    loadAll();
                }
            });
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("消息");
    }

    private void loadAll() {
        // Starts both pages' first load: the notice page through a refresh, the conversation page
        // through its first-load call.
        noticeLayout.startRefresh();
        chatLayout.firstLoad();
    }

    private void loadNotices() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "bbs_messageNoticeList"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Clearing before validation means an invalid response shows an empty notice page
                // rather than stale rows.
                noticeAdapter.clearData();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    ArrayList<MessagePersonBean> list = CommunityJsonParse.getMessagePersonList(response);
                    noticeAdapter.appendData(list);
                }
                // showData is called whether or not the response was valid, so the page leaves its
                // loading state either way; only a network error shows the failure view.
                noticeLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                noticeLayout.showFailure();
            }
        });
    }

    private void loadConversations() {
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "bbs_messageList"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // This follows the same clear-then-fill order as the notices, so the conversation
                // page never mixes old and new rows.
                chatAdapter.clearData();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    chatAdapter.appendData(CommunityJsonParse.getMessageList(response));
                }
                chatLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the adapter keeps what it had, and the layout shows its failure state.
                chatLayout.showFailure();
            }
        });
    }
}

/*
 * Shows a paged list of moment posts in one of three modes chosen by the "type" argument: 0 is the
 * general or per-forum list, 1 sends type=1, and 2 asks for the user's own posts. onLoadMore
 * drives all loading: it builds the URL from mode, offset and page size, and shows a cached copy
 * of the first page from the local database while the network request runs. A successful refresh
 * saves the response and replaces the adapter's data. Modes 1 and 2 need a user token and
 * otherwise show a login prompt. Event-bus messages, resume and login success all trigger a
 * refresh, and a forum list also shows an announcement bar.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adpter.Moments2ItemViewAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.bean.MomentsAnnounceBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModMomentsStyle2ListFragment extends BaseFragment implements DataLoadListener {
    private ListViewLayout listViewLayout;
    /**
     * Page size of the request in flight, copied from itemPosition at the start of every
     * onLoadMore and later compared with the returned size to decide whether more pages exist.
     */
    private int count = 10;
    /**
     * Number of items the next load asks for, normally 10; the "success" event enlarges it to
     * cover a given position, and every response resets it to 10.
     */
    private int itemPosition = 10;
    private int type = 0;
    private String forum_id;

    private LinearLayout notice_layout, header_base_layout;
    private TextView notice_tv;
    private ImageView notice_go, moments_back_up;

    private RelativeLayout mRootLayout;
    /**
     * Holds only the items of the latest successful refresh, not pages appended later, so it can
     * be posted to the home tabs as the newest posts.
     */
    private ArrayList<Moments2Bean> momentList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.moments2_list, container, false);
        EventUtil.getInstance().register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            if (type == 0) {
                forum_id = getArguments().getString("id");
            }
        }
        // colorH is the column bar height from module_data, default 35; tabH stays 0 unless this
        // module is not the "more" module, in which case it takes the actual menu height or,
        // failing that, the menu height.
        int colorH = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        int tabH = 0;
        if (!ConfigureUtils.isMoreModule(sign)) {
            tabH = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                    ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }

        notice_layout = (LinearLayout) mRootLayout.findViewById(R.id.notice_layout);
        notice_tv = (TextView) mRootLayout.findViewById(R.id.notice_tv);
        notice_go = (ImageView) mRootLayout.findViewById(R.id.moments_notice_go);
        moments_back_up = (ImageView) mRootLayout.findViewById(R.id.moments_back_up);
        RelativeLayout rl_listview = (RelativeLayout) mRootLayout.findViewById(R.id.rl_listview);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) moments_back_up.getLayoutParams();
        // Lifts the back-to-top button 30 dp above the bottom menu height, so with tabH 49 the
        // margin is the pixel value of 79 dp.
        param.bottomMargin = Util.dip2px(tabH + 30);

        // Only mode 0 passes 0 for the third constructor value; the other modes pass the column
        // bar height there, and all modes pass the menu height next.
        if (type == 0) {
            listViewLayout = new ListViewLayout(mContext, null, 0, Util.dip2px(tabH), true, module_data);
        } else {
            listViewLayout = new ListViewLayout(mContext, null, Util.toDip(colorH), Util.toDip(tabH), true, module_data);
        }

        rl_listview.addView(listViewLayout);
        listViewLayout.setListLoadCall(this);
        Moments2ItemViewAdapter adapter = new Moments2ItemViewAdapter(mContext, module_data, type);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setPullLoadEnable(false);
        listViewLayout.setBackgroundColor(Color.WHITE);
        // Signed-out users in modes 1 and 2 get the login layout instead of an initial load; its
        // button waits 200 ms through a Handler before opening login, and a successful login
        // triggers the first refresh.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && type > 0) {
            listViewLayout.showLoginLayout();
            listViewLayout.LoginBtnLisent(new ListViewLayout.ILogin() {
                @Override
                public void goLogin() {
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                                @Override
                                public void onLoginSuccess(Context context) {
                                    onLoadMore(listViewLayout, true);
                                }
                            });
                        }
                    }.sendEmptyMessageDelayed(0, 200);
                }
            });
        } else {
            onLoadMore(listViewLayout, true);
        }
        setListener();
        return mRootLayout;
    }

    /**
     * Runs only for a non-empty forum_id, which is set only in mode 0; setNoticeView then shows or
     * hides the bar depending on whether parsing produced a bean.
     */
    private void getAnnouncement() {
        if (Util.isEmpty(forum_id)) {
            return;
        }

        String mUrl = ConfigureUtils.getUrl(api_data, "announcement") + "&forum_id=" + forum_id;

        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(mUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isHogeValidData(mContext, result, false)) {
                    notice_layout.setVisibility(View.GONE);
                }
                MomentsAnnounceBean bean = Moments2JsonParse.getAnnouncement(result);
                setNoticeView(bean);

            }
        }, null);
    }

    private void setNoticeView(MomentsAnnounceBean bean) {
        if (bean != null) {
            notice_layout.setVisibility(View.VISIBLE);
            notice_tv.setText(bean.getTitle());
        } else {
            notice_layout.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button is hidden while the first row is at the top and shown as
                // soon as the list has scrolled past it.
                if (firstVisibleItem == 0) {
                    moments_back_up.setVisibility(View.GONE);
                } else {
                    moments_back_up.setVisibility(View.VISIBLE);
                }
            }
        });
        moments_back_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewLayout == null) return;
                // Smooth scrolling is used on API level 8 and above; older levels jump straight to
                // the first row.
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    listViewLayout.getListView().smoothScrollToPosition(0);
                } else {
                    listViewLayout.getListView().setSelection(0);
                }
            }
        });

        // Tapping the announcement opens the notice screen, passing the current forum_id as
        // "forum_id".
        notice_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("forum_id", forum_id);
                Go2Util.startDetailActivity(mContext, sign, "ModMomentsStyle2Notice", null, bundle);
            }
        });
    }

    /**
     * Inflates the header, gives its inner layout a translucent dark background with 3 dp rounded
     * corners, attaches it to the list and hides it at once. A click hides it again and opens the
     * ModMomentsStyle2News screen.
     */
    private void initHeader(final ListViewLayout listViewLayout) {
        View header_base__view = LayoutInflater.from(mContext).inflate(R.layout.moments2_list_header_layout, null);
        LinearLayout header_layout = header_base__view.findViewById(R.id.header_layout);
        header_base_layout = header_base__view.findViewById(R.id.header_base_layout);
        ThemeUtil.setSolideBg(header_layout, 0xB2393939, Util.toDip(3.0F));
        listViewLayout.setHeaderView(header_base__view);
        if (listViewLayout.getHeaderView() != null) {
            Util.setVisibility(header_base_layout, View.GONE);
            listViewLayout.getHeaderView().setVisibility(View.GONE);
        }

        header_base_layout.setOnClickListener(new OnClickEffectiveListener() {


            @Override
            public void onClickEffective(View v) {
                hideHeaderLayout();
                String mSign = Go2Util.join(sign, "ModMomentsStyle2News", null);
                Go2Util.goTo(mContext, mSign, "", "", null);
            }
        });
    }

    private void hideHeaderLayout() {
        if (listViewLayout.getHeaderView() != null) {
            listViewLayout.getHeaderView().setVisibility(View.GONE);
            Util.setVisibility(header_base_layout, View.GONE);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        xListLayout.showRefreshProgress(60);
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at offset 0; loading more starts after the rows already shown, so with
        // 20 rows the request uses offset=20.
        int offset = isRefresh ? 0 : adapter.getCount();

        if (isRefresh) {
            getAnnouncement();
        }


        // Taking count from itemPosition lets a refresh after a "success" event return enough rows
        // to include that position in one request.
        count = itemPosition;
        // Mode 2 asks for own posts of every status, mode 1 sends type=1, and mode 0 adds a forum
        // filter unless forum_id is empty or "0".
        String _type = "&type=0";
        if (type == 2) {
            _type = "&show_my=1&all_status=1";
        } else if (type == 1) {
            _type = "&type=1";
        } else {
            if (!TextUtils.isEmpty(forum_id) && !TextUtils.equals("0", forum_id)) {
                _type = _type + "&forum_id=" + forum_id;
            }
        }
        // The same URL later serves as the cache key, so each mode, forum, offset and count has
        // its own cached entry.
        final String url = ConfigureUtils.getUrl(api_data, "momentsNewList") + _type
                + "&offset=" + offset + "&count=" + count;
        // The cached copy is shown only on a refresh into an empty adapter, so the list has
        // content before the network replies; an empty cached list leaves the adapter untouched.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean lb = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (lb != null) {
                String json2 = lb.getData();
                ArrayList<Moments2Bean> list = Moments2JsonParse.getMomentsList(json2);
                if (list != null) {
                    try {
                        if (list.size() > 0) {
                            adapter.clearData();
                            adapter.appendData(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                try {
                    // On invalid data a refresh clears the list, while loading more shows a "no
                    // more data" toast and turns off pull-to-load; either way the finally block
                    // still resets itemPosition and shows the list.
                    if (!ValidateHelper.isValidData(mActivity, result, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                            momentList.clear();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            xListLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are saved, under the request URL, which is the
                        // key the cache lookup above reads on the next empty refresh.
                        Util.save(fdb, DBListBean.class, result, url);
                    }

                    ArrayList<Moments2Bean> list = Moments2JsonParse.getMomentsList(result);
                    // An empty page clears the list and shows the empty view on a refresh, or
                    // shows a toast when loading more.
                    if (list.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                            if (xListLayout instanceof ListViewLayout) {
                                ((ListViewLayout) xListLayout).showEmpty();
                            }
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            momentList.clear();
                            momentList.addAll(list);
                            // The unfiltered latest list gives the home tabs the newest post id
                            // for their new-post poll.
                            if (type == 0 && TextUtils.equals("0", forum_id)) {
                                EventUtil.getInstance().post(sign, "latestMomentList", momentList);
                            }
                        }
                        adapter.appendData(list);
                    }

                    // Pull-to-load stays on only when a full page came back; with count 10 and 7
                    // items it turns off, and with 10 it stays on.
                    xListLayout.setPullLoadEnable(!(list.size() < count));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, an empty page, invalid data or a parse exception, so
                    // later requests fall back to 10 items. On a refresh it also posts
                    // hideTabPoint and always leaves the loading state.
                    itemPosition = 10;
                    if (isRefresh) {
                        EventUtil.getInstance().post(sign, "hideTabPoint", true);
                    }
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // A network failure shows the list's failure view and an error message; the cache
                // and the adapter's data are left as they were.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Modes 1 and 2 show the login layout while signed out and reload on every resume once
        // signed in; mode 0 does nothing here.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (type > 0) {
                if (listViewLayout != null) {
                    listViewLayout.showLoginLayout();
                }
            }
        } else {
            if (type > 0) {
                if (listViewLayout != null) {
                    onLoadMore(listViewLayout, true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the event-bus registration made in onCreateView, so no events reach this
        // fragment after it is destroyed.
        EventUtil.getInstance().unregister(this);
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // A "success" event carries a position and reloads enough pages to include it; for
        // position 14, pages is 1 and Y is 5, so currentPage is 2 and itemPosition becomes 20,
        // while position 9 gives exactly one page and stays at 10.
        if (EventUtil.isEvent(eventBean, sign, "success")) {
            int position = (int) eventBean.object;
            int pages = (position + 1) / 10;
            int Y = (position + 1) % 10;
            int currentPage = (Y == 0) ? pages : pages + 1;
            itemPosition = 10 * currentPage;
            if (itemPosition <= 10) {
                itemPosition = 10;
            }
            onLoadMore(listViewLayout, true);
        } else if (EventUtil.isEvent(eventBean, sign, "refreshFriends")) {
            if (type == 1) {
                onLoadMore(listViewLayout, true);
            }
        } else if (EventUtil.isEvent(eventBean, sign, "deleteMomentPost")) {
            if (type == 2) {
                onLoadMore(listViewLayout, true);
            }
        }
    }
}

/*
 * Builds a scrolling screen for a mixed-media module: a header with a live-channel list, an
 * optional scrolling notice bar and an optional featured first VOD item, above a body list of news
 * or VOD rows. getContentView reads the module attrs, creates the ListViewLayout, builds the
 * header through initLiveHeader, picks the body adapter, then starts getLiveData and
 * getScrollNotice. getLiveData shows cached channel data and then requests fresh data. Each of its
 * network outcomes calls onLoadMore with reloadHeader false, so the body list always loads after
 * the header request ends. A pull refresh arrives through the two-argument onLoadMore, which
 * reloads the header first, and responses are cached in fdb under their request URL.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3ListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3NewsAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3SubListAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodAdapter;
import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodNoImageAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在看直播 + 内容广播栏目列表、文章列表定制
 *
 */
public class ModMixMediaStyle3LiveVodFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Used only for the log line written when getScrollNotice skips its request.
     */
    private static final String TAG = "ModMixMediaStyle3LiveVodFragment";
    /**
     * 布局view
     */
    private View header, mixmedia3_scroll_notice_layout, live_view, line_v;
    /**
     * 直播、精品view
     */
    private LinearLayout mixmedia3_list_header_baselayout, mixmedia_list_header_mark1_layout, mixmedia_list_header_mark2_layout;
    private NoScrollListview mixmedia3_list_header_listlayout;
    /**
     * 滚动公告view
     */
    private MarqueeView mixmedia3_scroll_notice_marquee;
    /**
     * 直播后的第一条数据view
     */
    private LinearLayout mixmedia3_first_item_layout;
    private ImageView mixmedia3_first_item_img;
    private TextView mixmedia3_first_item_title, mixmedia3_first_item_time;
    /**
     * 列标题设置，播放按钮包括头部是否显示二列
     */
    private boolean showColumnTitle, showPlayBtn = true, hasHeader, showVodListFirstItem, isHeader2Column;
    /**
     * Read with default "0" and passed as the outlink argument to Go2Util.goTo when the featured
     * first item is clicked.
     */
    private String vodListCustomOutlink;
    /**
     * is_news picks both the news adapter and the "tgb_list" URL over "column". isShowNoImageList
     * decides whether body rows are appended one by one or as groups of two.
     */
    private boolean is_news, isShowScrollNotice, isShowNoImageList;
    /**
     * 列表布局
     */
    private ListViewLayout listViewLayout;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        showColumnTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showColumnTitle", "1"));
        showPlayBtn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showPlayBtn", "0"));
        isShowScrollNotice = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                "attrs/isShowScrollNotice", "0"));
        showVodListFirstItem = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                "attrs/showVodListFirstItem", "0"));
        vodListCustomOutlink = ConfigureUtils.getMultiValue(module_data, "attrs/vodListCustomOutlink", "0");
        isHeader2Column = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHeader2Column", "0"));
        // The menu height argument reads as 0 when absent; only then, and only for a module that
        // isConfigureUtils.isMoreModule reports false for, the shared ModuleData height is used.
        int menu_height = getArguments().getInt(Constants.MENU_HEIGHT);
        if (menu_height == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menu_height = ModuleData.getMenuHeight();
        }
        // The dp value is converted to pixels before it is handed to ListViewLayout as its fourth
        // constructor argument.
        listViewLayout = new ListViewLayout(mContext, null, 0, SizeUtils.dp2px(menu_height));
        listViewLayout.setBackgroundColor(0xfff9f9f9);
        listViewLayout.setPadding(0, Util.dip2px(10), 0, 0);
        // This must come after listViewLayout exists, because initLiveHeader calls
        // listViewLayout.setHeaderView. It must also come after showColumnTitle, showPlayBtn,
        // isShowScrollNotice and isHeader2Column are read, since it uses them.
        initLiveHeader();
        // Blocking descendant focus stops focusable views inside rows from taking focus from the
        // list rows themselves.
        listViewLayout.getListView().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        is_news = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/is_news", "0"));
        isShowNoImageList = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                "attrs/isShowNoImageList", "0"));
        // is_news wins over isShowNoImageList, so with both set to "1" the news adapter is used.
        // The row shape appended later in onLoadMore depends only on isShowNoImageList, so a news
        // adapter gets pairs unless isShowNoImageList is on.
        if (is_news) {
            listViewLayout.setAdapter(new ModMixMediaStyle3NewsAdapter(mContext, module_data));
        } else if (isShowNoImageList) {
            listViewLayout.setAdapter(new ModMixMediaStyle3VodNoImageAdapter(mContext, module_data));
        } else {
            listViewLayout.setAdapter(new ModMixMediaStyle3VodAdapter(mContext, module_data));
        }
        listViewLayout.setListLoadCall(this);
        // Paging by pull-up stays off; onLoadMore turns it off again after each valid response.
        listViewLayout.setPullLoadEnable(false);
        // Only the header request starts here; the body list request is chained from the end of
        // getLiveData's callbacks.
        getLiveData();
        getScrollNotice();
        return listViewLayout;
    }

    private void initLiveHeader() {
        // Inflated without a parent; the view is attached only through
        // listViewLayout.setHeaderView further down.
        header = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_layout, null);
        mixmedia3_list_header_listlayout = (NoScrollListview) header.findViewById(R.id.mixmedia3_list_header_list);
        mixmedia_list_header_mark1_layout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_mark1_layout);
        mixmedia_list_header_mark2_layout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_mark2_layout);
        mixmedia3_list_header_baselayout = (LinearLayout) header.findViewById(R.id.mixmedia_list_header_baselayout);
        TextView mixmedia_list_header_mark1 = (TextView) header.findViewById(R.id.mixmedia_list_header_mark);
        TextView mixmedia_list_header_name = (TextView) header.findViewById(R.id.mixmedia_list_header_name);
        TextView mixmedia_list_header_name2 = (TextView) header.findViewById(R.id.mixmedia_list_header_name2);
        TextView mixmedia_list_header_mark2 = (TextView) header.findViewById(R.id.mixmedia_list_header_mark2);
        mixmedia3_scroll_notice_layout = header.findViewById(R.id.mixmedia3_scroll_notice_layout);
        mixmedia3_scroll_notice_marquee = (MarqueeView) header.findViewById(R.id.mixmedia3_scroll_notice_marquee);
        // The notice bar is shown only when configured. getScrollNotice can hide it later but
        // never shows it again.
        Util.setVisibility(mixmedia3_scroll_notice_layout, isShowScrollNotice ? View.VISIBLE : View.GONE);
        mixmedia3_first_item_layout = (LinearLayout) header.findViewById(R.id.mixmedia3_first_item_layout);
        mixmedia3_first_item_img = (ImageView) header.findViewById(R.id.mixmedia3_first_item_img);
        mixmedia3_first_item_title = (TextView) header.findViewById(R.id.mixmedia3_first_item_title);
        mixmedia3_first_item_time = (TextView) header.findViewById(R.id.mixmedia3_first_item_time);
        line_v = header.findViewById(R.id.line_v);
        // line_v and live_view are hidden here, and nothing else in this class makes them visible.
        line_v.setVisibility(View.GONE);
        live_view = header.findViewById(R.id.live_view);
        live_view.setVisibility(View.GONE);
        ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
        // One GradientDrawable in the main color backs both column marks. All eight radii (an x
        // and y value for each of the four corners) equal 2 converted by Util.toDip.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Variable.MAIN_COLOR);
        int vary = Util.toDip(2);
        float[] varys = new float[]{vary, vary, vary, vary, vary, vary, vary, vary};
        gd.setCornerRadii(varys);
        mixmedia_list_header_mark1.setBackgroundDrawable(gd);
        mixmedia_list_header_mark2.setBackgroundDrawable(gd);
        // The title falls back to the module's "name" when the navBarTitle attr is empty, and to
        // an empty string when module_data is null.
        String name = ConvertUtils.outFirstNotEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle", ""),
                (module_data != null ? module_data.get("name") : ""));
        String mixmedia_header = "";
        try {
            // The mixmedia_column attr is split by ";" into a map looked up by
            // Variable.APP_LANGUAGE. When that lookup gives nothing, the whole raw attr value is
            // used.
            String mixmedia_column = ConfigureUtils.getMultiValue(module_data, "attrs/mixmedia_column", "");
            Map<String, String> map = Util.getSplitMap(mixmedia_column, ";");
            mixmedia_header = ConvertUtils.outFirstNotEmpty((map != null ? map.get(Variable.APP_LANGUAGE) : ""), mixmedia_column);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The header text is split on commas. One part is ignored, and the titles become name
            // plus the channel and boutique strings. Two parts set each title, so "Live,Picks"
            // gives "Live" and "Picks". Three or more parts use only the first two. An empty value
            // or any exception falls back to the name-based titles.
            if (!TextUtils.isEmpty(mixmedia_header)) {
                String[] mixmedia_header_str = mixmedia_header.split(",");
                if (mixmedia_header_str.length == 1) {
                    mixmedia_list_header_name.setText(name + ResourceUtils.getString(mContext, R.string.channle));
                    mixmedia_list_header_name2.setText(name +
                            ResourceUtils.getString(mContext, R.string.boutique));
                } else if (mixmedia_header_str.length == 2) {
                    mixmedia_list_header_name.setText(mixmedia_header_str[0]);
                    mixmedia_list_header_name2.setText(mixmedia_header_str[1]);
                } else {
                    mixmedia_list_header_name.setText(mixmedia_header_str[0]);
                    mixmedia_list_header_name2.setText(mixmedia_header_str[1]);
                }
            } else {
                mixmedia_list_header_name.setText(name + ResourceUtils.getString(mContext, R.string.channle));
                mixmedia_list_header_name2.setText(name +
                        ResourceUtils.getString(mContext, R.string.boutique));
            }
        } catch (Exception e) {
            mixmedia_list_header_name.setText(name + ResourceUtils.getString(mContext, R.string.channle));
            mixmedia_list_header_name2.setText(name +
                    ResourceUtils.getString(mContext, R.string.boutique));
        }
        // The whole header stays hidden until a successful live, notice or column response, or
        // setFirstItem, makes it visible.
        Util.setVisibility(header, View.GONE);
        listViewLayout.setHeaderView(header);
        // The two-column adapter expects the live list grouped by Util.splitList in twos, which
        // getLiveData does whenever isHeader2Column is set.
        if (isHeader2Column) {
            mixmedia3_list_header_listlayout.setAdapter(new ModMixMediaStyle3SubListAdapter(mContext, module_data));
        } else {
            mixmedia3_list_header_listlayout.setAdapter(new ModMixMediaStyle3ListAdapter(mContext, module_data, showPlayBtn));
        }
        if (showColumnTitle) {
            Util.setVisibility(mixmedia_list_header_mark1_layout, View.VISIBLE);
        } else {
            Util.setVisibility(mixmedia_list_header_mark1_layout, View.GONE);
        }
    }

    private void getLiveData() {
        // The same URL, including the count parameter, is both the request and the cache key used
        // with fdb.
        String url = ConfigureUtils.getUrl(api_data, "channel") + "&count=" + Variable.DEFAULT_COUNT;
        // Cached channel data fills the header list before the network call. This branch sets
        // hasHeader but does not make the header view itself visible.
        DBListBean dbInfo = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbInfo != null) {
            ArrayList<MixMediaBean> mDataList = MixMediaJsonParse.getLiveData(dbInfo.getData());
            if (mDataList != null && mDataList.size() > 0) {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);
                DataListAdapter adapter = (DataListAdapter) mixmedia3_list_header_listlayout.getAdapter();
                adapter.clearData();
                if (isHeader2Column) {
                    adapter.appendData((ArrayList) Util.splitList(mDataList, 2));
                } else {
                    adapter.appendData(mDataList);
                }
                // Only this cached path sets hasHeader; the network path below leaves it
                // unchanged.
                hasHeader = true;
            } else {
                Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
            }
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        if (ValidateHelper.isValidData(mContext, s)) {
                            // Valid responses are saved under the request URL, so the next
                            // getLiveData finds them in the cache branch above.
                            Util.save(fdb, DBListBean.class, s, url);
                            final ArrayList<MixMediaBean> mDataList = MixMediaJsonParse.getLiveData(s);
                            if (mDataList != null && mDataList.size() > 0) {
                                Util.setVisibility(header, View.VISIBLE);
                                Util.setVisibility(mixmedia3_list_header_baselayout, View.VISIBLE);
                                DataListAdapter adapter = (DataListAdapter) mixmedia3_list_header_listlayout.getAdapter();
                                adapter.clearData();
                                if (isHeader2Column) {
                                    adapter.appendData((ArrayList) Util.splitList(mDataList, 2));
                                } else {
                                    adapter.appendData(mDataList);
                                }
                                listViewLayout.showData(true);
                            } else {
                                Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                            }
                            // isRefresh true with reloadHeader false loads the body list without
                            // looping back into getLiveData. Every outcome of this request,
                            // success, invalid or error, makes exactly one such call.
                            onLoadMore(listViewLayout, true, false);
                        } else {
                            Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                            onLoadMore(listViewLayout, true, false);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        Util.setVisibility(mixmedia3_list_header_baselayout, View.GONE);
                        onLoadMore(listViewLayout, true, false);
                    }
                });
    }

    private void getScrollNotice() {
        // The request is skipped only when needGetScrollNoticeData is configured off; a missing
        // attr defaults to "1".
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,
                "attrs/needGetScrollNoticeData", "1"), true)) {
            LogUtil.i(TAG, "just return when getScrollNotice");
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "get_notice");
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        // The bracket check from isJson runs before ValidateHelper, so a non-JSON
                        // body hides the notice bar without being validated.
                        if (isJson(s) && ValidateHelper.isValidData(mContext, s, false)) {
                            // The list is raw; its items are cast to NewsBean both in the click
                            // handler and in getItemView.
                            final List noticeBeanList = MixMediaJsonParse.getNewsBeanList(s);
                            if (noticeBeanList != null && noticeBeanList.size() > 0) {
                                Util.setVisibility(header, View.VISIBLE);
                                mixmedia3_scroll_notice_marquee.setNewsList(noticeBeanList);
                                mixmedia3_scroll_notice_marquee.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, View view) {
                                        // position indexes the same captured list that was given
                                        // to the marquee, so clicks map to the item shown.
                                        NewsBean tempBean = (NewsBean) noticeBeanList.get(position);
                                        Map<String, String> paraMap = new HashMap<>();
                                        paraMap.put("title", tempBean.getTitle());
                                        paraMap.put("site_id", tempBean.getSite_id());
                                        paraMap.put("content_fromid", tempBean.getContent_fromid());
                                        paraMap.put("id", tempBean.getId());
                                        // The target is built from the notice's module id, with
                                        // its title, site_id, content_fromid and id as parameters.
                                        Go2Util.goTo(mContext, Go2Util.join(tempBean.getModule_id(), "", paraMap),
                                                "", "", null);
                                    }
                                });
                                mixmedia3_scroll_notice_marquee.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
                                    @Override
                                    public View getItemView(int position, Object item) {
                                        return getChildView((NewsBean) item);
                                    }
                                });
                                // start is called only after the list, click listener and
                                // item-view callback are all set.
                                mixmedia3_scroll_notice_marquee.start();
                            } else {
                                // An empty list, a non-JSON or invalid body, or a failed request
                                // all hide only the notice bar, not the header.
                                Util.setVisibility(mixmedia3_scroll_notice_layout, View.GONE);
                            }
                        } else {
                            Util.setVisibility(mixmedia3_scroll_notice_layout, View.GONE);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        Util.setVisibility(mixmedia3_scroll_notice_layout, View.GONE);
                    }
                });
    }

    private View getChildView(NewsBean noticeBean) {
        // A new view is inflated for each call and carries only the notice title.
        View childView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_marquee_item_layout, null);
        TextView textView = (TextView) childView.findViewById(R.id.marquee_item_text);
        textView.setText(noticeBean.getTitle());
        return childView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * 规范的 json 格式
     * json 对象或者 json 数组字符串 被 { } 或者 [ ] 包围
     *
     * @param jsonStr json 字符串
     * @return 是否为 json 对象或 json 数组字符串
     */
    public boolean isJson(String jsonStr) {
        // 判断 json 字符串是否为空以及是否为规范的 json 格式数据
        boolean isJson = !TextUtils.isEmpty(jsonStr) &&
                ((jsonStr = jsonStr.trim()).startsWith("{") && jsonStr.endsWith("}")
                        || (jsonStr.startsWith("[") && jsonStr.endsWith("]")));
        // 如果既不是 json 对象字符串，也不是 json 数组字符串，则返回 false
        return isJson;
    }

    private void setFirstItem(final VodBean vodBean) {
        // Showing the featured item also reveals the whole header, even when no live or notice
        // data arrived.
        Util.setVisibility(header, View.VISIBLE);
        Util.setVisibility(mixmedia3_first_item_layout, View.VISIBLE);
        // With column titles off, the first-item card is still shown, but the second column mark is not.
        if (showColumnTitle) {
            Util.setVisibility(mixmedia_list_header_mark2_layout, View.VISIBLE);
        }
        // The image view is looked up again from the header before sizing.
        mixmedia3_first_item_img = (ImageView) header.findViewById(R.id.mixmedia3_first_item_img);
        int img_width = Variable.WIDTH;
        // The image keeps a fixed ratio to the screen width. A width of 1080 gives 1080 × 0.524 =
        // 565.92, truncated to 565.
        int img_height = ((int) (Variable.WIDTH * 0.524));
        // The height is set only when layout params exist; the loader gets the computed size
        // either way.
        if (mixmedia3_first_item_img.getLayoutParams() != null) {
            mixmedia3_first_item_img.getLayoutParams().height = img_height;
        }
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, vodBean.getIcon(), mixmedia3_first_item_img, img_width, img_height);
        Util.setText(mixmedia3_first_item_title, vodBean.getName());
        String timeStamp = "";
        try {
            // content_update_time is taken as seconds and multiplied by 1000 for milliseconds. If
            // parsing or formatting fails, the date stays empty and the line shows only the
            // update_to text and two spaces.
            timeStamp = DataConvertUtil.timestampToString(ConvertUtils.toLong(vodBean.getContent_update_time()) * 1000L, "MM月dd日");
        } catch (Exception e) {
        }
        Util.setText(mixmedia3_first_item_time, mContext.getString(R.string.update_to) + "  " + timeStamp);
        // A click opens the column detail page under this module's sign, passing the item id and
        // name in a bundle plus its link URL and the configured outlink setting.
        mixmedia3_first_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", vodBean.getId());
                bundle.putString("name", vodBean.getName());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModMixMediaStyle3ColumnDetail1", null), vodBean.getLinkurl(), vodListCustomOutlink, bundle);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters are notified on each resume, so row views are rebuilt against their
        // current data.
        notifyList();
    }

    private void notifyList() {
        // The header list always has an adapter after initLiveHeader, but the null check keeps
        // this call harmless either way.
        DataListAdapter adapter = (DataListAdapter) mixmedia3_list_header_listlayout.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The body list and its adapter are both null-checked before notifying.
        if (listViewLayout != null && listViewLayout.getAdapter() != null) {
            listViewLayout.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * @param listLayout    列表布局
     * @param isRefresh     是否执行了下拉刷新
     * @param reloadHeader  是否在下拉刷新时需要刷新头部的直播数据
     */
    public void onLoadMore(final DataListView listLayout, final boolean isRefresh, final boolean reloadHeader) {
        final DataListAdapter adapter = listLayout.getAdapter();
        // News and VOD lists come from different endpoints, and each URL is also the cache key for
        // that list.
        final String url = is_news ? ConfigureUtils.getUrl(api_data, "tgb_list") : ConfigureUtils.getUrl(api_data, "column");
        // A refresh that also reloads the header returns here. The body list is then fetched by
        // getLiveData's callbacks, which call back in with reloadHeader false.
        if (isRefresh && reloadHeader) {
            getLiveData();
            getScrollNotice();
            return;
        }
        // The cache is read only on a refresh while the body adapter is empty, which happens on
        // first load. A pull refresh over existing rows goes straight to the network.
        if (isRefresh && listLayout.getAdapter().isEmpty()) {
            DBListBean dbInfo = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbInfo != null) {
                ArrayList mDataList;
                if (is_news) {
                    mDataList = MixMediaJsonParse.getNewsBeanList(dbInfo.getData());
                } else {
                    mDataList = MixMediaJsonParse.getVodList(dbInfo.getData());
                }
                // Only VOD lists with showVodListFirstItem take the first entry as the featured
                // card. It is removed so it is not shown again in the rows.
                if (mDataList.size() > 0 && !is_news && showVodListFirstItem) {
                    setFirstItem((VodBean) mDataList.get(0));
                    mDataList.remove(0);
                }
                adapter.clearData();

                // The shown refresh time comes from when the cached response was saved.
                listLayout.setRefreshTime(dbInfo.getSave_time());
                // Rows are appended flat for the no-image layout, and as groups of two from
                // Util.splitList otherwise.
                if (isShowNoImageList) {
                    adapter.appendData(mDataList);
                } else {
                    adapter.appendData((ArrayList) Util.splitList(mDataList, 2));
                }
                listLayout.showData(false);
            }
        }
        // The network request always follows, whether or not cached rows were just shown.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        try {
                            if (ValidateHelper.isValidData(mActivity, s, false)) {
                                // With column titles off, the second column mark is hidden on
                                // every valid response.
                                if (showColumnTitle) {
                                    Util.setVisibility(header, View.VISIBLE);
                                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.VISIBLE);
                                } else {
                                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                                }
                                // Only refresh responses are saved under url; load-more responses
                                // are not written to the cache.
                                if (isRefresh) {
                                    Util.save(fdb, DBListBean.class, s, url);
                                }
                                ArrayList mDataList;
                                if (is_news) {
                                    mDataList = MixMediaJsonParse.getNewsBeanList(s);
                                } else {
                                    mDataList = MixMediaJsonParse.getVodList(s);
                                }
                                // An empty refresh hides the second mark but does not clear
                                // existing rows, since clearData runs only in the non-empty
                                // branch. An empty load-more shows a no-more-data toast instead.
                                if (mDataList.size() == 0) {
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    }
                                    if (isRefresh) {
                                        Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                                    }
                                } else {
                                    // A refresh replaces the rows, after taking out the featured
                                    // item when configured; a load-more appends to them.
                                    if (isRefresh) {
                                        if (!is_news && showVodListFirstItem) {
                                            setFirstItem((VodBean) mDataList.get(0));
                                            mDataList.remove(0);
                                        }
                                        adapter.clearData();
                                        listLayout.updateRefreshTime();
                                    }
                                    if (isShowNoImageList) {
                                        adapter.appendData(mDataList);
                                    } else {
                                        ArrayList<List> tempList = (ArrayList) Util.splitList(mDataList, 2);
                                        adapter.appendData(tempList);
                                    }
                                }
                                // Paging stays off after every valid response, so the list never
                                // asks for further pages itself.
                                listLayout.setPullLoadEnable(false);
                                listLayout.showData(true);
                            } else {
                                if (isRefresh) {
                                    Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                                    // On an invalid refresh, showData is called only when no
                                    // cached header data was shown.
                                    if (!hasHeader) {
                                        listLayout.showData(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling the response still calls showData(true)
                            // on the list.
                            listLayout.showData(true);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        if (isRefresh) {
                            Util.setVisibility(mixmedia_list_header_mark2_layout, View.GONE);
                        }
                        // The connection toast appears only when the device is offline; other
                        // request errors just call showData(true).
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        listLayout.showData(true);
                    }
                });
    }

    @Override
    public void onLoadMore(DataListView listLayout, boolean isRefresh) {
        // This callback is registered through setListLoadCall, so every load the list starts also
        // reloads the header data first.
        onLoadMore(listLayout, isRefresh, true);
    }

    @Override
    public void onDestroy() {
        // The cache held by ModMixMediaStyle3ListAdapter is cleared before the base fragment tears
        // down.
        ModMixMediaStyle3ListAdapter.clearCache();
        super.onDestroy();
    }

}

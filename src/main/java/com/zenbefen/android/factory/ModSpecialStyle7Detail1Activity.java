/*
 * Shows a topic detail screen: a header with a cover image, an optional brief and a row of column
 * chips, above a list of items grouped by column with sticky group titles. onCreate builds the
 * list and header, then asks the presenter for the topic detail. specialDetailSuccess fills the
 * header and starts the first content load through onLoadMore. The content callbacks regroup items
 * into specialMap, flatten them into the adapter and build the chips once. Chip taps and
 * "special_refsh" events either open a column URL or scroll to that column's first item, using
 * keyCountlist plus the adapter offset.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.zenbefen.android.factory.adapter.ModSpecialStyle7DetailAdapter;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.decoration.Special7StickyDecoration;
import com.zenbefen.android.factory.listener.Special7OnGroupClickListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ISpecialView;
import com.zenbefen.android.factory.views.SpecialPresenter;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 专题详情
 *
 */
public class ModSpecialStyle7Detail1Activity extends SwipeBackActivity implements RecyclerDataLoadListener, ISpecialView {


    /**
     * Menu id passed to actionBar.addMenu and matched again in onMenuClick.
     */
    private final static int SHARE_MENU = 1;

    /**
     * Height-to-width ratio of the header image, with a config default of "0.25". Header height is
     * Variable.WIDTH times this, e.g. 1080 × 0.25 = 270 px.
     */
    private float specialTopImageScale; //头图比例


    protected RecyclerViewLayout xRefreshRecycleView;

    private SpecialSlideBean slideBean;
    private ModSpecialStyle7DetailAdapter adapter;
    private int button_color;
    private SpecialPresenter presenter;

    private String title;
    private String id_2;


    private View themeView;
    private ImageView special7_theme_iv, special7_theme_mask_iv;
    private TextView special7_theme_brief_tv;
    private RelativeLayout special7_theme_brief_rl;
    /**
     * Items grouped by column name, kept in first-seen order by the LinkedHashMap; a null column
     * name is a valid key here. Load-more pages append to the existing lists, and only a
     * first-page success clears the map.
     */
    private Map<String, List<SpecialContent>> specialMap = Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Passed to every getSpecialContent request; it is 0 when the config has no value.
     */
    private int limitColumnNum = 0; // 首页查询条数

    private String brief;
    private View view_mast;
    /**
     * 30 dp in pixels. It is both the sticky group title height and the gap left above an item
     * after smoothMoveToPosition.
     */
    private int groutHeight;

    /**
     * Order matters here. initView creates the adapter that the sticky decoration relies on, and
     * initParams must set topCoverColor and specialTopImageScale before initHeaderView reads them.
     * The presenter must exist before getSpecialDetail is called, and the event registration is
     * undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initParams();
        initHeaderView();
        initListener();
        SpecialListJsonUtil.setShowColumn(true);
        setContentView(xRefreshRecycleView, false);
        presenter = new SpecialPresenter(this, fdb, mDataRequestUtil, mContext, api_data);
        // The detail reply drives everything else, because specialDetailSuccess triggers the first
        // content page.
        presenter.getSpecialDetail(id_2);
        EventUtil.getInstance().register(this);
    }

    /**
     * Transparent bar with no title, so the header image shows through; a share icon is added
     * under SHARE_MENU.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setDividerColor(Color.TRANSPARENT);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        ImageView share = new ImageView(mContext);
        share.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(20), Util.toDip(10));
        ThemeUtil.setImageResource(mContext, share, R.drawable.specail7_share);
        share.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(40), Util.toDip(37)));
        actionBar.addMenu(SHARE_MENU, share, false);
    }

    /**
     * Reads the topic id and title from the launch bundle and the layout values from module
     * config, each with a fallback default.
     */
    private void initParams() {
        id_2 = bundle.getString("id");
        title = bundle.getString("title");
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        specialTopImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/speicialTopImageScale", "0.25"));
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
        //头图遮罩颜色
        topCoverColor = ConfigureUtils.getMultiColor(module_data, "attrs/topCoverColor", "#80000000");
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        switch (menuId) {
            case SHARE_MENU:
                share();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list container before setContentView; pull-to-load stays off until
     * resetContentData sees a large enough batch.
     */
    private void initView() {
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        xRefreshRecycleView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        adapter = new ModSpecialStyle7DetailAdapter(mContext, sign);
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        setStickyHeader();
    }

    private int topCoverColor; //头图遮罩颜色

    /**
     * The header is added as the list's header view, matching setHeaderCount(1) on the sticky
     * decoration. The image and its mask get the same width-by-ratio size, so the mask covers
     * exactly the image.
     */
    private void initHeaderView() {
        themeView = LayoutInflater.from(mContext).inflate(R.layout.special7_detail_header, null);
        special7_theme_iv = themeView.findViewById(R.id.special7_theme_iv);
        special7_theme_mask_iv = themeView.findViewById(R.id.special7_theme_mask_iv);
        special7_theme_brief_tv = themeView.findViewById(R.id.special7_theme_brief_tv);
        special7_theme_brief_rl = themeView.findViewById(R.id.special7_theme_brief_rl);
        view_mast = (View) themeView.findViewById(R.id.view_mast);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));
        special7_theme_iv.setLayoutParams(layoutParams);
        special7_theme_mask_iv.setBackgroundColor(topCoverColor);
        special7_theme_mask_iv.setLayoutParams(layoutParams);
        xRefreshRecycleView.setHeaderView(themeView);
    }

    /**
     * 顶部滑动标题
     */
    private void setStickyHeader() {
        groutHeight = Util.dip2px(30);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        xRefreshRecycleView.setLayoutManager(layoutManager);
        // The decoration draws a column title over the list for each group. Positions it reports
        // include the one header, so each lookup subtracts 1 to reach an adapter index.
        Special7StickyDecoration decoration = Special7StickyDecoration.Builder
                .init(new PowerGroupListener() {
                    @Override
                    public String getGroupName(int position) {
                        // Position 0 is the header, which gives -1 and no group. A position past
                        // the item count also returns null: with 5 items, position 6 gives index
                        // 5, which is out of range.
                        int newPosition = position - 1;
                        //获取群组名
                        if (newPosition < 0 || adapter.getAdapterItemCount() < position) {
                            return null;
                        }
                        SpecialContent specialContent = adapter.getItemData(newPosition);
                        // Items without a column name get no group title.
                        if (specialContent != null && !TextUtils.isEmpty(specialContent.getSpecialContentColumn())) {
                            return specialContent.getSpecialContentColumn();
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public View getGroupView(int position) {
                        View view = getLayoutInflater().inflate(R.layout.special7_detail_column_item, null, false);
                        RelativeLayout column_layout = (RelativeLayout) view.findViewById(R.id.column_layout);
                        // Width is forced to the screen width so the drawn title spans the whole
                        // list.
                        column_layout.getLayoutParams().width = Variable.WIDTH;
                        TextView title_tv = view.findViewById(R.id.title_tv);
                        title_tv.setText(getGroupName(position));
                        Util.setTextBold(title_tv, true);
                        LinearLayout item_more_layout = view.findViewById(R.id.item_more_layout);
                        return view;
                    }
                }).setCacheEnable(true).setHeaderCount(1)
                .setGroupHeight(groutHeight)
                .setOnClickListener(new Special7OnGroupClickListener() {
                    @Override
                    public void onClick(int position1, int id) {
                        // Uses the same one-header shift and bounds check as getGroupName. Tapping
                        // a title opens the ModSpecialStyle7DetailList page for that column,
                        // passing its id and name.
                        int position = position1 - 1;
                        //栏目条点击事件
                        if (position < 0 || adapter.getAdapterItemCount() < position1) {
                            return;
                        }
                        SpecialContent data = adapter.getItemData(position);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("id", data.getTopic_column_id());
                        bundle2.putString("title", data.getSpecialContentColumn());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpecialStyle7DetailList", null),
                                null, null, bundle2);
                    }
                }).build();
        xRefreshRecycleView.getRecyclerview().addItemDecoration(decoration);
    }

    private void share() {
        String content = Util.getString(R.string.special_);
        // Every later line reads element 0, so a missing or empty list stops here.
        if (slideBean == null || slideBean.getList() == null || slideBean.getList().size() <= 0)
            return;
        String contentUrl = slideBean.getList().get(0).getContent_url();
        String contentUrlShare;
        // A configured share prefix wins. With no default link, content_url gets the out-link
        // parameters appended, joined with "&" if it already has a "?" and with "?" otherwise. An
        // empty content_url falls back to SHARE_URL_DEFAULT. Otherwise the link is the default
        // link plus the special page path and the id.
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {//新分享
            contentUrlShare = ShareUtils.getShareLink("special", id_2, null, null);
        } else if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(contentUrl)) {//服务器传回的
                if (contentUrl.contains("?")) {
                    contentUrlShare = contentUrl + "&_hgOutLink=special/specialDetail&id=" + slideBean.getList().get(0).getId();
                } else {
                    contentUrlShare = contentUrl + "?_hgOutLink=special/specialDetail&id=" + slideBean.getList().get(0).getId();
                }
            } else {
                contentUrlShare = Variable.SHARE_URL_DEFAULT;//默认分享出去的链接
            }
        } else {
            contentUrlShare = Variable.SHARE_Default_Link + "pages/special/index.html?id=" + id_2;
        }

        // When present, the brief cleaned in specialDetailSuccess replaces the default share text.
        if (!TextUtils.isEmpty(brief)) {
            content = brief;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("module", sign);
        bundle.putString("content_url", contentUrlShare);
        bundle.putString("pic_url", slideBean.getList().get(0).getIndexpic());
        Go2Util.goShareActivity(this, sign, bundle, null);
    }

    private LinearLayoutManager layoutManager;
    /**
     * Set after a column jump, so the next idle scroll state repeats smoothMoveToPosition for
     * mToPosition.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * When a jump target was off screen, the first smoothScrollToPosition only brings it into
     * view. Once scrolling goes idle, the second call can then align it under the sticky title.
     */
    private void initListener() {
        if (xRefreshRecycleView != null) {
            xRefreshRecycleView.getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * 滑到指定位置
     * 这里利用了可见item滑动到顶部的高度差再做的滑动
     *
     * @param mToPosition 滑动位置
     */
    private void smoothMoveToPosition(int mToPosition) {
        Log.i("devlog", "当前位置" + mToPosition);
        this.mToPosition = mToPosition;
        final RecyclerView mRecyclerView = xRefreshRecycleView.getRecyclerview();
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Three cases, chosen by where the target lies relative to the first and last visible
        // children.
        if (mToPosition < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(mToPosition);
        } else if (mToPosition <= lastItem) { // 可见item中滑动
            //得到要移动的距离(标题的高度)
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = mToPosition - firstItem;
            // The child index is the target minus the first visible position. With first 3, last 8
            // and target 6, child 3 is used; if its top is 200, the list scrolls by 200 minus
            // groutHeight, leaving room for the sticky title.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top - groutHeight);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前函数，不过此时就可以在可见item中滑动了
            mRecyclerView.smoothScrollToPosition(mToPosition);
            this.mToPosition = mToPosition;
            Log.i("devlog", "滑动");
        }
    }

    /**
     * Empty override, so the superclass version is not run.
     */
    @Override
    protected void left2Right() {
    }

    /**
     * The first load starts at 0 with 1 as the third argument. Later pages start at the number of
     * items already held across all columns: columns of 12 and 8 items give start 20, sent with 2.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean loadFirstData) {
        int start = 0;
        if (loadFirstData) {
            start = 0;
            presenter.getSpecialContent(id_2, start, 1, limitColumnNum);
        } else {
            Set<String> keys = specialMap.keySet();
            if (keys == null) return;
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                int size = specialMap.get(key).size();
                start += size;
            }
            presenter.getSpecialContent(id_2, start, 2, limitColumnNum);
        }
    }

    /**
     * Content loading starts before the header is filled, even if the list turns out empty. The
     * header uses the first list element, and the try/catch turns a null or empty list into a null
     * bean and an early return.
     */
    @Override
    public void specialDetailSuccess(SpecialSlideBean specialSlideBean) {
        if (specialSlideBean == null) return;
        onLoadMore(xRefreshRecycleView, true);
        this.slideBean = specialSlideBean;
        SpecialBean bean = null;
        try {
            bean = slideBean.getList().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) return;
        Util.setVisibility(special7_theme_iv, View.VISIBLE);
        if (!TextUtils.isEmpty(bean.getImgUrl()))
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), special7_theme_iv, Variable.WIDTH, (int) (Variable.WIDTH * specialTopImageScale));

        brief = bean.getBrief();
        // Newlines are stripped so the brief shows as one run of text and is shared that way.
        if (!Util.isEmpty(brief) && brief.contains("\n")) {
            brief = brief.replace("\n", "");
        }
        if (!Util.isEmpty(brief)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) special7_theme_brief_rl.getLayoutParams();
            // The brief box starts 25 px above the image bottom so it overlaps the image: width
            // 1080 at ratio 0.25 gives a margin of 245. Without a brief, view_mast starts exactly
            // at the image bottom instead.
            layoutParams.setMargins(0, (int) (Variable.WIDTH * specialTopImageScale) - 25, 0, 0);
            special7_theme_brief_rl.setLayoutParams(layoutParams);
            special7_theme_brief_tv.setText(brief);
        } else {
            special7_theme_brief_rl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_mast.getLayoutParams();
            layoutParams.setMargins(0, (int) (Variable.WIDTH * specialTopImageScale), 0, 0);
            view_mast.setLayoutParams(layoutParams);
        }
    }

    /**
     * A detail failure shows the failure state.
     */
    @Override
    public void specialDetailError() {
        xRefreshRecycleView.showFailure();
    }

    /**
     * First page: drop all groups and adapter rows, then rebuild.
     */
    @Override
    public void specialContentSuccess(List<SpecialContent> specialContents) {
        specialMap.clear();
        adapter.clearData();
        resetContentData(specialContents);
    }

    /**
     * Later pages keep specialMap, so the adapter is cleared and refilled with the full regrouped
     * list, not just the new items.
     */
    @Override
    public void specialMoreContentSuceess(List<SpecialContent> specialContents) {
        adapter.clearData();
        resetContentData(specialContents);
    }

    /**
     * A content failure just shows the list as it is.
     */
    @Override
    public void specialContentError() {
        xRefreshRecycleView.showData(true);
    }

    /**
     * These lists are never cleared; keyList stops a column from getting a second chip across
     * pages.
     */
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();

    /**
     * Groups the batch by column and rebuilds the flat list, so items of one column stay together
     * even when pages interleave columns. For example, page 1 with A1, B1 and page 2 with A2 give
     * A1, A2, B1.
     */
    private void resetContentData(List<SpecialContent> specialContents) {
        int length = specialContents.size();
        for (int i = 0; i < length; i++) {
            SpecialContent specialContent = specialContents.get(i);
            String key = specialContent.getSpecialContentColumn();
            String special_column_url = specialContent.getSpecial_column_url();
            String topic_column_id = specialContent.getTopic_column_id();
            if (specialMap.containsKey(key)) {
                List<SpecialContent> specialList = specialMap.get(key);
                specialList.add(specialContent);
            } else {
                List<SpecialContent> specialList = new ArrayList<>();
                specialList.add(specialContent);
                specialMap.put(key, specialList);
                // Chips skip a null name and the literal text "null".
                if (key != null && !TextUtils.equals(key, "null") && !keyList.contains(key)) {
                    SpecialFloatColumnBean data = new SpecialFloatColumnBean();
                    data.setKey(key);
                    data.setSpecial_column_url(special_column_url);
                    data.setTop_id(topic_column_id);
                    gridList.add(data);
                    keyList.add(key);
                }
            }
        }
        //  切割list
        List<SpecialContent> list = getlist();
        // getlist also rebuilds keyCountlist, which the jump offsets depend on.
        adapter.appendData((ArrayList) list);
        //  添加栏目
        addColumn(gridList);
        //  是否开启加载更多
        xRefreshRecycleView.setPullLoadEnable(length >= 20);
        adapter.notifyDataSetChanged();
        xRefreshRecycleView.showData(true);
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (EventUtil.isEvent(eventBean, sign, "special_refsh")) {
            SpecialFloatColumnBean floatColumnBean = (SpecialFloatColumnBean) eventBean.object;
            //   点击栏目跳转
            if (!TextUtils.isEmpty(floatColumnBean.getSpecial_column_url())) {
                Go2Util.goTo(mContext, "", floatColumnBean.getSpecial_column_url(), "", null);
                return;
            } else {
                if (gridView == null) {
                    return;
                }
                // The target is the item count of all earlier columns plus adapter.getStart().
                // mShouldScroll is set afterward, so an off-screen target is finished when
                // scrolling goes idle.
                smoothMoveToPosition(getComparisonKeyCount(floatColumnBean.getKey()) + adapter.getStart());
                mShouldScroll = true;
                return;
            }
        }
    }

    /**
     * Chip container inside the header. It stays null until addColumn runs, which blocks jumps
     * made before columns exist.
     */
    private FlexboxLayout gridView;
    private boolean isSetGrid = false;

    /**
     * isSetGrid makes this run only once.
     */
    public void addColumn(List<SpecialFloatColumnBean> gridList) {
        if (isSetGrid || gridList == null || gridList.size() <= 0)
            return;
        isSetGrid = true;
        gridView = themeView.findViewById(R.id.item_list);
        Util.setVisibility(gridView, View.VISIBLE);
        // 更新栏目数据
        setColumnData(gridView, gridList);
    }

    /**
     * Replaces any chips with one rounded TextView per column, in gridList order. Chip index i
     * matches the column's position in gridList, which setSelectPos relies on. Errors are caught
     * and printed, leaving the chips built so far.
     */
    private void setColumnData(FlexboxLayout gridView, final List<SpecialFloatColumnBean> gridList) {
        try {
            if (gridView.getChildCount() > 0) {
                gridView.removeAllViews();
            }
            for (int i = 0; i < gridList.size(); i++) {
                final SpecialFloatColumnBean bean = gridList.get(i);
                TextView view = Util.getNewTextView(mContext);
                view.setText(bean.getKey().toString());
                view.setTextSize(12);
                view.setTextColor(Color.parseColor("#666666"));
                ThemeUtil.setSolideBgWithoutPush(view, Color.parseColor("#f7f7f7"), Util.toDip(16));
                final int finalPosition = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A column with a URL opens that URL; otherwise the list scrolls to the
                        // column, the same way as the event path.
                        setSelectPos(finalPosition);
                            //   点击栏目跳转
                            if (!TextUtils.isEmpty(bean.getSpecial_column_url())) {
                                Go2Util.goTo(mContext, "", bean.getSpecial_column_url(), "", null);
                                return;
                            } else {
                                if (ModSpecialStyle7Detail1Activity.this.gridView == null) {
                                    return;
                                }
                                smoothMoveToPosition(getComparisonKeyCount(bean.getKey()) + adapter.getStart());
                                mShouldScroll = true;
                                return;
                            }

                    }
                });
                view.setPadding(Util.toDip(18), Util.toDip(8), Util.toDip(18), Util.toDip(8));
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(Util.toDip(5), Util.toDip(5), Util.toDip(5), Util.toDip(5));
                gridView.addView(view, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chip at postion gets the app colorScheme color (default #E8442B), and every other chip
     * gets #535353.
     */
    private void setSelectPos(int postion) {
        View childItem;
        for (int i = 0; i < gridView.getChildCount(); i++) {
            childItem = gridView.getChildAt(i);
            if (childItem instanceof TextView) {
                if (i == postion)
                    ((TextView) childItem).setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
                else
                    ((TextView) childItem).setTextColor(ColorUtil.getColor("#535353"));
            }
        }
    }

    /**
     * Walks the columns in map order. For each non-empty column it records a summary item in
     * keyCountlist (name, ids, cssid "special_header", list_num = item count) and marks that
     * column's last item with setLastItem(true). Summary items go only into keyCountlist; the
     * returned list holds the real items.
     */
    private List<SpecialContent> getlist() {
        List<SpecialContent> list = new ArrayList<>();
        keyCountlist.clear();
        for (Map.Entry<String, List<SpecialContent>> entry : specialMap.entrySet()) {
            String key = entry.getKey();
            List<SpecialContent> value = entry.getValue();
            if (value != null && value.size() > 0) {
                SpecialContent keySpecialContent = new SpecialContent();
                keySpecialContent.setColumn_name(key);
                keySpecialContent.setCssid("special_header");
                SpecialContent trueKeyContent = value.get(0);
                keySpecialContent.setColumnId(trueKeyContent.getColumnId());
                keySpecialContent.setColumn_num(trueKeyContent.getColumn_num());
                keySpecialContent.setTopic_column_id(trueKeyContent.getTopic_column_id());
                keySpecialContent.setList_num(value.size());
                SpecialContent last = value.get(value.size() - 1);
                last.setLastItem(true);
                keyCountlist.add(keySpecialContent);
            }
            List<SpecialContent> listAll = entry.getValue();
            list.addAll(listAll);
        }
        return list;
    }

    /**
     * Holds one summary per non-empty column in display order; each getlist call rebuilds it.
     */
    private List<SpecialContent> keyCountlist = new ArrayList<>();

    /**
     * @param key 栏目名称
     * @return 从0到该栏目前一栏目，有多少条数据
     */
    private int getComparisonKeyCount(String key) {
        int count = 0;
        if (keyCountlist == null || keyCountlist.size() <= 0) return count;
        // keyPosition ends at the last matching index. An unknown or empty key leaves it at 0, so
        // the result is 0.
        int keyPosition = 0;
        for (int i = 0; i < keyCountlist.size(); i++) {
            SpecialContent content = keyCountlist.get(i);
            if (TextUtils.isEmpty(key)) continue;
            if (TextUtils.equals(key, content.getColumn_name())) {
                keyPosition = i;
            }
        }

        // Sums list_num of all earlier columns: with columns A(3), B(5), C(2), key C gives 3 + 5 =
        // 8.
        if (keyPosition != 0) { //  不是第一个栏目
            for (int t = keyPosition; t > 0; t--) {
                count += keyCountlist.get(t - 1).getList_num();
            }
        }
        return count;
    }

    /**
     * Pairs with the event registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}

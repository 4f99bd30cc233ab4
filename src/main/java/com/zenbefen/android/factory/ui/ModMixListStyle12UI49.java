/*
 * Binds an item whose sub-items, taken from the comment list, are shown in a horizontal carousel
 * above a title line and a row of dot indicators. assignView sizes the carousel to three quarters
 * of the screen width at 281:158 and wires its layout manager, adapter and listeners. setData
 * hands the list to the adapter and then rebuilds one dot per entry. When a new item reaches the
 * center, its title is copied into txt_title, mCurrentPosition is updated and the matching dot is
 * highlighted. Tapping the centered card or the title opens that sub-item through goSubDetail.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12Item49Adapter;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.carousellayoutlayoutmanager.CarouselLayoutManager;
import com.zenbefen.android.factory.util.carousellayoutlayoutmanager.CarouselZoomPostLayoutListener;
import com.zenbefen.android.factory.util.carousellayoutlayoutmanager.CenterScrollListener;
import com.zenbefen.android.factory.util.carousellayoutlayoutmanager.DefaultChildSelectionListener;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModMixListStyle12UI49 extends ModMixListStyle12BaseUI {
    private Mix12NestedRecyclerView recyclerView;
    private ModMixListStyle12Item49Adapter mAdapter;
    private TextView txt_title;
    /**
     * Adapter position of the centered card as last reported by the selection listener; it is -1
     * when the layout manager reports no center item. The title click handler reads it.
     */
    private int mCurrentPosition;

    private LinearLayout mIndicatorLayout;//指示器容器
    /**
     * One dot per sub-item in list order, so index i matches adapter position i.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();
    int indicatorDiameterWidth;//指示器的宽
    int indicatorDiameterHeight;//指示器的高
    int indicatorSpace;//指示器间隔
    int indicator_select_Diameter;//选中的宽度
    /**
     * Holds two indicator drawables: index 0 is the idle dot and index 1 is the selected dot in
     * the main color. Because the array is typed Object, every use checks for Drawable first.
     */
    private Object[] page_indicatorId;//指示器背景的drawable

    public ModMixListStyle12UI49(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui49, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        // For example, a width of 1080 gives 810 px, and 158*810/281 gives a height of 455 px.
        imgWidth = (int) (Variable.WIDTH * 0.75f);
        imgHeight = 158 * imgWidth / 281;
        recyclerView = retrieveView(R.id.recyclerView);

        txt_title = retrieveView(R.id.txt_title);
        mIndicatorLayout = retrieveView(R.id.ll_indicator_layout);
        // The carousel title is two units smaller than the configured title font size.
        txt_title.setTextSize(titleFontSize-2);

        recyclerView.getLayoutParams().height = imgHeight;
        mAdapter = new ModMixListStyle12Item49Adapter(mContext, indexPicRadian);


        CarouselLayoutManager layoutManager = new CarouselLayoutManager(LinearLayout.HORIZONTAL, true);
        initRecyclerView(layoutManager);
    }

    private void initRecyclerView(final CarouselLayoutManager layoutManager) {
        // Off-center cards get the zoom effect, configured with a factor of 0.13.
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener(0.13f));

        layoutManager.setMaxVisibleItems(2);

        recyclerView.setLayoutManager(layoutManager);
        // The carousel's height is fixed once in assignView and does not follow the adapter
        // contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());

        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager, @NonNull final View v) {
                // The clicked card's layout position indexes the comment list directly, relying on
                // the adapter holding that same list from setData.
                final int position = recyclerView.getChildLayoutPosition(v);
                goSubDetail(mContext, itemBean.getCommentList().get(position));
            }
        }, recyclerView, layoutManager);


        // 设置选中条目的回调
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // Stored before the -1 check, so losing the center item leaves -1 here and the
                // title click does nothing.
                mCurrentPosition = adapterPosition;
                if (-1 != adapterPosition) {
                    ArrayList<Mix12Bean> list = itemBean.getCommentList();
                    // These bounds keep a position from a longer, earlier list from indexing past
                    // the end of the current one.
                    if (null != list && adapterPosition < list.size()) {
                        Util.setText(txt_title, list.get(adapterPosition).getTitle());
                    }

                    if (adapterPosition < mPointViews.size()) {
                        changeIndicator(adapterPosition);
                    }
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        // The adapter gets the list before the dots are rebuilt, so the dot count matches the item
        // count.
        mAdapter.setData(itemBean.getCommentList());

        initPageIndicator();
    }

    @Override
    public void setListener(OnItemRemoveListener removeListener) {
        txt_title.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Both bounds are checked, since mCurrentPosition may be -1 while no item is centred.
                if (mCurrentPosition >= 0 && mCurrentPosition < itemBean.getCommentList().size()) {
                    goSubDetail(mContext, itemBean.getCommentList().get(mCurrentPosition));
                }
            }
        });
    }


    /**
     * Rebuilds the dot row from scratch by clearing the old dots and adding one per comment, with
     * the first dot selected. Dots are 5 dp with a 3 dp margin on each side, so neighbours sit 6
     * dp apart. The selected dot's extra width is 0, so both states share a size and differ only
     * in drawable.
     */
    public void initPageIndicator() {
        Util.setVisibility(mIndicatorLayout, View.VISIBLE);

        indicatorDiameterWidth = Util.dip2px(5);
        indicatorDiameterHeight = Util.dip2px(5);
        indicatorSpace = Util.dip2px(3);
        indicator_select_Diameter = 0;
        page_indicatorId = new Object[]{
                ShapeUtil.getDrawable(SizeUtils.dp2px(2.5f), Color.parseColor("#FFDCE8FB")),
                ShapeUtil.getDrawable(SizeUtils.dp2px(2.5f), Variable.MAIN_COLOR)};

        if (mIndicatorLayout == null) return;

        mIndicatorLayout.removeAllViews();
        mPointViews.clear();
        // An empty comment list leaves the row with no dots.
        for (int i = 0; i < itemBean.getCommentList().size(); i++) {
            ImageView point;
            Object drawbleId;
            point = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorDiameterWidth, indicatorDiameterHeight);
            params.rightMargin = indicatorSpace;
            params.leftMargin = indicatorSpace;

            // mPointViews is empty only on the first pass, so only dot 0 starts selected.
            if (mPointViews.isEmpty()) {
                drawbleId = page_indicatorId[1];
                params.height = indicatorDiameterHeight;
                params.width = indicatorDiameterWidth + indicator_select_Diameter;
            } else {
                drawbleId = page_indicatorId[0];
            }
            if (drawbleId instanceof Drawable) {
                point.setBackgroundDrawable((Drawable) drawbleId);
            }
            mPointViews.add(point);
            mIndicatorLayout.addView(point, params);
        }
    }

    /**
     * Gives the dot at position the selected drawable and width, and every other dot the idle
     * drawable and base width. Callers pass a position below mPointViews.size().
     */
    private void changeIndicator(int position) {
        for (int i = 0; i < mPointViews.size(); i++) {
            if (page_indicatorId[1] instanceof Drawable) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(position).getLayoutParams();
                params.width = indicatorDiameterWidth + indicator_select_Diameter;
                params.height = indicatorDiameterHeight;
                mPointViews.get(position).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                mPointViews.get(position).setLayoutParams(params);
            }
            if (position != i && page_indicatorId[0] instanceof Drawable) {
                mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                params.width = indicatorDiameterWidth;
                params.height = indicatorDiameterHeight;
                mPointViews.get(i).setLayoutParams(params);
            }
        }
    }


}

/*
 * Shows the headline row as a MarqueeView that pages through arrays of beans. Each page is a view
 * of up to two titles, built on demand by getPageView. Every bind hands the bean's marquee list to
 * the view and starts it again. Titles open their item through goSubDetail, and the row itself
 * sets no click handlers. The owner gets the visibility listener through its getter and forwards
 * window visibility changes through it to the marquee.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.ArrayList;

/**
 * Headline ("toutiao") row of mix list 12: the headlines roll by two at a time; a title opens its
 * item. The rolling pauses while the list page is hidden.
 */
public class ModMixListStyle12UI11 extends ModMixListStyle12BaseUI {

    private MarqueeView marqueeView;

    /**
     * Forwards window visibility to the marquee; the null check covers calls that arrive before
     * assignView.
     */
    private final OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            if (marqueeView != null) {
                marqueeView.setOnWindowVisibilityChanged(visibility);
            }
        }
    };

    public ModMixListStyle12UI11(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui11, parent, false));
    }

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    @Override
    public void assignView() {
        super.assignView();
        marqueeView = retrieveView(R.id.mix12_marquee);
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
        ArrayList<Mix12Bean[]> pages = itemBean.getMarqueeList();
        // A null marquee list is replaced by an empty one before it reaches the view.
        marqueeView.setNewsList(pages == null ? new ArrayList<Mix12Bean[]>() : pages);
        // The view asks for each page by index; only the data, a Mix12Bean array, is used.
        marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int index, Object data) {
                return getPageView((Mix12Bean[]) data);
            }
        });
        // Started on every bind, after the list and the callback are in place.
        marqueeView.start();
    }

    private View getPageView(Mix12Bean[] beans) {
        // Each page inflates a fresh view without a parent; the first bean must be present, and
        // the second is optional.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_marquee_item_layout, null);
        bindTitle((TextView) view.findViewById(R.id.marquee_item_title1), beans[0]);
        bindTitle((TextView) view.findViewById(R.id.marquee_item_title2), beans.length > 1 ? beans[1] : null);
        return view;
    }

    private void bindTitle(TextView titleTv, final Mix12Bean bean) {
        // A page with only one headline hides the second title line.
        if (bean == null) {
            titleTv.setVisibility(View.GONE);
            return;
        }
        titleTv.setVisibility(View.VISIBLE);
        // Each title is kept to a single line.
        titleTv.setLines(1);
        titleTv.setText(bean.getTitle());
        titleTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // goSubDetail opens the item without saving history or a read mark.
                goSubDetail(mContext, bean);
            }
        });
    }

    @Override
    public void setListener(OnItemRemoveListener removeListener) {
        // Keeps only the listener; the row itself has no click action.
        this.onItemRemoveListener = removeListener;
    }
}

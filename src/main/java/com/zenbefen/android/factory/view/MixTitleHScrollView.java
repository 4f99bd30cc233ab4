/*
 * A roll-news strip with a header icon on the left and a MarqueeView on the right that flips
 * through the news titles. showRollNews hands a copy of the list to the marquee together with an
 * item builder and a click handler. Each click opens the news item through Go2Util with its id,
 * title and content_fromid. The row starts hidden and is shown or hidden on each call, so the
 * outer view wraps to zero height when there is nothing to show.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Strip of roll news ("cycle" of the list reply) that a mix list 12 page shows over its top edge
 * once the list scrolled past its header: an icon and the titles rolling one by one; a title
 * opens its item. Without roll news the strip has no content and takes no room.
 */
public class MixTitleHScrollView extends LinearLayout {

    private final View contentView;
    private final MarqueeView marqueeView;
    /**
     * Read each time the marquee builds an item view, so set it through setModule_data before
     * showRollNews.
     */
    private int titleColor = 0xff333333;

    public MixTitleHScrollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = Util.dip2px(10);
        content.setPadding(padding, 0, padding, 0);
        ImageView icon = new ImageView(context);
        ThemeUtil.setImageResource(icon, R.drawable.list_scroll_icon_toutiao);
        content.addView(icon, new LayoutParams(Util.dip2px(50), Util.dip2px(20)));
        marqueeView = new MarqueeView(context);
        LayoutParams marqueeParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        marqueeParams.leftMargin = padding;
        content.addView(marqueeView, marqueeParams);
        // The row is a fixed 40 dp tall, and the icon is 50 × 20 dp inside it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(40)));
        contentView = content;
        // Hidden until a non-empty list arrives. The outer layout wraps this row, so the whole
        // view takes no room.
        contentView.setVisibility(GONE);
    }

    /**
     * Returns a new view on every call; no instance is shared.
     */
    public static MixTitleHScrollView getInstance(Context context) {
        return new MixTitleHScrollView(context);
    }

    /**
     * Title colour from attrs/rollNewsTitleColor.
     */
    public MixTitleHScrollView setModule_data(Map<String, String> module_data) {
        // The fallback matches the initial value, so a missing attribute changes nothing. Returns
        // this for chaining.
        titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/rollNewsTitleColor", "#333333");
        return this;
    }

    public void showRollNews(ArrayList<NewsBean> list) {
        // Stops the marquee as well as hiding it, so a cleared list leaves nothing flipping
        // off-screen.
        if (list == null || list.isEmpty()) {
            marqueeView.stopFlipping();
            contentView.setVisibility(GONE);
            return;
        }
        // The copy keeps the click positions tied to the list as given, even if the caller later
        // changes theirs.
        final List<NewsBean> news = new ArrayList<>(list);
        marqueeView.setNewsList(news);
        marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int position, Object data) {
                // Inflated without a parent, so the marquee decides the layout of each item.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_marquee_view_tv, null);
                TextView title = (TextView) itemView.findViewById(R.id.mix10_item_title);
                title.setTextColor(titleColor);
                title.setText(((NewsBean) data).getTitle());
                return itemView;
            }
        });
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes the copied list, the same one given to setNewsList.
                NewsBean bean = news.get(position);
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("content_fromid", bean.getContent_fromid());
                // Only id, title and content_fromid are passed. The outlink is passed beside the
                // joined target for Go2Util to use.
                Go2Util.goTo(getContext(), Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
            }
        });
        // Started before the row is made visible, so the first title is in place when the row
        // appears.
        marqueeView.start();
        contentView.setVisibility(VISIBLE);
    }
}

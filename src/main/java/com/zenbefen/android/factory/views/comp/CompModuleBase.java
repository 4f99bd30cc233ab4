/*
 * Builds a horizontally scrolling row of icon-and-name entries from a list of NewsBean. The
 * constructor makes the scroll view and its inner row once. setModuleData sets the padding and
 * background from the module's attrs. initData clears and rebuilds the entries on every call and
 * tells the listener whether anything is shown. Each entry gets a fixed share of Variable.WIDTH,
 * and a tap hands the entry's data to Go2Util.goTo.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module entrance row of a news list: one icon with its name per entry (up to five share the
 * width, more scroll). A tap opens the entry's link or its module.
 */
public class CompModuleBase extends LinearLayout {
    /**
     * The most entries that divide the width between them; entries past this make the row wider
     * than the width and it scrolls.
     */
    private static final int MAX_VISIBLE = 5;

    protected Context mContext;
    protected Map<String, String> module_data;
    protected String columnId;
    private LinearLayout itemLayout;

    public CompModuleBase(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(HORIZONTAL);
        // Wrap-content width lets the inner row grow past the scroll view, which is what makes the
        // scrolling possible.
        scrollView.addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        int bottomMargin = ConfigureUtils.getMultiNum(module_data, "attrs/CompModule/bottomVerticalMargin", 10);
        // The top padding is fixed at 10 dp; the bottom padding comes from bottomVerticalMargin,
        // with 10 as the default.
        setPadding(0, Util.toDip(10), 0, Util.toDip(bottomMargin));
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompModule/backgroundColor", "#ffffff"));
    }

    /**
     * Shows the entries of the column; listener is told whether there is anything to show.
     */
    public void initData(String columnId, List<NewsBean> list, INavigatorListener listener) {
        this.columnId = columnId;
        // Clears the previous column's entries, so repeated calls replace the entries rather than
        // adding to them.
        itemLayout.removeAllViews();
        boolean show = list != null && !list.isEmpty();
        if (show) {
            // Worked example: with Variable.WIDTH 1080, three entries get 360 each; eight entries
            // get 1080/5 = 216 each, making 1728 in total, which scrolls.
            int itemWidth = Variable.WIDTH / Math.min(list.size(), MAX_VISIBLE);
            for (NewsBean bean : list) {
                itemLayout.addView(getItemView(bean), new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
            }
        }
        // An empty or null list hides the whole row, and the listener is still told false.
        Util.setVisibility(this, show ? View.VISIBLE : View.GONE);
        if (listener != null) {
            listener.handleCompModuleView(show);
        }
    }

    private View getItemView(final NewsBean bean) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(mContext);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon is a fixed 44 dp square whatever the entry width.
        item.addView(icon, new LayoutParams(Util.toDip(44), Util.toDip(44)));
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), icon, ImageLoaderUtil.loading_50);
        TextView name = new TextView(mContext);
        name.setText(bean.getTitle());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#333333"));
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        LayoutParams nameLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameLp.topMargin = Util.toDip(6);
        item.addView(name, nameLp);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // id, title and content_fromid are joined onto the entry's module id. The outlink
                // is passed beside them, so Go2Util.goTo gets both routes.
                Map<String, String> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("title", bean.getTitle());
                params.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", params), bean.getOutlink(), "", null);
            }
        });
        return item;
    }

    /**
     * Told after initData whether the row has entries to show.
     */
    public interface INavigatorListener {
        void handleCompModuleView(boolean showCompModule);
    }
}

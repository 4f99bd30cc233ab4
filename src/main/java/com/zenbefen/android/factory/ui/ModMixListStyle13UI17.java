/*
 * Shows a card with a title, an optional "more" link and a horizontal row of child tiles inflated
 * by hand into a LinearLayout. setData serializes the bean to JSON and keeps it as a cache key, so
 * the tile views are rebuilt only when the content changes. The "more" link routes through
 * itemBean, and each tile routes through its own child bean. onListScrolled forwards the outer
 * list's scroll to the horizontal row, so the row drifts sideways as the list moves.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

public class ModMixListStyle13UI17 extends ModMixListStyle13BaseUI {
    private HorizontalScrollView itemHorizon;
    private String itemCacheKey;
    private TextView tvGoMore;

    public ModMixListStyle13UI17(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui17, parent, false));
    }

    @Override
    public void assignView() {
        // This override does not call super.assignView, so only the views bound here are set up by
        // this class.
        itemHorizon = retrieveView(R.id.list_item_horizon);
        itemHorizon.setFocusableInTouchMode(false);
        // Tiles are 130/375 of the screen width, with height at 230/130 of the tile width. For
        // example, WIDTH 750 gives 260px by 460px tiles.
        imgWidth = Variable.WIDTH * 130 / 375;
        imgHeight = imgWidth * 230 / 130;
        tvGoMore = retrieveView(R.id.mix13_card_more);
        tvGoMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // "special" cards open the sub detail. Any other card goes to its outlink, and the
                // link is only visible when that outlink is non-empty.
                if (itemBean != null) {
                    if (TextUtils.equals(itemBean.getModule_id(), "special")) {
                        goSubDetail(mContext, itemBean);
                    } else {
                        Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                    }
                }
            }
        });
    }

    @Override
    public void setData(Mix13Bean data, int position, Mix13Bean upDataBean) {
        itemBean = data;
        setTextView(R.id.mix13_card_title, itemBean.getTitle(), Variable.MAIN_COLOR);
        String goMore = itemBean.getOutlink();
        // INVISIBLE rather than GONE keeps the link's space, so the title layout does not shift.
        tvGoMore.setVisibility(TextUtils.isEmpty(goMore) ? View.INVISIBLE : View.VISIBLE);
        String tempKey = "";
        try {
            // If serialization throws, the key keeps its initial value and the comparison below
            // still runs.
            tempKey = JsonUtil.getJsonString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only rebuild the row when the item's content has changed
        if (!TextUtils.equals(itemCacheKey, tempKey)) {
            itemCacheKey = tempKey;
            setListDataToView(data.getChild_list_datas());
        }
    }

    @Override
    public void onListScrolled(int dx, int dy) {
        if (null != itemHorizon) {
            // Scroll the row horizontally in proportion to the list's scroll
            if (Variable.HEIGHT > 0) {
                // The vertical delta is scaled by WIDTH/HEIGHT using integer division. For
                // example, dy 40 on a 1080x1920 screen becomes 40*1080/1920 = 22. A zero HEIGHT
                // skips scaling, which avoids a divide by zero.
                dy = dy * Variable.WIDTH / Variable.HEIGHT;
            }
            // The scaled vertical delta is passed as the horizontal scroll, and dx is passed as
            // the vertical one.
            itemHorizon.smoothScrollBy(dy, dx);
        }
    }

    private void setListDataToView(final List<Mix13Bean> items) {
        // An empty or null child list clears any tiles left from a previous bean and stops.
        if (items == null || items.size() == 0) {
            ((LinearLayout) retrieveView(R.id.list_item_layout)).removeAllViews();
            return;
        }

        if (retrieveView(R.id.list_item_layout) != null) {
            ((LinearLayout) retrieveView(R.id.list_item_layout)).removeAllViews();
            for (int i = 0;i < items.size(); i++) {
                final Mix13Bean bean = items.get(i);
                // Inflated without a parent, so the tile's size comes from imgParams when it is
                // added below.
                View subView = LayoutInflater.from(mContext).inflate(R.layout.mix13_ui17_sub, null);
                final RelativeLayout itemLayout = (RelativeLayout) subView.findViewById(R.id.sub_item_layout);
                ImageView sub_item_pic = (ImageView) subView.findViewById(R.id.sub_item_pic);
                sub_item_pic.getLayoutParams().width = imgWidth;
                sub_item_pic.getLayoutParams().height = imgHeight;
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), sub_item_pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
                final TextView sub_item_title = (TextView) subView.findViewById(R.id.sub_item_title);
                sub_item_title.setText(bean.getTitle());
                // The play overlay appears only for children whose module id is "vod".
                boolean isVideo = TextUtils.equals(bean.getModule_id(), "vod");
                Util.setVisibility((ImageView) subView.findViewById(R.id.sub_item_play), isVideo ? View.VISIBLE : View.GONE);
                itemLayout.setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        goSubDetail(mContext, bean);
                        // Records the child as read after navigating and restyles its title
                        // through the shared read-history helper.
                        readedHistoryUtil.setReaded(mContext, Util.getFinalDb(), bean, sub_item_title);
                    }
                });
                // Each tile is imgWidth wide, with wrap-content height (-2) and a 12dp gap to the
                // next tile.
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, -2);
                imgParams.rightMargin = SizeUtils.dp2px(12);
                ((LinearLayout) retrieveView(R.id.list_item_layout)).addView(subView, imgParams);
            }
        }
    }

}

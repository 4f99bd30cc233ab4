/*
 * Renders a headline ticker: the bound item's marquee list is fed to a MarqueeView that scrolls
 * one page at a time, each page showing one or two titles. Module attributes read in setParams
 * decide the page size (headlineCount "2" pairs titles) and the tap action (isEnterNewsDetail: "0"
 * opens the card page at the tapped title's flat index, "1" opens that title's detail, "2" opens
 * the card page with no index). A configured outlink overrides the row tap entirely. setParams
 * must run before setData and before any tap, since both read those fields.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.MarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModMixListStyle13UIHeadline extends ModMixListStyle13BaseUI {

    /**
     * The marquee used for headline titles; assigned in assignView, so the visibility callback
     * below needs assignView to have run first.
     */
    private MarqueeView title_marqueeView;
    private String isGotoDetail;
    private String headlineCount;
    private String toutiaoImageOutLink;

    public ModMixListStyle13UIHeadline(Context mContext, ViewGroup container) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix13_ui_headline, container, false));
    }

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    /**
     * Forwards window visibility changes to the marquee; the owner obtains it through the getter
     * above.
     */
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener = new OnWindowVisibilityChangedListener() {
        @Override
        public void setOnWindowVisibilityChangedListener(int visibility) {
            title_marqueeView.setOnWindowVisibilityChanged(visibility);
        }
    };

    @Override
    public void assignView() {
        title_marqueeView = (MarqueeView) retrieveView(R.id.mix13_marquee);
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {

        // A whole-row tap prefers the configured outlink and otherwise opens the card page with no
        // starting index.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if(!TextUtils.isEmpty(toutiaoImageOutLink)){
                    Go2Util.goTo(mContext, toutiaoImageOutLink, "", "", null);
                }else {
                    goCardPage(null);
                }
            }
        });
    }

    @Override
    public void setParams(String sign) {
        super.setParams(sign);
        // Attribute defaults: tap mode "0", no outlink, and one title per page.
        isGotoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/isEnterNewsDetail", "0");
        toutiaoImageOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/toutiaoImageOutLink", "");
        headlineCount = ConfigureUtils.getMultiValue(module_data, "attrs/headlineCount", "1");
    }

    @Override
    public void setData(Mix13Bean itemBean, int position, Mix13Bean dataBean) {
        this.itemBean = itemBean;
        ArrayList<Mix13Bean> marqueeList = itemBean.getMarqueeList();
        // An empty or null list returns before touching the marquee, so it is neither refreshed
        // nor restarted for this bind.
        if (marqueeList == null ||marqueeList.size() == 0) {
            return;
        }

        ArrayList<Mix13Bean> list = new ArrayList<>();

        // In pair mode each chunk from Util.splitList becomes a wrapper bean whose
        // child_list_datas getChildView unpacks; otherwise the headlines are used directly, one
        // per page.
        if(TextUtils.equals(headlineCount,"2")){
            List<List> lists = Util.splitList(marqueeList, 2);
            for (int i = 0; i <lists.size() ; i++) {
                Mix13Bean bean = new Mix13Bean();
                bean.setChild_list_datas(lists.get(i));
                list.add(bean);
            }
        }else{
            list.addAll(marqueeList);
        }

        title_marqueeView.setNewsList(list);
        title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
            @Override
            public View getItemView(int index, Object data) {
                Mix13Bean itemBean = ((Mix13Bean) data);
                return getChildView(index, itemBean);
            }
        });

        // Only mode "2" acts on a marquee item click; modes "0" and "1" rely on the title
        // listeners set in getChildView.
        title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                if (TextUtils.equals(isGotoDetail, "2")) {
                    goCardPage(null);
                }
            }
        });

        title_marqueeView.start();
    }

    /**
     * Builds one marquee page, where index is the page position and itemBean is either a headline
     * or a wrapper holding a chunk of them.
     */
    private View getChildView(final int index, Mix13Bean itemBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_marquee_item_layout, null);

        // 无分组时直接显示当前条目
        Mix13Bean bean1 = itemBean;
        Mix13Bean bean2 = null;
        // A wrapper with two or more children shows the first two, one child shows just that one,
        // and an empty child list leaves no bean at all.
        List child_list_datas = itemBean.getChild_list_datas();
        if(child_list_datas!=null) {
            if (child_list_datas.size() >= 2) {
                bean1 = (Mix13Bean) child_list_datas.get(0);
                bean2 = (Mix13Bean) child_list_datas.get(1);
            } else if (child_list_datas.size() == 1) {
                bean1 = (Mix13Bean) child_list_datas.get(0);
            } else {
                bean1 = null;
            }
        }

        TextView title1_tv = (TextView) view.findViewById(R.id.marquee_item_title1);
        TextView title2_tv = (TextView) view.findViewById(R.id.marquee_item_title2);
        // The beans are stored as view tags so the detail mode can read the tapped title's bean
        // back from the clicked view.
        title1_tv.setTag(bean1);
        title2_tv.setTag(bean2);

        // Two single-line titles appear only in pair mode with a second bean. Otherwise one title
        // may wrap to two lines, and a null first bean leaves the layout's own text.
        if(TextUtils.equals(headlineCount,"2")&&bean2!=null){
            title1_tv.setLines(1);
            title2_tv.setLines(1);
            title1_tv.setText(bean1.getTitle());
            title2_tv.setText(bean2.getTitle());
            title2_tv.setVisibility(View.VISIBLE);
        }else {
            title1_tv.setMaxLines(2);
            title2_tv.setVisibility(View.GONE);
            if ((bean1!=null)) {
                title1_tv.setText(bean1.getTitle());
            }
        }


        title1_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.equals(isGotoDetail, "0")) {
                    Bundle bundle = new Bundle();
                    // The flat item index is page * 2 in two-per-page mode, the page itself otherwise.
                    bundle.putInt("index", TextUtils.equals(headlineCount, "2") ? index * 2 : index);
                    goCardPage(bundle);
                } else if (TextUtils.equals(isGotoDetail, "1")) {
                    if (v.getTag() != null) {
                        Mix13Bean bean = (Mix13Bean) v.getTag();
                        goDetail(bean);
                    }
                } else if (TextUtils.equals(isGotoDetail, "2")) {
                    goCardPage(null);
                }

            }
        });

        title2_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (TextUtils.equals(isGotoDetail, "0")) {
                    Bundle bundle = new Bundle();
                    // The second title of page 3 maps to flat index 3 * 2 + 1 = 7.
                    bundle.putInt("index", index * 2 + 1);
                    goCardPage(bundle);
                } else if (TextUtils.equals(isGotoDetail, "1")) {
                    if (v.getTag() != null) {
                        Mix13Bean bean = (Mix13Bean) v.getTag();
                        goDetail(bean);
                    }
                } else if (TextUtils.equals(isGotoDetail, "2")) {
                    goCardPage(null);
                }
            }
        });

        return view;
    }

    /**
     * Opens the "ModMixListStyle13Card" detail screen under this module's sign; a null bundle
     * means no starting index.
     */
    private void goCardPage(Bundle bundle) {
        Go2Util.startDetailActivity(mContext,sign,"ModMixListStyle13Card",null,bundle);
    }

    /**
     * Opens one headline's own target, built from its module id plus id, title and content_fromid,
     * with its outlink passed alongside.
     */
    private void goDetail(Mix13Bean bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("title", bean.getTitle());
        map.put("content_fromid", bean.getContent_fromid());
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), null, null);
    }
}

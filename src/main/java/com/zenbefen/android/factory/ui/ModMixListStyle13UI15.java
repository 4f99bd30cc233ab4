/*
 * Renders a card with a white, bordered frame, a wide cover image and a vertical list of child
 * items. assignView binds the views and installs ItemAdapter on the nested RecyclerView. setData
 * then stores the bean in the shared itemBean and passes its child list to that adapter, so
 * assignView must have run first. The click handlers from setListener read itemBean when tapped,
 * so they act on whichever bean was bound last. Each child row shows an image, a title and a
 * source/time line, and marks itself as read when tapped.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Mix13ReadedHistoryUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle13UI15 extends ModMixListStyle13BaseUI {
    private ImageView ivCoverPic;
    private TextView tvMore;
    private RecyclerView recyclerView;
    private ItemAdapter mAdapter;
    /**
     * The cover spans the screen width minus 12dp on each side, and its height keeps a 350:150
     * ratio. For example, with WIDTH 1080 and 12dp equal to 36px, it is 1008px wide and
     * 1008*150/350 = 432px high.
     */
    private int bigImgWidth = Variable.WIDTH - Util.dip2px(12) * 2;
    private int bigImgHeight = (bigImgWidth * 150) / 350;

    public ModMixListStyle13UI15(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui15, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        ivCoverPic = retrieveView(R.id.mix13_cover_pic);
        tvMore = retrieveView(R.id.mix13_more);
        recyclerView = retrieveView(R.id.childs_recycler);
        // Child rows stack vertically in normal (non-reversed) order inside the card.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ItemAdapter(mContext);
        recyclerView.setAdapter(mAdapter);


        // The cover is resized only when it already has layout params, which are cast to
        // LinearLayout params. Otherwise the size from the XML stays.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ivCoverPic.getLayoutParams();
        if (null != params) {
            params.width = bigImgWidth;
            params.height = bigImgHeight;
        }

        // The root frame gets a white fill with a 4dp stroke in the main theme color, replacing
        // any background set in the layout.
        LinearLayout linearLayout = retrieveView(R.id.mix13_item_root);
        int linewidth = SizeUtils.dp2px(4);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0xFFFFFFFF);
        gd.setStroke(linewidth, Variable.MAIN_COLOR);
        linearLayout.setBackground(gd);
    }

    @Override
    public void setData(Mix13Bean data, final int position, Mix13Bean upDataBean) {
        itemBean = data;
        // Cards whose module id is "special" hide the title. All others show it tinted with the
        // main color.
        if (TextUtils.equals(itemBean.getModule_id(), "special")) {
            setVisibiity(R.id.mix13_card_title, false);
        } else {
            setVisibiity(R.id.mix13_card_title, true);
            setTextView(R.id.mix13_card_title, itemBean.getTitle(), Variable.MAIN_COLOR);
        }
        ImageLoaderUtil.loadingImg(mContext, itemBean.getImgUrl(), ivCoverPic, ImageLoaderUtil.loading_50);
        List<Mix13Bean> items = data.getChild_list_datas();
        // A null or empty child list clears the adapter's previous rows.
        if (items != null && items.size() > 0) {
            mAdapter.setData(items);
        } else {
            mAdapter.setData(new ArrayList<Mix13Bean>());
        }
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        // A tap on the cover goes to the sub detail for "special" cards, or else to the outlink
        // through Go2Util. Nothing happens when no bean is bound or the outlink is empty.
        ivCoverPic.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (itemBean != null) {
                    if (TextUtils.equals(itemBean.getModule_id(), "special")) {
                        goSubDetail(mContext, itemBean);
                    } else if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                        Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                    }
                }
            }
        });
        // The "more" view uses exactly the same routing as the cover, so the two entry points stay
        // consistent.
        tvMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (itemBean != null) {
                    if (TextUtils.equals(itemBean.getModule_id(), "special")) {
                        goSubDetail(mContext, itemBean);
                    } else if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                        Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                    }
                }
            }
        });
    }

    /**
     * Holds the child list shown in the nested RecyclerView plus a read-history helper used to
     * style titles. The constructor is private, so only the enclosing card creates it.
     */
    public static class ItemAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
        private Context mContext;
        private List<Mix13Bean> items = new ArrayList<>();
        private Mix13ReadedHistoryUtil readedHistoryUtil;

        private ItemAdapter(Context context) {
            mContext = context;
            readedHistoryUtil = new Mix13ReadedHistoryUtil();
        }

        /**
         * A null list is ignored and the previous rows stay. Otherwise the caller's list reference
         * is kept as is and the whole list is redrawn.
         */
        public void setData(List<Mix13Bean> data) {
            if (data == null) {
                return;
            } else {
                items = data;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RVBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_ui15_sub, viewGroup, false);
            return new RVBaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position) {
            final Mix13Bean bean = items.get(position);
            ImageView subPic = holder.retrieveView(R.id.sub_item_pic);
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), subPic, ImageLoaderUtil.loading_50);
            final TextView title = holder.retrieveView(R.id.sub_item_title);
            Util.setTextView(title, bean.getTitle());
            // Builds the info line as the source, three spaces, then the formatted publish time. A
            // bean with only a source ends with the three spaces, and a bean with neither gives an
            // empty line.
            StringBuilder infoBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getSource())) {
                infoBuilder.append(bean.getSource());
                infoBuilder.append("   ");
            }
            if (!TextUtils.isEmpty(bean.getPublish_time())) {
                // The publish time is read with the yyyy-MM-dd HH:mm:ss pattern before it is
                // converted for display.
                infoBuilder.append(DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
            }
            holder.setTextView(R.id.sub_item_info, infoBuilder.toString());
            // Read state is applied on every bind, so a recycled row shows the state of its new
            // bean rather than the old one.
            readedHistoryUtil.initReaded(Util.getFinalDb(), bean, title);
            holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Navigation happens first, then the bean is recorded as read and the captured
                    // title view is restyled.
                    goSubDetail(mContext, bean);
                    readedHistoryUtil.setReaded(mContext, Util.getFinalDb(), bean, title);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, although setData never stores one.
            return items != null ? items.size() : 0;
        }
    }

}

/*
 * Binds the list of live-room categories and tracks the chosen one in typeId. A row shows as
 * selected when its id equals typeId. While typeId is "-1", the first row shows as selected and
 * its bean is posted as "createLiveType" under sign each time it binds. A click stores the row's
 * id, posts the same event with that row and rebinds the whole list, so the selection mark moves
 * to the new row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

/**
 * 类说明 ：直播间分类适配器
 */
public class AnchorShow1TypeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    /**
     * typeId is compared with each row's id. The value "-1" makes the first row act as selected
     * until a click replaces it.
     */
    private String sign, typeId;

    public AnchorShow1TypeAdapter(Context mContext, String sign, String typeId) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.typeId = typeId;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View root) {
        return new RVBaseViewHolder(root);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean showHeader) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_type_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
        super.onBindViewHolder(holder, position, isHeader);
        // The base adapter's items are untyped, so each one is cast to AnchorShowBean here.
        AnchorShowBean itemBean = (AnchorShowBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        ImageView ivTypeSign = holder.retrieveView(R.id.anchorshow1_type_item_sign);
        // The line0 divider shows only on the first row; every other row hides it, including
        // recycled ones.
        if (position == 0) {
            holder.setVisibility(R.id.anchorshow1_type_item_line0, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.anchorshow1_type_item_line0, View.GONE);
        }
        holder.setTextView(R.id.anchorshow1_type_item_name, itemBean.getTitle());
        if (TextUtils.equals(itemBean.getId(), typeId)) {
            ivTypeSign.setSelected(true);
        } else {
            ivTypeSign.setSelected(false);
        }
        // typeId is not changed here, so this post repeats on every bind of row 0 until a click
        // sets typeId.
        if (position == 0 && TextUtils.equals(typeId, "-1")) {
            ivTypeSign.setSelected(true);
            //初始化直播分类数据
            EventUtil.getInstance().post(sign, "createLiveType", itemBean);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bean bound in this pass, so a click always reports the
                // row's current item.
                typeId = itemBean.getId();
                EventUtil.getInstance().post(sign, "createLiveType", itemBean);
                // A full rebind is needed because the old selected row must also redraw
                // unselected.
                notifyDataSetChanged();
            }
        });
    }
}

/*
 * Picks one of three row classes for each SpecialContent. getAdapterItemViewType classifies an
 * item by its cssid and then by whether it has a picture. onCreateViewHolder maps that type to the
 * column, text or picture UI and runs the same setup on each holder, and onBindViewHolder passes
 * the item and its position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.ui.ModSpecialStyle7BaseUI;
import com.zenbefen.android.factory.ui.ModSpecialStyle7ColumnUI;
import com.zenbefen.android.factory.ui.ModSpecialStyle7UI1;
import com.zenbefen.android.factory.ui.ModSpecialStyle7UI2;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * Rows of a special topic: a column row (cssid "special_header"), a text row (no picture) or a
 * row with a picture.
 */
public class ModSpecialStyle7DetailAdapter extends BaseSimpleRecycleAdapter<ModSpecialStyle7BaseUI> {

    private static final int TYPE_COLUMN = 0;
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_PICTURE = 2;

    private final String sign;

    public ModSpecialStyle7DetailAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    public SpecialContent getItemData(int position) {
        // Positions outside the data range give null instead of throwing.
        if (position < 0 || position >= getAdapterItemCount()) {
            return null;
        }
        return (SpecialContent) items.get(position);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        SpecialContent content = getItemData(position);
        // The header check comes first, so a special_header item with a picture is still a column
        // row.
        if (TextUtils.equals("special_header", content.getCssid())) {
            return TYPE_COLUMN;
        }
        // For example, an item with an empty image URL becomes TYPE_TEXT.
        return TextUtils.isEmpty(content.getImgUrl()) ? TYPE_TEXT : TYPE_PICTURE;
    }

    @Override
    public ModSpecialStyle7BaseUI getViewHolder(View view) {
        return new ModSpecialStyle7BaseUI(mContext, view);
    }

    @Override
    public ModSpecialStyle7BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModSpecialStyle7BaseUI holder;
        if (viewType == TYPE_COLUMN) {
            holder = new ModSpecialStyle7ColumnUI(mContext, parent);
        } else if (viewType == TYPE_TEXT) {
            holder = new ModSpecialStyle7UI1(mContext, parent);
        } else {
            holder = new ModSpecialStyle7UI2(mContext, parent);
        }
        // Every holder gets the sign before its views are assigned and its image size set.
        holder.setParams(sign);
        holder.assignView();
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(ModSpecialStyle7BaseUI holder, int position, boolean isItem) {
        holder.setData(getItemData(position), position);
        // On every bind the data is set before the listeners.
        holder.setListener();
    }
}

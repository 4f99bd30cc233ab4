/*
 * Adds a column-header row to the style 7 rows: it shows the column name instead of the item
 * title, and its "more" area opens the column's own list screen, "ModSpecialStyle7DetailList",
 * under this module's sign with the column id and name.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.Go2Util;

public class ModSpecialStyle7ColumnUI extends ModSpecialStyle7BaseUI {


    public ModSpecialStyle7ColumnUI(Context mContext, ViewGroup container) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.special7_detail_column_item, container, false));
    }

    @Override
    public void setData(SpecialContent bean, int position) {
        super.setData(bean, position);
        // Runs after the base bind so the column name replaces the title the base class just set.
        title_tv.setText(bean.getColumn_name());

    }

    @Override
    public void setListener() {
        // The base whole-row tap still opens the item itself; only the "more" area goes to the
        // column list.
        super.setListener();

        setOnClickListener(R.id.item_more_layout, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getColumnId());
                bundle.putString("title", itemBean.getColumn_name());
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModSpecialStyle7DetailList",null),null,null,bundle);
            }
        });


    }
}

/*
 * Grid adapter for a moment's pictures. Each cell is a square image a third of the screen width
 * less a margin, and tapping any cell opens the image viewer for sign with every picture URL and
 * the tapped index.
 */
package com.zenbefen.android.factory.adpter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class Moments2PicsAdapter extends DataListAdapter {
    private ArrayList<IndexPicBean> pics;
    private Context mContext;
    private String sign;
    private AbsListView.LayoutParams itemPar;
    private int width;

    public Moments2PicsAdapter(Context mContext, String sign, ArrayList<IndexPicBean> pics) {
        this.mContext = mContext;
        this.sign = sign;

        // Example: with Variable.WIDTH 1080 and Util.toDip(97) returning 291, each cell is (1080 -
        // 291) / 3 = 263 pixels; integer division drops any remainder.
        width = (Variable.WIDTH - Util.toDip(97)) / 3;
        itemPar = new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // pics is used as passed to the constructor, and size() is called on it directly.
        return pics.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.moments2_pic_layout, null);
            holder.img = (ImageView) view.findViewById(R.id.moments_pic);
            // Width and height are set only when a view is first inflated; recycled views keep
            // that square size.
            holder.img.getLayoutParams().width = width;
            holder.img.getLayoutParams().height = width;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        IndexPicBean picInfo = pics.get(position);
        MomentsStyle2Util.loadImage(mContext, picInfo, holder.img, width, width, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL array is rebuilt from pics on every tap, so it follows the list's
                // current order.
                ArrayList<String> temp = new ArrayList<String>();
                for (int m = 0; m < pics.size(); m++) {
                    temp.add(pics.get(m).getUrl());
                }
                String[] urls = new String[temp.size()];
                temp.toArray(urls);
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", urls);// 图片list
                // position indexes into urls because both follow the order of pics.
                bundle.putInt("position", position);// 当前位置
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView img;
    }
}

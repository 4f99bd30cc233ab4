/*
 * Lists payment methods, showing for each one a drawable looked up by name or, when none resolves,
 * the method's title as text. The drawable name is a fixed prefix plus the method's unique id.
 * Each getView sets the visibility of both the image and the text view, so a recycled row never
 * keeps the mode of the method it showed before.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.present.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.List;

public class PresentPayMethodItemAdapter extends BaseAdapter {

    /**
     * Drawable name prefix: a method whose unique id is x resolves the name user_img_minegold_x.
     */
    private final static String IMG_PREFIX = "user_img_minegold_";

    private Context mContext;
    private List<OrderPayBean> mPayMethodList;

    public PresentPayMethodItemAdapter(Context mContext, List<OrderPayBean> mPayMethodList) {
        this.mContext = mContext;
        this.mPayMethodList = mPayMethodList;
    }

    /**
     * Swaps in a new list and redraws every visible row.
     */
    public void updateData(List<OrderPayBean> data) {
        this.mPayMethodList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPayMethodList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the bean, so callers read the bean from their own list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates only when the list offers no recycled row; the holder rides in the view's tag
        // so recycled rows skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.present_item_paymethod, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String resourceName = IMG_PREFIX + mPayMethodList.get(i).getUniqueid();
        try {
            //文件存在，则显示图片
            Util.setVisibility(holder.tv_type_name, View.GONE);
            Util.setVisibility(holder.iv_type, View.VISIBLE);
            // A missing drawable (id 0) throws from getDrawable and falls into the catch, which
            // shows the title instead.
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(ReflectResourceUtil.getDrawableId(mContext, resourceName)));
        } catch (Exception e) {
            //图片不存在，则显示文字
            Util.setVisibility(holder.tv_type_name, View.VISIBLE);
            Util.setVisibility(holder.iv_type, View.GONE);
            holder.tv_type_name.setText(mPayMethodList.get(i).getTitle());
        }
        return view;
    }

    /**
     * Caches the view lookups for one row; getView reads only iv_type and tv_type_name.
     */
    class ViewHolder {
        public View rootView;
        public ImageView iv_type;
        public TextView tv_type_name;
        public ImageView iv_choose_icon;
        public RelativeLayout rl_type;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.iv_type = (ImageView) rootView.findViewById(R.id.iv_type);
            this.tv_type_name = (TextView) rootView.findViewById(R.id.tv_type_name);
            this.iv_choose_icon = (ImageView) rootView.findViewById(R.id.iv_choose_icon);
            this.rl_type = (RelativeLayout) rootView.findViewById(R.id.rl_type);
        }
    }
}

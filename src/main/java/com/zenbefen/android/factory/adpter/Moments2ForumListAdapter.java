/*
 * Single-choice list of forum names. Tapping a row toggles its selection, clears the previously
 * selected row and broadcasts the tapped bean as "select_forum" on the sign channel. Selection
 * lives in each bean's isSelect flag, while lastSelectPos remembers the index tapped last so that
 * only that row needs clearing; clearData resets both.
 */
package com.zenbefen.android.factory.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Moments2ForumListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class Moments2ForumListAdapter extends RecyclerView.Adapter<Moments2ForumListAdapter.ViewHolder> {
    private Context mContext;
    private String sign;
    private List<Moments2ForumListBean> items = new ArrayList<>();
    /**
     * -1 means no row has been tapped since creation or since the last clearData.
     */
    private int lastSelectPos = -1;

    public Moments2ForumListAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
    }

    public void clearData() {
        items.clear();
        lastSelectPos = -1;
        notifyDataSetChanged();
    }

    public void appendData(List datas) {
        // A null list is ignored. Otherwise items are added after the existing ones and the whole
        // list is redrawn.
        if (datas == null) return;
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.moments2_forum_list_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Moments2ForumListBean bean = items.get(position);
        Util.setText(holder.txt_name,bean.getTitle());
        setIsSelect(bean.isSelect(),holder);

        // position is fixed when the row is bound. The notifyDataSetChanged after each tap rebinds
        // visible rows, so they get listeners with current positions.
        holder.rootView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Moments2ForumListBean     bean = items.get(position);

                // Example: with row 2 selected, tapping row 5 clears row 2, selects row 5 and sets
                // lastSelectPos to 5. Tapping row 5 again skips this block and only toggles it
                // off.
                if (lastSelectPos != -1 && lastSelectPos != position){
                    Moments2ForumListBean temp = items.get(lastSelectPos);
                    if (temp != null) {
                        temp.setSelect(false);
                        // Removing and reinserting at the same index keeps the list order
                        // unchanged.
                        items.remove(lastSelectPos);
                        items.add(lastSelectPos, temp);
                    }
                }

                items.remove(position);
               bean.setSelect(!bean.isSelect());
               items.add(position,bean);

                lastSelectPos = position;
                notifyDataSetChanged();

                // The bean is posted even when the tap deselected it, so receivers must check
                // isSelect.
                EventUtil.getInstance().post(sign,"select_forum",bean);
            }

        });

    }

    private void setIsSelect(boolean isSelect,ViewHolder holder) {
        if (isSelect){
            holder.txt_name.setTextColor(Color.WHITE);
            // Selected rows get white text on the main colour with 2dp rounded corners. Unselected
            // rows get grey text on a shape with a 1dp light-grey border.
            holder.txt_name.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(2),Variable.MAIN_COLOR));
        }else {
            holder.txt_name.setTextColor(Color.parseColor("#666666"));
            holder.txt_name.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(2),0,SizeUtils.dp2px(1),Color.parseColor("#D6D6D6")));
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.txt_name = rootView.findViewById(R.id.txt_name);
        }
    }
}

/*
 * Shows each Mix12Bean as one rounded image that is three quarters of Variable.WIDTH wide, with
 * the corner radius given to the constructor; setData swaps in a new list and redraws every row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle12Item49Adapter extends RecyclerView.Adapter<ModMixListStyle12Item49Adapter.ViewHolder> {
    private Context mContext;
    private List<Mix12Bean> items = new ArrayList();

    int imgWidth;
    int indexPicRadian;

    public ModMixListStyle12Item49Adapter(Context context, int indexPicRadian) {
        this.mContext = context;
        this.indexPicRadian = indexPicRadian;
        // Fixed once at construction; with a WIDTH of 1080 each item is 810 pixels wide.
        this.imgWidth = (int) (Variable.WIDTH * 0.75);
    }

    /**
     * The given list is kept as it is, not copied; a null list is allowed because getItemCount
     * then reports 0.
     */
    public void setData(ArrayList data) {
        this.items = data;
        notifyDataSetChanged();
    }


    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mix12_ui49_sub, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        Mix12Bean bean = items.get(position);
        // Written into the inflated layout params on each bind, before layout, so every item has
        // the same width whatever the layout file says.
        holder.itemView.getLayoutParams().width = imgWidth;
        holder.riv_index.setCornerRadius(indexPicRadian);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), holder.riv_index);
    }


    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView riv_index;

        public ViewHolder(View v) {
            super(v);
            riv_index = (RoundedImageView) v.findViewById(R.id.riv_index);

        }
    }
}

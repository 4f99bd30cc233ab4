/*
 * Shows a video's viewing angles as selectable titles and switches the shared VideoPlayerBase
 * between them. The adapter owns its PlayBean list, which appendData fills and clearData empties,
 * and it tracks the highlighted row in selectPosition, starting with the first. Tapping a row
 * hands that row's PlayBean to the player, sets the seek bar according to whether the bean is
 * live, and redraws all rows to move the highlight.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ModSpotStyle14VisualAngleAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Player supplied by the caller; every tap on a row changes what it plays.
     */
    private VideoPlayerBase player;

    private ArrayList<PlayBean> playBeanList; // 数据来源
    /**
     * Index of the highlighted row. clearData and appendData leave it unchanged.
     */
    private int selectPosition = 0;

    public ModSpotStyle14VisualAngleAdapter(Context mContext, VideoPlayerBase player) {
        this.mContext = mContext;
        this.player = player;
        playBeanList = new ArrayList<>();
        this.mInflater = LayoutInflater.from(mContext);
    }

    public void clearData() {

        playBeanList.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<PlayBean> datas) {
        // A null or empty list is ignored without triggering a redraw.
        if (datas != null && datas.size() != 0) {
            playBeanList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.spot14_visual_angle_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        final PlayBean itemBean = playBeanList.get(position);
        if (itemBean == null) {
            return;
        }

        if (position == selectPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        //布局内容设置
        holder.setTextView(R.id.visual_angle_tv, itemBean.getTitle());
        //点击事件
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // setAvoidStatits(true) is set on the bean before the player receives it.
                itemBean.setAvoidStatits(true);
                player.setPlayBean(itemBean);
                // The bean's isLive value is passed to hidderSeekBarPlayBack, so the seek bar
                // follows the live or playback mode of the chosen angle.
                player.hidderSeekBarPlayBack(itemBean.isLive());
                selectPosition = position;
                // Rebinds every row so that only the newly chosen position is marked selected.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playBeanList == null ? 0 : playBeanList.size();
    }
}

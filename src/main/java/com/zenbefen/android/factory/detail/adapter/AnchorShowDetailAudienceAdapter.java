/*
 * Keeps the room's audience and shows only the three most recently added members as avatars.
 * audienceList holds members in insertion order and userIdSet filters repeats by id. Every change
 * ends in updateShowList, which points showList at the last three entries and refreshes the whole
 * list.
 */
package com.zenbefen.android.factory.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 观众列表adapter
 */
public class AnchorShowDetailAudienceAdapter extends RecyclerView.Adapter<AnchorShowDetailAudienceAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<AnchorShowUserInfo> audienceList;
    /**
     * A view onto audienceList (a subList or the list itself), not a copy, so it is rebuilt after
     * each structural change.
     */
    private List<AnchorShowUserInfo> showList;
    /**
     * Ids of the members in audienceList, kept in step by every add, delete and clear so repeated
     * ids are ignored.
     */
    private HashSet<String> userIdSet;

    private LayoutInflater mInflater;

    public AnchorShowDetailAudienceAdapter(Context context) {
        mContext = context;
        audienceList = new ArrayList<>();
        showList = new ArrayList<>();
        userIdSet = new HashSet<>();
        mInflater = LayoutInflater.from(context);
    }

    /***
     * 清除缓存数据
     */
    public void clearData() {
        audienceList.clear();
        // The fresh list also detaches showList from any subList of audienceList.
        showList = new ArrayList<>();
        userIdSet.clear();
        notifyDataSetChanged();
    }

    /***
     * 添加一条数据
     */
    public void appendNewData(AnchorShowUserInfo newUnitBean) {
        if (newUnitBean == null) return;
        // Members with an empty id skip the duplicate check here, so such members can be added
        // more than once.
        if (!Util.isEmpty(newUnitBean.getId()) && userIdSet != null && userIdSet.contains(newUnitBean.getId()))
            return;
        audienceList.add(newUnitBean);
        userIdSet.add(newUnitBean.getId());
        updateShowList();
    }

    /***
     * 删除一条数据
     */
    public void deleteData(AnchorShowUserInfo deleteUnitBean) {
        if (deleteUnitBean == null) return;
        if (userIdSet != null) {
            // The id is dropped from the set even when no matching member exists in the list.
            userIdSet.remove(deleteUnitBean.getId());
        }
        // Only the first entry with a matching id is removed.
        for (int i = 0; i < audienceList.size(); i++) {
            if (TextUtils.equals(audienceList.get(i).getId(), deleteUnitBean.getId())) {
                audienceList.remove(i);
                break;
            }
        }
        updateShowList();
    }

    /***
     * 添加一组数据
     */
    public void appendData(ArrayList<AnchorShowUserInfo> newData) {
        if (newData == null || newData.size() == 0) {
            return;
        }
        for (AnchorShowUserInfo infoBean : newData) {
            // Unlike appendNewData, empty ids are also checked against the set, so a second
            // empty-id member in a batch is dropped.
            if (userIdSet != null && !userIdSet.contains(infoBean.getId())) {
                audienceList.add(infoBean);
                userIdSet.add(infoBean.getId());
            }
        }
        updateShowList();
    }

    private void updateShowList() {
        int size = audienceList.size();
        if (audienceList.size() > 3) {
            // With 5 members, subList(2, 5) makes positions 0 to 2 show entries 2, 3 and 4, the
            // newest three.
            showList = audienceList.subList(size - 3, size);
        } else {
            showList = audienceList;
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.anchor_detail_audience_item_layout, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AnchorShowUserInfo item = showList.get(position);
        if (item == null) {
            return;
        }
        // The first avatar has its margins cleared so the row starts flush; other positions keep
        // the layout's margins.
        if (position == 0) {
            if (holder.itemViewLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemViewLayout.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                holder.itemViewLayout.requestLayout();
            }
        }
        // Loads the portrait into a 33dp square with a placeholder drawable.
        ImageLoaderUtil.loadingImg(mContext, item.getPortrait(), holder.ivItemAvatar, R.drawable.anchorshow1_header_icon, Util.dip2px(33), Util.dip2px(33));
    }

    @Override
    public int getItemCount() {
        if (showList == null) {
            return 0;
        } else {
            // The cap of 3 matches the size updateShowList already enforces.
            return Math.min(showList.size(), 3);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemViewLayout;
        private CircleImageView ivItemAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = (RelativeLayout) itemView.findViewById(R.id.anchorshow1_audience_view);
            ivItemAvatar = (CircleImageView) itemView.findViewById(R.id.anchorshow1_audience_avatar);
        }

    }
}

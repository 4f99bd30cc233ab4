/*
 * Keeps the audience members of a show, drops repeats by user id, and shows only the three most
 * recently added as round avatars. Every add or delete changes audienceList and userIdSet together
 * and then ends in updateShowList. updateShowList rebuilds showList and refreshes the whole list,
 * and binding and the item count read only showList.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.AnchorShowUserInfo;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AnchorShow1DetailAudienceAdapter extends RecyclerView.Adapter<AnchorShow1DetailAudienceAdapter.ViewHolder> {

    private Context mContext;
    /**
     * All kept members in the order they were added, so the newest is at the end.
     */
    private ArrayList<AnchorShowUserInfo> audienceList;
    /**
     * What is bound: either audienceList itself or a subList view of its last three entries.
     */
    private List<AnchorShowUserInfo> showList;
    /**
     * Ids already in audienceList, used to skip repeats when adding.
     */
    private HashSet<String> userIdSet;
    private LayoutInflater mInflater;

    public AnchorShow1DetailAudienceAdapter(Context context) {
        mContext = context;
        audienceList = new ArrayList<>();
        showList = new ArrayList<>();
        userIdSet = new HashSet<>();
        mInflater = LayoutInflater.from(context);
    }

    public void clearData() {
        audienceList.clear();
        // showList 可能是 audienceList 的子列表视图，清空后需重新指向
        showList = audienceList;
        userIdSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds one member at the end unless a member with the same non-empty id is already kept. A
     * member whose id Util.isEmpty reports empty skips the check and is always added.
     */
    public void appendNewData(AnchorShowUserInfo data) {
        if (data == null) {
            return;
        }
        if (!Util.isEmpty(data.getId()) && userIdSet != null && userIdSet.contains(data.getId())) {
            return;
        }
        audienceList.add(data);
        userIdSet.add(data.getId());
        updateShowList();
    }

    /**
     * Drops the id from the set and removes only the first kept member with a matching id.
     * TextUtils.equals also matches two null ids. When nothing matches, the shown list is still
     * rebuilt and refreshed.
     */
    public void deleteData(AnchorShowUserInfo data) {
        if (data == null) {
            return;
        }
        if (userIdSet != null) {
            userIdSet.remove(data.getId());
        }
        for (int i = 0; i < audienceList.size(); i++) {
            if (TextUtils.equals(audienceList.get(i).getId(), data.getId())) {
                audienceList.remove(i);
                break;
            }
        }
        updateShowList();
    }

    /**
     * Adds a batch in order, skipping ids already in the set, empty ones included. An id repeated
     * inside the same batch is also skipped, since each added id enters the set at once. A null or
     * empty batch does nothing.
     */
    public void appendData(ArrayList<AnchorShowUserInfo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (AnchorShowUserInfo item : data) {
            if (userIdSet != null && !userIdSet.contains(item.getId())) {
                audienceList.add(item);
                userIdSet.add(item.getId());
            }
        }
        updateShowList();
    }

    /**
     * A subList is a view backed by audienceList and can't be used once that list changes size, so
     * every change must end here to rebuild it. Example: with five members, subList(2, 5) shows
     * indexes 2, 3 and 4.
     */
    private void updateShowList() {
        int size = audienceList.size();
        if (audienceList.size() > 3) {
            // 只要最后三个
            showList = audienceList.subList(size - 3, size);
        }else {
            showList = audienceList;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.anchorshow1_audience_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnchorShowUserInfo info = showList.get(position);
        if (info == null) {
            return;
        }

        // 第0个的边距设置为0
        if (position == 0) {
            // Only MarginLayoutParams carries margins, hence the check; requestLayout makes the
            // zeroed margins take effect.
            if (holder.itemViewLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)holder.itemViewLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                holder.itemViewLayout.requestLayout();
            }
        }

        // Loads the portrait into a 33 dp square with the default header icon as placeholder.
        ImageLoaderUtil.loadingImg(mContext, info.getPortrait(), holder.ivItemAvatar,
                R.drawable.anchorshow1_header_icon, Util.dip2px(33), Util.dip2px(33));
    }

    @Override
    public int getItemCount() {
        if (showList == null) {
            return 0;
        }
        int count = showList.size();
        // Caps the count at three, the same limit updateShowList keeps.
        return Math.min(count, 3);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivItemAvatar;
        private RelativeLayout itemViewLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemViewLayout = itemView.findViewById(R.id.anchorshow1_audience_view);
            ivItemAvatar = itemView.findViewById(R.id.anchorshow1_audience_avatar);
        }
    }
}

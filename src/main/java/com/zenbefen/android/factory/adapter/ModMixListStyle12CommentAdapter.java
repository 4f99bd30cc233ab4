/*
 * A standalone RecyclerView adapter for a horizontal strip. The constructor fixes a single card
 * size from the screen width, and setData swaps in a whole list. Each bind sizes the card and its
 * picture, loads the image and builds a comment-count and time line. A tap resolves the target
 * module and passes the item's parameters to Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Horizontal strip of related items of a mix list 12 row, about 2.2 cards per screen width. Video
 * items open in the module named by relation_vod_module_sign when one is configured.
 */
public class ModMixListStyle12CommentAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private final Context mContext;
    private final String relationVodModuleSign;
    /**
     * Replaced by setData with the caller's list itself, so later changes to that list show after
     * the next notify.
     */
    private ArrayList<Mix12Bean> items = new ArrayList<>();
    private final int imgWidth;
    private final int imgHeight;

    public ModMixListStyle12CommentAdapter(Context context, String relationVodModuleSign, Map<String, String> moduleData) {
        this.mContext = context;
        this.relationVodModuleSign = relationVodModuleSign;
        // For example, if Variable.WIDTH is 1080 and Util.toDip(15f) is 45, the width is 1035 /
        // 2.2 = 470, and the height is 470 * 88 / 163 = 253 after integer division, keeping a
        // 163:88 ratio.
        imgWidth = (int) ((Variable.WIDTH - Util.toDip(15f)) / 2.2);
        imgHeight = imgWidth * 88 / 163;
    }

    public void setData(ArrayList<Mix12Bean> data) {
        // Null keeps the current list and sends no notification.
        if (data == null) {
            return;
        }
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mix13_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final Mix12Bean bean = items.get(position);
        // The widths are set on every bind because recycled rows may carry other layout params.
        holder.itemView.getLayoutParams().width = imgWidth;
        ImageView pic = holder.retrieveView(R.id.comment_index);
        pic.getLayoutParams().width = imgWidth;
        pic.getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        holder.setTextView(R.id.comment_title, bean.getTitle());
        StringBuilder info = new StringBuilder();
        // The count is left out when it is empty or "0"; the trailing spaces separate it from the
        // time.
        if (!TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0", bean.getComment_num())) {
            info.append(bean.getComment_num()).append("评      ");
        }
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            info.append(MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
        holder.setTextView(R.id.comment_info, info.toString());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String module = bean.getModule_id();
                // Video items are redirected to the related vod module only when one was given;
                // otherwise the bean's own module id is used.
                if (TextUtils.equals("vod", module) && !TextUtils.isEmpty(relationVodModuleSign)) {
                    module = relationVodModuleSign;
                }
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(module, "", map), bean.getOutlink(), "", null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null guard keeps the count at 0 if the list were ever missing.
        return items == null ? 0 : items.size();
    }
}

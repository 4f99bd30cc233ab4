/*
 * Shows Mix13Bean items as narrow tiles, each with an image, a title and an info line that joins
 * the comment count and the formatted publish time. Tile and image sizes are computed once in the
 * constructor and set again on every bind. A click stamps the current user id onto the bean, saves
 * the bean's JSON through ExtendDBUtil, and then navigates with a parameter map and a Bundle that
 * carries the bean. setData ignores null and otherwise refreshes the whole list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.extend.ExtendDBUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModMixListStyle13CommentAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    private List<Mix13Bean> items = new ArrayList<>();
    private Context mContext;
    private int imgWidth;
    private int imgHeight;

    public ModMixListStyle13CommentAdapter(Context context) {
        mContext = context;
        // The width is the screen width minus a 15dp margin, divided by 2.2, so a little over two
        // tiles fit across; if the margin came to 45 on a 1080 screen, this is 1035/2.2 = 470, and
        // the height is 470*88/163 = 253.
        imgWidth = (int) ((Variable.WIDTH - Util.toDip(15f)) / 2.2);
        imgHeight = imgWidth * 88 / 163;
    }

    /**
     * 设置数据
     */
    public void setData(List<Mix13Bean> data) {
        // A null list is ignored: the previous items stay and no refresh happens.
        if (data == null) {
            return;
        }
        // The caller's list is stored as it is, so later changes the caller makes to it show up on
        // the next bind.
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_comment_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final Mix13Bean bean = items.get(position);

        // This relies on the inflated item having layout params, which it gets because it was
        // inflated against the parent.
        holder.itemView.getLayoutParams().width = imgWidth;

        holder.retrieveView(R.id.comment_index).getLayoutParams().width = imgWidth;
        holder.retrieveView(R.id.comment_index).getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), (ImageView) holder.retrieveView(R.id.comment_index),
                ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        holder.setTextView(R.id.comment_title, bean.getTitle());
        StringBuilder sb = new StringBuilder();
        // The count is shown only when it is present and not "0"; for "12" with a time the line
        // reads "12评      " followed by the time, and with neither value it is empty.
        if (!TextUtils.isEmpty(bean.getComment_num()) && !TextUtils.equals("0", bean.getComment_num())) {
            sb.append(bean.getComment_num()).append("评      ");
        }
        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            sb.append(MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
        holder.setTextView(R.id.comment_info, sb.toString());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                // The user id is set before serializing, so the JSON saved under the bean id holds
                // the current user.
                bean.setUser_id(Variable.SETTING_USER_ID);
                ExtendDBUtil.update(JsonUtil.getJsonString(bean), bean.getId());
                Bundle bundle = new Bundle();
                // Source and recommendation fields go into the map only when the bean has a
                // non-empty from value.
                if (!TextUtils.isEmpty(bean.getFrom())) {
                    map.put("from", bean.getFrom());
                    map.put("channelTag", bean.getChannelTag());
                    map.put("third_id", bean.getThird_id());
                    map.put("third_sec_id", bean.getThird_sec_id());
                    map.put("recId", bean.getRecId());
                    map.put("infoId", bean.getInfoId());
                }
                // The whole bean travels in the Bundle under itemBaseBean, so the opened page gets
                // it alongside the joined key.
                bundle.putSerializable("itemBaseBean", bean);
                String uniqueId = Go2Util.join(bean.getModule_id(), "", map);
                Go2Util.goTo(mContext, uniqueId, bean.getOutlink(),
                        "", bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against null, although setData never stores null.
        return items != null ? items.size() : 0;
    }

}

/*
 * Binds VodBean items into news and video rows, each with a thumbnail loaded at 112 × 75 dp, a
 * title and a formatted publish time. A play icon and a duration label appear only when the bean's
 * content-video flag is "1". Clicking a row opens the bean's module with title and content_fromid
 * as params and its outlink, and passes the bean's id in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle3ListNewsVodAdapter extends DataListAdapter{
    private Context mContext;
    private String sign;
    public ModMixMediaStyle3ListNewsVodAdapter(Context context,String sign){
        mContext=context;
        this.sign=sign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  ViewHolder holder;
        // Views are inflated and looked up once per new row and then reused through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.mixmedia3_header_new_vod_item, null);
            holder.title_tv=(TextView)convertView.findViewById(R.id.title_tv);
            holder.title_time=(TextView)convertView.findViewById(R.id.title_time);
            holder.index_pic=(RoundedImageView)convertView.findViewById(R.id.index_pic);
            holder.play_icon=(ImageView)convertView.findViewById(R.id.play_icon);
            holder.video_duration=(TextView)convertView.findViewById(R.id.video_duration);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        final VodBean bean=(VodBean)items.get(position);
        ImageLoaderUtil.loadingImg(mContext,bean.getIndexpic(),holder.index_pic, SizeUtils.dp2px(112), SizeUtils.dp2px(75));
        holder.title_tv.setText(bean.getTitle());
        holder.title_time.setText(MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time_stamp()));
        // Both branches set visibility because rows are recycled; without the else branch, a
        // reused row would keep the icon and duration from an earlier video item.
        if(TextUtils.equals("1",bean.getIs_have_content_video())){
            holder.play_icon.setVisibility(View.VISIBLE);
            holder.video_duration.setVisibility(View.VISIBLE);
            holder.video_duration.setText(bean.getDurationFormat());
        }else{
            holder.play_icon.setVisibility(View.GONE);
            holder.video_duration.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that the click uses the bean now bound to this
        // row.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Map<String, String> params=new HashMap<>();
                params.put("title",bean.getTitle());
                params.put("content_fromid",bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.getId());
                // The module link is joined with an empty second part, so only the module id and
                // the params go into it.
                Go2Util.goTo(mContext,Go2Util.join(bean.getModule_id(),"",params),bean.getOutlink(),"",bundle);
            }
        });

        return convertView;
    }

    class ViewHolder{
        RoundedImageView index_pic;
        ImageView play_icon;
        TextView video_duration;
        TextView title_tv,title_time;
    }
}

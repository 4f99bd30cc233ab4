/*
 * Builds the basic moments list item, whose media area shows a video cover, a single picture, a
 * picture grid or nothing. setData picks the media case from the bean's flags and lists, and
 * setListener makes the video cover open a player. The player is either a full-screen detail
 * activity or the module's VideoPlayer route, depending on the inherited videoPlayStyle.
 * Base-class setData and setListener run first, and this class only adds media handling on top.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adpter.Moments2PicsAdapter;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.Moments2Bean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MomentsStyle2Util;
import com.zenbefen.android.factory.util.Util;

public class Moments2ItemView0 extends Moments2BaseItemView {
    public Moments2ItemView0(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With a null parent, the inflated root's layout_* attributes are not applied, and addView
        // gives it default layout params.
        addView(LayoutInflater.from(mContext).inflate(R.layout.moments2_view_item_0, null));
    }

    /**
     * Left empty, so this layout keeps whatever image sizes the base class holds.
     */
    @Override
    public void setImageSize() {

    }

    @Override
    public void initView(Moments2ItemViewHolder mHolder, View view) {
        super.initView(mHolder, view);
    }

    @Override
    public void setData(Moments2ItemViewHolder holder, final Moments2Bean bean) {
        // The base fills the common fields first; the code below only decides what the media area
        // shows.
        super.setData(holder, bean);
        // Video takes priority: when is_have_video is "1" and videos is present, both picture
        // views are hidden even if pics exist.
        if (TextUtils.equals("1", bean.getIs_have_video()) && bean.getVideos() != null) {
            Util.setVisibility(holder.noScrollgridview, View.GONE);
            Util.setVisibility(holder.moment_item_pic_one, View.GONE);
            Util.setVisibility(holder.momment_item_video_layout, View.VISIBLE);
            MomentsStyle2Util.loadImage(mContext, bean.getVideos().getImg(), holder.momment_item_video_pic, Util.dip2px(160), Util.toDip(86), 0);
        } else if (TextUtils.equals("1", bean.getIs_have_indexpic())
                && bean.getPics() != null && bean.getPics().size() > 0) {
            // Picture cases hide the video layout. A single picture goes to the single view, and
            // two or more (for example three) fill the grid.
            Util.setVisibility(holder.momment_item_video_layout, View.GONE);
            if (bean.getPics().size() == 1) {
                Util.setVisibility(holder.noScrollgridview, View.GONE);
                Util.setVisibility(holder.moment_item_pic_one, View.VISIBLE);
                IndexPicBean indexPic = bean.getPics().get(0);
                Moments2JsonParse.setImgView(sign, mContext, indexPic, holder.moment_item_pic_one);
            } else {
                Util.setVisibility(holder.noScrollgridview, View.VISIBLE);
                Util.setVisibility(holder.moment_item_pic_one, View.GONE);
                // A fresh adapter on every bind means a reused row never keeps the previous bean's
                // pictures.
                Moments2PicsAdapter picsAdapter = new Moments2PicsAdapter(mContext, sign, bean.getPics());
                holder.noScrollgridview.setAdapter(picsAdapter);
            }
        } else {
            // Reached when neither flag is "1" or the pics list is null or empty. All three media
            // views are hidden so a reused row shows no leftover media.
            Util.setVisibility(holder.noScrollgridview, View.GONE);
            Util.setVisibility(holder.momment_item_video_layout, View.GONE);
            Util.setVisibility(holder.moment_item_pic_one, View.GONE);
        }
    }

    @Override
    public void setListener(Moments2ItemViewHolder holder, final Moments2Bean bean, int position, boolean isGroup) {
        super.setListener(holder, bean, position, isGroup);

        holder.momment_item_video_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a video or an m3u8 URL, the tap does nothing.
                if (bean.getVideos() == null || TextUtils.isEmpty(bean.getVideos().getM3u8()))
                    return;
                // Style "1" opens the full-screen player through startDetailActivity, passing
                // geometry, URL and cover as string extras.
                if (TextUtils.equals("1", videoPlayStyle)) {
                    try {
                        int[] location = new int[2];
                        int left = location[0];
                        int top = location[1];

                        Bundle bundle = new Bundle();
                        bundle.putString("left", String.valueOf(left));
                        bundle.putString("top", String.valueOf(top));
                        bundle.putString("width", String.valueOf(Util.toDip(160)));
                        bundle.putString("height", String.valueOf(Util.toDip(86)));
                        bundle.putString("isvideo", "true");
                        bundle.putString("url", bean.getVideos().getM3u8());
                        // pic_url is added only when a cover image exists, so getImg().getUrl() is
                        // never called on null.
                        if (bean.getVideos().getImg() != null) {
                            bundle.putString("pic_url", bean.getVideos().getImg().getUrl());
                        }
                        Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other style routes to this module's VideoPlayer. It uses a fixed 4:3
                    // ratio, the bean content as title and indexpic as cover.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getVideos().getM3u8());
                    bundle.putString("ratio_width", "4");
                    bundle.putString("ratio_height", "3");
                    bundle.putString("title", bean.getContent());
                    bundle.putString("pic_url", bean.getIndexpic());
                    bundle.putString("content_url", bean.getContent_url());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null)
                            , "", "", bundle);
                }
            }
        });

    }

}

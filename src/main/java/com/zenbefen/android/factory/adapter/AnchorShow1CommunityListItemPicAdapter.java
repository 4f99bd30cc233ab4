/*
 * Shows a post's pictures as cells whose size depends on a show type (0 one large picture, 1 two
 * columns, 2 three columns) and, for type 0, on the media aspect ratio. Every bind recomputes the
 * shared width and height fields from showType and ratio, then sizes and loads the image. On a
 * detail page a tap either hands a video to OnVideoClickListener or opens the image viewer with
 * all URLs; in lists taps are not handled. A play icon shows on every cell whenever a video URL is
 * set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;

public class AnchorShow1CommunityListItemPicAdapter extends BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder> {
    /**
     * 0, 1 or 2; selects the sizing branch in resetPicSize.
     */
    private int showType = 0;
    /**
     * Cell size in pixels, overwritten by resetPicSize on each bind; these starting values match
     * the type 0 branch with no ratio.
     */
    private int mPicWidth = Variable.WIDTH - Util.dip2px(24);
    private int mPicHeight = Util.dip2px(218);
    /**
     * Width over height of the media, where 0 means unknown. It also decides the video kind on
     * tap.
     */
    private float ratio;
    private boolean isDetailPage;
    private String mVideoUrl;
    private String mSign;
    private OnVideoClickListener onVideoClickListener;

    /**
     * This constructor leaves mSign null, so the image viewer route is joined with a null sign.
     */
    public AnchorShow1CommunityListItemPicAdapter(Context mContext, int showType) {
        super(mContext);
        this.showType = showType;
    }

    public AnchorShow1CommunityListItemPicAdapter(Context mContext, String sign) {
        super(mContext);
        this.mSign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_list_item_pic,
                parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final String url = items.get(position);
        final ImageView ivPic = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_community_list_item_pic);
        // Sizes are recomputed on every bind because the fields are shared by all cells of this
        // adapter.
        resetPicSize(showType);
        // Copies the current layout params into RelativeLayout params, then overrides only width
        // and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivPic.getLayoutParams());
        params.width = mPicWidth;
        params.height = mPicHeight;
        ivPic.setLayoutParams(params);
        ImageLoaderUtil.loadingImg(mContext, url, ivPic, mPicWidth, mPicHeight);
        if (isDetailPage) {
            ivPic.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // A video plays only when a listener and a URL are both set; otherwise the tap
                    // falls through to the image viewer.
                    if (onVideoClickListener != null && !TextUtils.isEmpty(mVideoUrl)) {
                        ListVideoBean videoBean = new ListVideoBean();
                        // is_svideo becomes "0" for ratio 1.0 or more (square included) and "1"
                        // for taller media.
                        if (ratio >= 1.0f) {
                            videoBean.setIs_svideo("0");
                        } else {
                            videoBean.setIs_svideo("1");
                        }
                        videoBean.setUrl(mVideoUrl);
                        onVideoClickListener.onVideoClick(view, videoBean);
                    } else {
                        // Without a video the tap installs the image viewer listener and passes
                        // itself on to it, so the viewer opens at once, at the position stored in
                        // the tag.
                        ivPic.setTag(position);
                        ivPic.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View view) {
                                // Copies every URL of this adapter so the viewer can page through
                                // all pictures of the post.
                                ArrayList<String> urlList = new ArrayList<>();
                                for (int i = 0; i < items.size(); i++) {
                                    urlList.add(items.get(i));
                                }
                                String[] urls = new String[urlList.size()];
                                urlList.toArray(urls);
                                Bundle dataMap = new Bundle();
                                dataMap.putSerializable("urls", urls);
                                // The position comes from the tag set just before performClick,
                                // which is the index of the tapped cell.
                                dataMap.putInt("position", (int) view.getTag());
                                Go2Util.goTo(mContext, Go2Util.join(mSign, "ImageViewer", null), "", "", dataMap);
                            }
                        });
                        ivPic.performClick();
                    }
                }
            });
        }
        ImageView ivPlay = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_community_list_item_play_icon);
        // Depends only on mVideoUrl, so with a video every picture cell gets the play icon.
        Util.setVisibility(ivPlay, TextUtils.isEmpty(mVideoUrl) ? View.GONE : View.VISIBLE);
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setDetailPage(boolean detailPage) {
        isDetailPage = detailPage;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Worked example with Variable.WIDTH 1080 and 3 pixels per dp: type 1 gives (1080 - 108) / 2 =
     * 486 square, and type 2 gives (1080 - 126) / 3 = 318 square. Type 0 with ratio 0 gives 1008
     * by 654, and with ratio 1.5 gives 1008 by 672.
     */
    public void resetPicSize(int showType) {
        switch (showType) {
            case 1:
                mPicWidth = (Variable.WIDTH - Util.dip2px(36)) / 2;
                mPicHeight = mPicWidth;
                break;
            case 2:
                mPicWidth = (Variable.WIDTH - Util.dip2px(42)) / 3;
                mPicHeight = mPicWidth;
                break;
            default:
                if (ratio == 0.0f) {
                    mPicWidth = Variable.WIDTH - Util.dip2px(24);
                    mPicHeight = Util.dip2px(218);
                } else if (ratio > 1.0f) { //横图
                    mPicWidth = Variable.WIDTH - Util.dip2px(24);
                    mPicHeight = (int) (mPicWidth / ratio);
                } else { //竖图
                    // Three fifths of the full width, multiplied before dividing so integer
                    // rounding happens once. With 1008 and ratio 0.75 this gives 604 by 805.
                    mPicWidth = (Variable.WIDTH - Util.dip2px(24)) * 3 / 5;
                    mPicHeight = (int) (mPicWidth / ratio);
                }
                break;
        }
    }

    /**
     * Consulted only on detail pages; without it, taps open the image viewer.
     */
    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    public interface OnVideoClickListener {
        void onVideoClick(View view, ListVideoBean videoBean);
    }
}

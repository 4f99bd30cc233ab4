/*
 * Adapter for a list of further live shows. Each row inflates one item layout that shows a cover
 * image and a title, and the image is given a size computed once in the constructor. Clicks are
 * passed to an OnItemClick callback set from outside, which receives the row's bean.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * @描述 更多正在直播 adapter
 */
public class AnchorShow1MoreLiveAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, RVBaseViewHolder> {

    /**
     * Fraction of the screen width used to size the cover images.
     */
    public static final float MORE_LIVE_PAGE_SCALE = 0.86f;
    private Context mContext;
    private String sign;
    private int imgWidth = 0;
    private int imgHeight = 0;

    public AnchorShow1MoreLiveAdapter(Context context, String sign) {
        super(context);
        mContext = context;
        this.sign = sign;

        // Two covers and a 12dp gap fit into the scaled width. Example: with WIDTH 1080 and 12dp =
        // 36px, (928.8 - 36) / 2 gives 446px wide, and (int)(446 * 0.53) gives 236px tall.
        imgWidth = (int) ((Variable.WIDTH * MORE_LIVE_PAGE_SCALE - Util.dip2px(12)) / 2);
        imgHeight = (int) (imgWidth * 0.53);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_more_live, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final AnchorShowBean itemBean = items.get(position);
        // A null entry returns before any view is touched.
        if (itemBean == null) {
            return;
        }
        ImageView moreLiveItemImg = (ImageView) holder.retrieveView(R.id.more_live_item_img);
        TextView moreLiveItemTitle = (TextView) holder.retrieveView(R.id.more_live_item_title);
        // The cast requires the image's parent in the item layout to be a RelativeLayout. The same
        // size is applied on every bind, so recycled rows keep it.
        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) moreLiveItemImg.getLayoutParams();
        imgLp.width = imgWidth;
        imgLp.height = imgHeight;
        moreLiveItemImg.setLayoutParams(imgLp);
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), moreLiveItemImg, R.drawable.anchorshow_default_img);
        moreLiveItemTitle.setText(itemBean.getTitle());

        // A new listener is set on each bind so that it captures this position's bean. onItemClick
        // is read when the click happens, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener(){
            @Override
            public void onClickEffective(View v) {
                if (onItemClick != null){
                    onItemClick.onItemClick(itemBean);
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Counts every entry in items, including null entries, which bind leaves unfilled.
        return items.size();
    }

    /**
     * Optional; while it is null, taps on a row do nothing.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(AnchorShowBean bean);
    }
}

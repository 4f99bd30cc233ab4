/*
 * Shows up to nine pictures of one community post as a grid and makes every picture open that
 * post. The owner calls setSign to store the sign, the post and the module config looked up from
 * the sign. appendData then swaps in the post's images and refreshes the grid. On each bind,
 * resetPicSize derives the cell size from the total image count, the cell's layout params are set
 * to that size, and the image is loaded at the same pixel size.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Community1PicRecyclerAdapter extends RecyclerView.Adapter<Community1PicRecyclerAdapter.ViewHolder> {


    private Context mContext;
    private List<ImageData> items;

    public Community1PicRecyclerAdapter(Context context) {
        this.mContext = context;
        items = new ArrayList<>();
    }

    private String sign;
    private CommunityDataBean dataBean;
    private Map<String, String> module_data;

    /**
     * Must run before any cell is clicked. The click handler reads sign, dataBean and module_data,
     * and all three stay null until this runs. module_data is looked up from the sign through
     * ConfigureUtils.
     */
    public void setSign(String sign, CommunityDataBean dataBean) {
        this.sign = sign;
        this.dataBean = dataBean;
        this.module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * Replaces the list rather than adding to it. The old images are cleared first, so when a
     * recycled holder is bound to another post, the images of two posts never mix.
     */
    public void appendData(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community1_pic_item, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The size comes from the full image count, not the capped count from getItemCount, so ten
        // or more images fall into the three-column default case. Width and height are written
        // into the existing layout params before loading, so the view and the loader use the same
        // pixel size.
        resetPicSize(items.size());
        holder.img.getLayoutParams().height = picHeight;
        holder.img.getLayoutParams().width = picWidth;
        ImageLoaderUtil.loadingImg(mContext, items.get(position).getUrl(), holder.img, picWidth, picHeight);

        holder.rootView.setOnClickListener(new OnClickEffectiveListener() {
            // Every picture opens the whole post, not the single image. A non-empty outlink is
            // passed as both of the first two goTo arguments; otherwise the post detail opens with
            // the stored sign and module data.
            @Override
            public void onClickEffective(View view) {
                String outLink = dataBean.getOutlink();
                if (!Util.isEmpty(outLink)) {
                    Go2Util.goTo(mContext, outLink, outLink, "", null);
                } else {
                    CommunityUtil.go2Detail1(mContext, dataBean.getId(), sign, module_data, dataBean.getIs_activity(), dataBean.getSource(), "1");
                }
            }
        });
    }

    private int picWidth;
    private int picHeight;

    /**
     * Example with Variable.WIDTH 1080 and dp2px giving 3 px per dp. One image is 1080-162=918
     * wide and (int)(918*0.46)=422 high. Two or four images are (1080-30-162)/2=444 square. Any
     * other count, including 0, 3 and 5 or more, is (1080-78-162)/3=280 square.
     */
    public void resetPicSize(int size) {
        switch (size) {
            case 1://一张图
                // 27 27是间距
                picWidth = Variable.WIDTH - SizeUtils.dp2px(54);
                picHeight = (int) (picWidth * 0.46);
                break;
            case 2:
            case 4:
                // 27 27是间距
                picWidth = (Variable.WIDTH - SizeUtils.dp2px(10) - SizeUtils.dp2px(27) * 2) / 2;
                picHeight = picWidth;
                break;
            default:
                // 前后是27 27
                picWidth = (Variable.WIDTH - SizeUtils.dp2px(13) * 2 - SizeUtils.dp2px(27) * 2) / 3;
                picHeight = picWidth;
                break;
        }
    }

    @Override
    public int getItemCount() {
        // At most nine cells are bound. Images past the ninth stay in items but are never shown.
        return Math.min(items.size(), 9);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            img = (ImageView) rootView.findViewById(R.id.pic);
        }
    }
}

/*
 * RecyclerView adapter for image-led list items: each ItemBaseBean becomes a row with a sized
 * picture, a title, an optional tag, a formatted publish time and a participation count. Data
 * arrives through appendData, which refreshes the list. A tap on the picture hands the row's bean
 * to the OnItemClickListener set at that time.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class MixListCss94Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

	protected List<ItemBaseBean> items = new ArrayList<ItemBaseBean>();
	private Context mContext;
	protected int imgWidth;
	protected int imgHeight;

	public MixListCss94Adapter(Context context){
		super();
		mContext = context;
		// Pictures are 70% of the screen width wide with a 0.62 height ratio; for a width of 1000
		// that gives 700 by 434.
		imgWidth = (int) (Variable.WIDTH*0.7);
		imgHeight = (int) (imgWidth*0.62);
	}

	protected OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}

	/**
	 * Does not notify the adapter; the list redraws at the next appendData.
	 */
	public void clearData(){
		items.clear();
	}

	public void appendData(List<ItemBaseBean> data){
		// A null batch is ignored and leaves the list unchanged.
		if(data == null){
			return;
		}
		items.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without a parent, so the row gets its layout params from the RecyclerView when
		// it is attached.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_94_list_item, null);
		return new RVBaseViewHolder(contentView);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position) {
		final ItemBaseBean bean = items.get(position);
		// The picture's params are sized before loading, so the view and the loader use the same
		// width and height.
		RoundImageView contentImgView = (RoundImageView) viewHolder.retrieveView(R.id.comment_index);
		contentImgView.getLayoutParams().width = imgWidth;
		contentImgView.getLayoutParams().height = imgHeight;
		// The same view id as above, fetched again as a plain ImageView for the loader.
		ImageView imageView = (ImageView) viewHolder.retrieveView(R.id.comment_index);
		ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_50, imgWidth, imgHeight);

		viewHolder.setTextView(R.id.comment_title, bean.getTitle());

		// The tag view is optional in the layout; when present it shows only for a non-empty tag
		// and is hidden otherwise, so a recycled row drops an old tag.
		if (viewHolder.retrieveView(R.id.txt_tag) != null){
			TextView tag = (TextView)viewHolder.retrieveView(R.id.txt_tag);
			if (tag != null && !TextUtils.isEmpty(bean.getTag())){
				Util.setText(tag,bean.getTag());
				Util.setVisibility(tag,View.VISIBLE);
			} else {
				Util.setVisibility(tag,View.GONE);
			}
		}

		viewHolder.setTextView(R.id.txt_time, MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));

		// The click count is converted to an int and shown with its suffix only when above zero; a
		// count of 0 hides the view.
		if (ConvertUtils.toInt(bean.getClick_num())> 0){
			viewHolder.retrieveView(R.id.txt_click_num).setVisibility(View.VISIBLE);
			viewHolder.setTextView(R.id.txt_click_num,bean.getClick_num()+"人参与");
		} else {
			viewHolder.retrieveView(R.id.txt_click_num).setVisibility(View.GONE);
		}

		// Each bind installs a new listener over the current bean, so a recycled row reports the
		// item it now shows.
		contentImgView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if(onItemClickListener != null){
					onItemClickListener.setOnItemClickListener(bean);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}
}

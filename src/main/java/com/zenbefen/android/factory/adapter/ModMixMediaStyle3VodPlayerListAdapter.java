/*
 * Shows VOD items as rows with a thumbnail, a title and an optional creation date, and opens the
 * VOD player detail page when a row is tapped. getCount can fold the list to its first three
 * items. setShowMore(true) expands it again, but folding applies only after setFold(true). Rows
 * are recycled through a ViewHolder tag. The thumbnail size is computed once from the screen width
 * and shared by every row's image view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class ModMixMediaStyle3VodPlayerListAdapter extends DataListAdapter {
	private Context mContext;
	private Map<String, String> module_data;
	private String sign;
	private boolean isShowMore = false;
	private boolean hasFold = false;
	private int width;
	private int hight;
	private LinearLayout.LayoutParams params;
	private boolean showtime = false;

	public ModMixMediaStyle3VodPlayerListAdapter(Context context,
			Map<String, String> module_data) {
		super();
		this.mContext = context;
		this.module_data = module_data;
		sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
		// The thumbnail is 34.7% of the screen width with a 0.569 ratio; for example, 1080 px
		// gives width 374 and hight (int)(374 × 0.569) = 212.
		this.width = (int) (Variable.WIDTH * 0.347);
		this.hight = (int) (width * 0.569);
		// One LayoutParams instance is reused for every row's image.
		params = new LinearLayout.LayoutParams(width, hight);
		// showTime defaults to "0"; the parsed boolean decides whether the date view is visible.
		showtime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showTime", "0"));
	}

	/**
	 * Does not refresh the list, so a change appears only on the next notifyDataSetChanged, for
	 * example from setShowMore.
	 */
	public void setFold(boolean hasFold) {
		this.hasFold = hasFold;
	}

	/**
	 * Refreshes at once so the folded or expanded count from getCount takes effect.
	 */
	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
		notifyDataSetChanged();
	}

	/**
	 * Null items give 0. When folded and not expanded, the count is capped at three: 5 items show
	 * 3 and 2 items show 2. Otherwise every item is counted.
	 */
	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		if (hasFold) {// 折叠汇总
			if (isShowMore) {
				return items.size();
			} else {
				return (items.size() < 3) ? items.size() : 3;
			}
		} else {
			return items.size();
		}
	}

	@Override
	public View getView(int i, View paramView, ViewGroup paramViewGroup) {
		ViewHolder viewHolder;
		View convertView = paramView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mixmedia3_vod_play_header_list_item, null);
			viewHolder.image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
			viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			viewHolder.title_time = (TextView)convertView.findViewById(R.id.title_time);
			viewHolder.image_iv.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = ((ViewHolder) convertView.getTag());
		}

		// Set on every bind, whether the row is new or reused.
		Util.setVisibility(viewHolder.title_time, showtime ? View.VISIBLE : View.GONE);

		final VodBean bean = (VodBean) items.get(i);
		viewHolder.title_tv.setText(bean.getTitle());
		String time = "";
		// The creation timestamp is in seconds, so it is scaled to milliseconds and formatted as
		// month and day. Any exception leaves the date empty.
		try {
			time = DataConvertUtil.timestampToString(
					ConvertUtils.toLong(bean.getCreate_time_stamp()) * 1000, "MM月dd日");
		} catch (Exception e) {
		}

		viewHolder.title_time.setText(time);
		ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), viewHolder.image_iv, Util.toDip(width), Util.toDip(hight));
		// Replaced on every bind, so a reused row opens the bean it currently shows.
		convertView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				goVodPalyer(bean);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		private ImageView image_iv;
		private TextView title_tv;
		private TextView title_time;
	}

	/**
	 * Null beans are ignored. Otherwise the bean's id and the whole bean, as a Serializable, go in
	 * the bundle for the ModMixMediaStyle3VodDetail1 detail page under sign.
	 */
	protected void goVodPalyer(VodBean vodBean) {
		if (vodBean == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("id", vodBean.getId());
		bundle.putSerializable("vod_bean", vodBean);
		Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle3VodDetail1", null, bundle);
	}

}

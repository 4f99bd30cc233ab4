/*
 * Fills a grid of community people in which each cell is a circular avatar with the user name
 * under it. Avatars are sized to one eighth of the screen width. Tapping an avatar opens that
 * user's home page through CommunityStyle1Util, with the user_id in a bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityPeopleBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class CommunityManagerAdapter extends BaseAdapter {

	private Context mContext;
	private String sign;
	private int real_size;
	/**
	 * The initial empty list is replaced by the constructor argument, which may be null; getCount
	 * returns 0 in that case.
	 */
	private ArrayList<CommunityPeopleBean> list = new ArrayList<CommunityPeopleBean>();
	public CommunityManagerAdapter(String sign,Context mContext, ArrayList<CommunityPeopleBean> list) {
		this.mContext = mContext;
		this.sign = sign;
		this.list = list;
		// One eighth of Variable.WIDTH, truncated, so 1080 gives 135; it is used both as the view
		// size and as the requested image size.
		real_size = (int) (Variable.WIDTH * 0.125);
	}

	@Override
	public int getCount() {
		if(list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.community_notice_gridview_item, null);
			holder.gridview_item_rl = (RelativeLayout) convertView.findViewById(R.id.gridview_item_rl);
			// Set once when the cell is inflated; recycled cells keep the white background.
			holder.gridview_item_rl.setBackgroundColor(Color.WHITE);
			holder.gridview_item_civ = (CircleImageView) convertView.findViewById(R.id.gridview_item_civ);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gridview_item_civ.getLayoutParams();
			params.width = params.height = real_size;
			holder.gridview_item_civ.setLayoutParams(params);
			holder.gridview_item_tv = (TextView) convertView.findViewById(R.id.gridview_item_tv);
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder) convertView.getTag();
		}
		final CommunityPeopleBean bean = list.get(position);
		// Loaded on every bind so a recycled cell shows this bean's avatar, with
		// community_default_user_2x passed as the default image.
		CommunityStyle1Util.loadImage(mContext, bean.getAvatar(), holder.gridview_item_civ,
				real_size, real_size, R.drawable.community_default_user_2x);

		holder.gridview_item_tv.setText(bean.getUser_name());
		// Only the avatar is clickable, not the whole cell; the listener is replaced on each bind,
		// so it always refers to this position's bean.
		holder.gridview_item_civ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("user_id", bean.getUser_id());
				CommunityStyle1Util.goToHomePage(mContext, sign, bundle);
			}
		});
		return convertView;
	}

	class GridViewHolder {
		RelativeLayout gridview_item_rl;
		CircleImageView gridview_item_civ;
		TextView gridview_item_tv;
	}
}

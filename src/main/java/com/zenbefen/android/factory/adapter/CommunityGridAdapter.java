/*
 * Drives a grid of forum sections capped at eight cells, with a trailing 更多 (more) cell when the
 * list holds exactly three, exactly seven or more than seven sections. Icon size and margins come
 * from the screen width so each icon sits centred in a quarter-width column. A tap posts message 0
 * to the given handler, opens an external link, or opens the section detail page through Go2Util.
 * For sections whose fid is 0, the static column_id on ModCommunityStyle1ForumFragment is set
 * first.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModCommunityStyle1ForumFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CommunityBBSBean> gridlist = null;
	private Context mContext;
	private String sign;
	private Handler handler;
	private int width;
	private int margin;
	public CommunityGridAdapter(Context context, List<CommunityBBSBean> list, String sign, Handler handler) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.gridlist = list;
		this.sign = sign;
		this.handler = handler;
		// With Variable.WIDTH 1080: width = 11880/80 = 148 and margin = (270 - 148)/2 = 61, so
		// 61+148+61 fills one 270-pixel quarter.
		width = (Variable.WIDTH * 11 / 80);
		margin = (Variable.WIDTH / 4 - width) / 2;
	}

	@Override
	public int getCount() {
		// Cell count by list size: null gives 0, 3 gives 4 and 7 gives 8 (one extra for the more
		// cell), above 7 gives 8, and other sizes show every item with no more cell.
		if (gridlist == null) {
			return 0;
		}
		if (gridlist.size() == 3) {
			return gridlist.size()+1;
		} else if (gridlist.size() == 7) {
			return gridlist.size()+1;
		} else if(gridlist.size() > 7) {
			return 8;
		}
		return gridlist.size();
	}

	@Override
	public Object getItem(int position) {
		return gridlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		GridViewHolder holder;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = mInflater.inflate(R.layout.community_life_grid_item, null);
			holder.gridContent = (LinearLayout) convertView.findViewById(R.id.grid_layout);
			holder.gridIcon = (CircleImageView) convertView.findViewById(R.id.grid_icon);
			holder.gridName = (TextView) convertView.findViewById(R.id.grid_name);
			holder.gridBrife = (TextView) convertView.findViewById(R.id.grid_brife);

			android.widget.LinearLayout.LayoutParams grid_param = (android.widget.LinearLayout.LayoutParams) holder.gridIcon.getLayoutParams();
			grid_param.width = grid_param.height = width;
			// The bottom margin is two thirds of the side margin, 40 when margin is 61.
			grid_param.setMargins(margin, margin, margin, margin * 2 / 3);
			holder.gridIcon.setLayoutParams(grid_param);

			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		
		CommunityBBSBean fb = null;
		// The more cell's position can equal the list size, so a bean is read only for positions
		// inside the list.
		if(position < gridlist.size()){
			 fb = (CommunityBBSBean) gridlist.get(position);
		}
		
		// Matches the extra cell getCount adds: position 3 of 3, position 7 of 7, or the eighth
		// cell when there are more than seven sections.
		if((gridlist.size() == 3 && position == gridlist.size())
				|| (gridlist.size() == 7 && position == gridlist.size())
				|| (gridlist.size()>7 && position == 7)){
			ThemeUtil.setImageResource(mContext, holder.gridIcon, R.drawable.community_grid_fmore);
			holder.gridName.setText("更多");
			holder.gridBrife.setText("");
		}else{
			Map<String,String> map = new HashMap<>();
			// Original dimensions are passed only when the bean has a picture URL; the requested
			// size is always the square icon width.
			if(fb.getPicUrl() != null && fb.getPicUrl().url != null){
				map.put(ImageLoaderUtil.IMAGE_URL,fb.getPicUrl().url);
				map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT,fb.getPicUrl().width + "," + fb.getPicUrl().height);
			}
			map.put(ImageLoaderUtil.WIDTH_HEIGHT, width+","+width);
			ImageLoaderUtil.loadingImg(mContext, holder.gridIcon, map,null);
			holder.gridName.setText(fb.getTitle());
			holder.gridBrife.setText(fb.getAll_post_num() +"个话题");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the more cell posts message 0 without touching column_id.
				if((gridlist.size() <= 3 && position == gridlist.size()) 
						|| (gridlist.size() >= 4 && gridlist.size() < 7 && position == gridlist.size()) 
						|| (gridlist.size() >= 7 && position == 7)){
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}else{
					// An is_open_outlink of 1 opens the external link if one is present and
					// otherwise does nothing; fid decides the other cases.
					if(TextUtils.equals("1",gridlist.get(position).getIs_open_outlink())){
						if(!TextUtils.isEmpty(gridlist.get(position).getOutLink()))
							Go2Util.goTo(mContext, "", gridlist.get(position).getOutLink(), "", null);
					}else{
						if(TextUtils.equals("0",gridlist.get(position).getFid())){
							// The id is stored before the message is posted, so it is already set
							// when the handler processes message 0.
							ModCommunityStyle1ForumFragment.column_id = gridlist.get(position).getId();
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}else{
							// Any other fid opens the ModCommunityStyle1ForumDetail1 page joined
							// with this module's sign, passing the section id as id.
							Bundle bundle = new Bundle();
							bundle.putString("id", gridlist.get(position).getId());
							Go2Util.goTo(mContext, Go2Util.join(sign,"ModCommunityStyle1ForumDetail1",null), "", "", bundle);
						}
					}
				}
			}
		});
		return convertView;
	}

	class GridViewHolder {
		LinearLayout gridContent;
		CircleImageView gridIcon;
		TextView gridName;
		TextView gridBrife;
	}

}

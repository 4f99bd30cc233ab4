/*
 * Shows a grid of group-chat members whose count also appears in the action bar title. onCreate
 * inflates the layout, applies the module's list background colour, then calls init, which binds
 * the NoScrollGridView to an MtGroupAdapter. On each onStart while dataIsInView is false, a 100 ms
 * delayed call to getDataFromNet fills the adapter. getDataFromNet builds eleven new EventDataBean
 * objects, replaces the adapter's contents with them, writes the count into the title and hides
 * the request layout. The adapter shares module_data and mLayoutInflater with the activity.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventDataBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DataLoadListener, but onLoadMore has an empty body, so paging requests are ignored.
 */
public class EventRCDChatActivity extends BaseSimpleActivity implements DataLoadListener {

	private NoScrollGridView list;
	private TextView count_tv;
	private MtGroupAdapter adapter;
	private List<EventDataBean> dataList;
	private int DEFAULT_COUNT = 20;
	/**
	 * Nothing shown sets this to true, so every onStart schedules a load.
	 */
	private boolean dataIsInView = false;
	private String groupId;
	private String notice_title;
	private String notice_type;
	private View mContentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = mLayoutInflater.inflate(
				R.layout.event_chat_members_layout, null);
		mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
		actionBar.setTitle("群聊信息");
		setContentView(mContentView);
		initBaseViews();
		init();
	}
	@SuppressLint("NewApi")
	private void init() {
		list = (NoScrollGridView) findViewById(R.id.members_list);
		count_tv=(TextView) findViewById(R.id.members_count_tv);
		adapter = new MtGroupAdapter();
		list.setAdapter(adapter);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The load is posted with a 100 ms delay, so getDataFromNet runs after onStart returns.
		if (!dataIsInView) {
			Util.getHandler(mContext).postDelayed(new Runnable() {

				@Override
				public void run() {
					getDataFromNet();
				}
			}, 100);
		}
	}
	
	private void getDataFromNet() {
		List<EventDataBean> tempList = new ArrayList<EventDataBean>();
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		tempList.add(new EventDataBean());
		// Clearing first means that repeated onStart calls replace the grid contents instead of
		// adding eleven more items each time.
		adapter.clearData();
		adapter.appendData((ArrayList<EventDataBean>) tempList);
		// The title carries the list size, so with the eleven beans built above it reads as the
		// base title followed by "(11)".
		actionBar.setTitle("群聊信息(" + tempList.size() + ")");
		Util.setVisibility(mRequestLayout, View.GONE);
	}

	
	@Override
	public void onLoadMore(DataListView view, boolean isLoading) {

	}

	class MGViewHolder {
		CircleImageView headimg;
		TextView nameTv;
	}

	class MtGroupAdapter extends DataListAdapter {

		/**
		 * Card spacing comes from module_data and falls back to 0 when the attribute is missing.
		 */
		private int horizontal_space = ConfigureUtils.getMultiNum(module_data,
				"attrs/card_horizontal_space", 0);
		private int vertical_space = ConfigureUtils.getMultiNum(module_data,
				"attrs/card_vertical_space", 0);
		private LinearLayout.LayoutParams params_linear;
		/**
		 * This is 18% of the screen width left after subtracting toDip(94). For example, if that
		 * difference is 626, then wid = (int) 112.68 = 112.
		 */
		private int wid = (int) ((Variable.WIDTH - Util.toDip(94)) * 0.18);

		public MtGroupAdapter() {
		}

		@Override
		public void appendData(ArrayList list) {
			// Adds to the existing items without clearing them, so callers that need a replace
			// must call clearData first, as getDataFromNet does.
			items.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MGViewHolder holder;
			// A new row is inflated and coloured with the module's card colour only when there is
			// no recycled view. Recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new MGViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.event_chat_members_list_item, null);
				convertView.setBackgroundColor(ConfigureUtils.getMultiColor(
						module_data, "attrs/card_color", "#ffffff"));
				holder.headimg = (CircleImageView) convertView
						.findViewById(R.id.member_headimg);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.member_name);
				convertView.setTag(holder);
			} else {
				holder = (MGViewHolder) convertView.getTag();
			}

			return convertView;
		}
	}
}

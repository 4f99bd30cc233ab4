/*
 * Shows a "my group chats" screen as a single list. onCreate inflates the main layout, and
 * initViews puts a ListViewLayout at index 0 of that layout, backed by the inner MtGroupAdapter.
 * dataIsInView stays false in this file, so every onStart posts a refresh through onLoadMore.
 * onLoadMore fills the adapter with four empty EventDataBean rows. MtGroupAdapter.getView inflates
 * each row with margins and a card color taken from module_data, and a tap on any row opens the
 * EventChat route.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventDataBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: EventMyChatGroupActivity.java<br>
 * Description: EventMyChatGroupActivity	我的群聊<br>
 */
public class EventMyChatGroupActivity extends BaseSimpleActivity implements DataLoadListener{
	private ListViewLayout listViewLayout;
	private int DEFAULT_COUNT = 20;
	private MtGroupAdapter mAdapter;
	private View mContentView;
	private boolean dataIsInView = false;
	private List<EventDataBean> dataList;
	private String token;
	private String notice_title;
	private String notice_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Inflated with a null parent, so the layout params of the XML root are not applied;
		// setContentView then attaches the view.
		mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);		
		mContentView.setBackgroundColor(ModuleData.getListBgColor(this.module_data));
		Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
		actionBar.setTitle("我的群聊");
		setContentView(mContentView);
		// initViews must run after mContentView is inflated, because it adds the list to that view
		// and hides mRequestLayout and mLoadingFailureLayout.
		initBaseViews();
		initViews();
		token="uU8ZVYFlyaXPrcNq1BVuB0yYKVw6RD+QOzZ9+vkU4aRu3M3FketrUZacg2326uDRn1/IC3yc1DdtoMuLXxauUQ==";
		
	}

	@SuppressLint("NewApi")
	private void initViews(){
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);	
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true,this.module_data);
		listViewLayout.setDividerPadding(Util.toDip(1));
		listViewLayout.setBackgroundColor(ModuleData.getListBgColor(this.module_data));
		listViewLayout.setListLoadCall(this);
		mAdapter = new MtGroupAdapter();
		listViewLayout.setAdapter(mAdapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		listViewLayout.setEmptyTextColor("#999999");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Pull-up loading is turned off, so only the refresh call from onStart fills the list.
		listViewLayout.getListView().setPullLoadEnable(false);
		((ViewGroup)mContentView).addView(listViewLayout, 0);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		if(!dataIsInView){
			// The load is posted with a 100 ms delay on the handler rather than run inline, so it
			// runs after onStart has returned.
			Util.getHandler(mContext).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onLoadMore(listViewLayout, true);
				}
			}, 100);
		}
		
	}
	
	@Override
	public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
		DataListAdapter adapter = xListLayout.getAdapter();
		int offset = 0;
		if (!isRefresh) {
			offset = adapter.getCount();
		}
		List dataList=new ArrayList();
		dataList.add(new EventDataBean());
		dataList.add(new EventDataBean());
		dataList.add(new EventDataBean());
		dataList.add(new EventDataBean());
		// Clearing before appending means each call, refresh or not, leaves exactly four rows
		// instead of adding four more each time.
		adapter.clearData();
		adapter.appendData((ArrayList) dataList);
		this.listViewLayout.showData(true);
	}
	
	class MtGroupAdapter extends DataListAdapter {

		/**
		 * Spacing values come from module configuration in dp units; the default of 0 leaves the
		 * row's XML margins unchanged.
		 */
		private int horizontal_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);
		private int vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);
		private LinearLayout.LayoutParams params_linear;
		/**
		 * One eighth of Variable.WIDTH, truncated by the int cast; for a width of 1080 this gives
		 * 135.
		 */
		private int wid = (int) (Variable.WIDTH*0.125);
		
		@Override
		public void appendData(ArrayList list) {
			// Adds every element to items with no duplicate check, then notifies the list to
			// redraw.
			items.addAll(list);
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MGViewHolder holder = null;
			// View-holder pattern: a row is inflated and its children are looked up only when no
			// recycled view is offered; recycled rows get their holder back from the tag.
			if (convertView == null) {
				holder = new MGViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.event_chatgroup_list_item, null);
				holder.mMainLayout = (RelativeLayout) convertView.findViewById(R.id.event_chatgroup_list_item_main_rl);
				// Left and right margins use horizontal_space and the top margin uses
				// vertical_space. The cast throws ClassCastException unless mMainLayout's parent
				// in the item layout yields LinearLayout.LayoutParams.
				if (this.horizontal_space > 0 || this.vertical_space > 0) {
					this.params_linear = (LinearLayout.LayoutParams) holder.mMainLayout.getLayoutParams();
					this.params_linear.leftMargin
							= Util.toDip(this.horizontal_space);
					this.params_linear.rightMargin
							= Util.toDip(this.horizontal_space);
					this.params_linear.topMargin 
							= Util.toDip(this.vertical_space);
					holder.mMainLayout.setLayoutParams(this.params_linear);
				}
				int bgColor = ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff");			
				holder.mMainLayout.setBackgroundColor(bgColor);
				
				holder.event_chatgroup_list_item_top_img_iv = (CircleImageView) convertView.findViewById(R.id.event_chatgroup_list_item_top_img_iv);
				holder.event_chatgroup_list_item_name_tv = (TextView) convertView.findViewById(R.id.event_chatgroup_list_item_name_tv);
				holder.event_chatgroup_list_item_added_attention_tv = (TextView) convertView.findViewById(R.id.event_chatgroup_list_item_added_attention_tv);
				holder.event_chatgroup_list_item_brief_tv = (TextView) convertView.findViewById(R.id.event_chatgroup_list_item_brief_tv);
				holder.mDivider = convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			} else {
				holder = (MGViewHolder) convertView.getTag();
			}
			// Set on every call, so a recycled row's earlier listener is replaced. Every row opens
			// the same EventChat target with no per-position data.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Go2Util.goTo(mContext, Go2Util.join(sign, "EventChat", null), "", "", null);
					
				}
			});
			
			return convertView;
		}
	}
	
	class MGViewHolder {
		RelativeLayout mMainLayout;
		CircleImageView event_chatgroup_list_item_top_img_iv;
		TextView event_chatgroup_list_item_name_tv;
		TextView event_chatgroup_list_item_added_attention_tv;
		TextView event_chatgroup_list_item_brief_tv;
		View mDivider;
	}
	
	
}

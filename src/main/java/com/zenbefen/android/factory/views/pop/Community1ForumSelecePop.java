/*
 * Shows a dropdown list of forum titles under an anchor view and reports the tapped row index to a
 * callback. The PopupWindow is built by the first showPop call and reused afterwards. The inner
 * adapter reads the list field that showPop stores. currentId is both the highlighted row and the
 * guard that stops a callback when the user re-taps that row.
 */
package com.zenbefen.android.factory.views.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.CommunityPopWindow;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class Community1ForumSelecePop {

	
	
	private CommunityPopWindow.CallBackInterface listener;
	private Context mContext;
	private PopupWindow mPop;
	/**
	 * Holds a row index into list, not a bean id. getView colours that row, and onItemClick
	 * compares tapped positions against it.
	 */
	private int currentId;
	private int button_backgroundcolor;
	private ArrayList<CommunityBBSBean> list;
	
	
	public Community1ForumSelecePop(Context mContext,int currentId,int button_backgroundcolor,CommunityPopWindow.CallBackInterface listener){
		this.mContext = mContext;
		this.button_backgroundcolor = button_backgroundcolor;
		this.listener = listener;
		this.currentId = currentId;
	}
	
	private void initPop(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.community1_help_select_forum_pop, null);
		ListView community_pop_list = view.findViewById(R.id.community_pop_list);
		community_pop_list.setAdapter(new MyAdapter());
		community_pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup closes on every tap. A tap on the row that is already selected then
				// returns without notifying the listener.
				mPop.dismiss();
				if (currentId == position) {
					return;
				}
				// Updated before the callback so that the next getView pass highlights the new
				// row.
				currentId = position;
				listener.callBack(position);
			}
		});
		int width = SizeUtils.dp2px(120);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the list while the
		// width is fixed at 120dp.
		mPop = new PopupWindow(view, width, -2);
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setAnimationStyle(com.zenbefen.android.factory.modcommunitybase.R.style.popAnimation);
		mPop.update();
	}
	
	public void showPop(View v,ArrayList<CommunityBBSBean> list){
		this.list = list;
		if (mPop == null) {
			initPop();
		}
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Placed just below the anchor and 85dp left of its left edge, in screen coordinates.
		mPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-SizeUtils.dp2px(85), location[1] + v.getHeight());
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item_select_forum = Util.getNewTextView(mContext);
			item_select_forum.setTextSize(14);
			item_select_forum.setGravity(Gravity.CENTER);
			item_select_forum.setPadding(0, Util.toDip(14), 0, Util.toDip(14));
			// The selected row takes the colour passed to the constructor; every other row is a
			// fixed grey.
			if (currentId == position) {
				item_select_forum.setTextColor(button_backgroundcolor);
			}else {
				item_select_forum.setTextColor(0xFF999999);
			}
			item_select_forum.setText(list.get(position).getTitle());
			return item_select_forum;
		}
		
	}
	
	
}

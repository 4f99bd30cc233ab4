/*
 * Builds a header title with a small down-arrow that, when tapped, drops down a list of string
 * options in a PopupWindow and reports the chosen index to a callback. initTitleView must run
 * first, because setList and the pop-up anchor both read titleView. setList supplies the options
 * and fills an empty title from currentId. The pop-up and its adapter are built lazily on the
 * first tap and read the shared list and currentId at draw time. Choosing a different row updates
 * currentId and the title before calling back, and setPopNull resets the index and forces a
 * rebuild on the next tap.
 */
package com.zenbefen.android.factory.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modcommunitybase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CommunityPopWindow {
	private Context mContext;
	private View infoContent;
	private PopupWindow mPop;
	private ArrayList<String> list;
	/**
	 * Index into list of the selected option. It defaults to 0, so the first entry is highlighted
	 * and used as the title unless a constructor or setCurrentTitle sets it.
	 */
	private int currentId;
	private TextView titleView;
	private ImageView titleImage;
	private CallBackInterface listener;
	/**
	 * Text colour for the row at currentId. The two constructors that don't take it leave it at 0.
	 */
	private int button_backgroundcolor;

	public CommunityPopWindow(Context mContext, CallBackInterface listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	public CommunityPopWindow(Context mContext, CallBackInterface listener,
			int button_backgroundcolor) {
		this.mContext = mContext;
		this.listener = listener;
		this.button_backgroundcolor = button_backgroundcolor;
	}

	public CommunityPopWindow(Context mContext, int currentId,
			CallBackInterface listener) {
		this.mContext = mContext;
		this.listener = listener;
		this.currentId = currentId;
	}

	public CommunityPopWindow(Context mContext, int currentId,
			int button_backgroundcolor, CallBackInterface listener) {
		this.mContext = mContext;
		this.button_backgroundcolor = button_backgroundcolor;
		this.listener = listener;
		this.currentId = currentId;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
		// titleView is read without a null check, so initTitleView must already have run. The
		// title is taken from the list only if nothing is shown yet and currentId is in range; for
		// example, currentId 3 with a two-item list leaves the title empty.
		if (TextUtils.isEmpty(titleView.getText().toString()) && currentId < list.size()) {
			setCurrentTitle(list.get(currentId));
		}
	}

	public void setCurrentTitle(String title) {
		if (titleView != null) {
			Util.setVisibility(titleView, View.VISIBLE);
			Util.setVisibility(titleImage, View.VISIBLE);
			titleView.setText(title);
		}
	}
	/**
	 * Unlike the one-argument form, this also moves the selection, so the next pop-up highlights
	 * this index and tapping that row again does not call back.
	 */
	public void setCurrentTitle(String title,int currentId) {
		if (titleView != null) {
			Util.setVisibility(titleView, View.VISIBLE);
			Util.setVisibility(titleImage, View.VISIBLE);
			titleView.setText(title);
		}
		this.currentId=currentId;
	}

	public interface CallBackInterface {
		void callBack(int position);
	}

	/**
	 * The colour applies to the title text only; the arrow keeps its bitmap colours.
	 */
	public View initTitleView(int color) {
		infoContent = LayoutInflater.from(mContext).inflate(
				R.layout.community_pop_center, null);
		LinearLayout layout = (LinearLayout) infoContent
				.findViewById(R.id.post_header_pop_layout);
		titleView = (TextView) infoContent
				.findViewById(R.id.post_header_center_title);
		titleView.setTextColor(color);
		titleImage = (ImageView) infoContent
				.findViewById(R.id.post_header_1_column);
		titleImage.setImageBitmap(ImageUtils.getBitMapFromResource(mContext,
				R.drawable.community_post_down));
		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) titleImage
				.getLayoutParams();
		params.height = Util.toDip(15);
		params.width = Util.toDip(15);
		titleImage.setLayoutParams(params);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps do nothing while the list is null or empty, so the pop-up is only built
				// once there are rows to show.
				if (list != null && list.size() > 0) {
					showPop();
				}
			}
		});
		return infoContent;
	}

	private void initPop() {
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.community_popwindow, null);
		ListView listView = (ListView) popView
				.findViewById(R.id.community_pop_list);
		listView.setAdapter(new MyAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The window closes on every row tap, including the already-selected row, which
				// then returns without calling back.
				mPop.dismiss();
				if (currentId == position) {
					return;
				}
				currentId = position;
				setCurrentTitle(list.get(position));
				listener.callBack(position);
			}
		});
		// The width is 34.3% of Variable.WIDTH, truncated; for example, 1080 gives 370. The height
		// wraps the rows.
		mPop = new PopupWindow(popView,
				(int) (Variable.WIDTH * 0.343), ViewGroup.LayoutParams.WRAP_CONTENT);

		mPop.setFocusable(true);
		// 设置允许在外点击消失
		mPop.setOutsideTouchable(true);
		// 设置背景
		Drawable bgdraw = new BitmapDrawable();
		// An empty drawable gives the window a background with no visible image, alongside the
		// focusable and outside-touch settings above.
		mPop.setBackgroundDrawable(bgdraw);
		// 设置动画
		mPop.setAnimationStyle(R.style.popAnimation);
		mPop.update();

	}

	private void showPop() {
		if (mPop == null) {
			initPop();
		}
		// Drops down under the title, shifted 40 px to the left.
		mPop.showAsDropDown(titleView, -40, 0);

	}

	private class MyAdapter extends BaseAdapter {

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

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is not reused; every row gets a fresh TextView with centred text and 10
			// dip of vertical padding.
			convertView = Util.getNewTextView(mContext);
			((TextView) convertView).setGravity(Gravity.CENTER);
			((TextView) convertView).setPadding(0, Util.toDip(10), 0,
					Util.toDip(10));
			if (currentId == position) {
				((TextView) convertView).setTextColor(button_backgroundcolor);
			} else {
				((TextView) convertView).setTextColor(Color.WHITE);
			}
			((TextView) convertView).setText(list.get(position));
			return convertView;
		}

	}
	/**
	 * With mPop null, the next tap runs initPop again with a new adapter over the current list;
	 * currentId 0 highlights the first row, and the shown title is left unchanged.
	 */
	public void setPopNull() {
		currentId=0;
		mPop=null;
	}

}

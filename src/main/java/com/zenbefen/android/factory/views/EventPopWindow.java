/*
 * Builds a header title with a down arrow and a dropdown list of strings under it. initTitleView
 * must be called first, because setList reads titleView without a null check. Tapping the header
 * lazily creates the PopupWindow, and only when the list is non-empty. Picking a row other than
 * currentId stores it, retitles the header if setChangeTitle(true) was called, and reports the
 * position through the callback. The adapter highlights the row at currentId.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

import com.zenbefen.android.factory.modeventbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class EventPopWindow {
	private Context mContext;
	private View view;
	private TextView titleView;
	private View infoContent;
	private CallBackInterface listener;
	private PopupWindow mPop;
	private ArrayList<String> list;
	/**
	 * Set by setChangeTitle; when it is false, a pick reports the position but leaves the header
	 * text unchanged.
	 */
	private boolean isEnable;
	/**
	 * Index of the selected row. It is 0 unless a constructor or setCurrentTitle supplies one, and
	 * it drives both the highlight and the skip on re-selecting the same row.
	 */
	private int currentId;

	public EventPopWindow(Context mContext, CallBackInterface listener) {
		this.mContext = mContext;
		this.listener = listener;
	}

	public EventPopWindow(Context mContext,int currentId, CallBackInterface listener) {
		this.mContext = mContext;
		this.listener = listener;
        this.currentId=currentId;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
		// The title is filled only while it is empty and currentId is in range. For example,
		// currentId 3 with two items leaves it empty.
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
	 * Also records currentId, so the highlight and the same-row check follow the new title.
	 */
	public void setCurrentTitle(String title,int currentId) {
		if (titleView != null) {
			Util.setVisibility(titleView, View.VISIBLE);
			Util.setVisibility(titleImage, View.VISIBLE);
			titleView.setText(title);
		}
		this.currentId = currentId;
	}

    private ImageView titleImage;
	public View initTitleView(int mNormalColor) {

		infoContent = LayoutInflater.from(mContext).inflate(R.layout.event_pop_center, null);
		titleView = (TextView) infoContent.findViewById(R.id.event_header_center_title);
		titleView.setTextColor(mNormalColor);
		titleImage = (ImageView) infoContent.findViewById(R.id.event_header_1_column);
		titleImage.setImageBitmap(ImageUtils.getBitMapFromResource(mContext,R.drawable.event_post_down));
		// The cast requires the arrow's parent to be a LinearLayout. The arrow is then sized 15 dp
		// square.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleImage.getLayoutParams();
		params.height = Util.toDip(15);
		params.width = Util.toDip(15);
		titleImage.setLayoutParams(params);
		infoContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list != null && list.size() > 0) {
					showPop();
				}

			}
		});
		return infoContent;
	}

	public void setChangeTitle(boolean isCanChange) {
		this.isEnable = isCanChange;
	}

	private void initPop() {
		view = LayoutInflater.from(mContext).inflate(R.layout.event_popwindow, null);
		ListView list = (ListView) view.findViewById(R.id.event_pop_list);
		list.setAdapter(new MyAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The window closes first, and re-selecting the current row then does nothing
				// else.
				mPop.dismiss();
				if (currentId == position) {
					return;
				}
				currentId = position;
				if (isEnable) {
					setCurrentTitle(EventPopWindow.this.list.get(position));
				}

				// The callback fires even when retitling is disabled.
				listener.callBack(position);
			}
		});
		// The popup width is 34.3% of Variable.WIDTH, truncated; for example, 1080 gives 370.
		int width = (int) (Variable.WIDTH * 0.343);
		mPop = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		// A non-null background together with outside touch lets a tap outside the window dismiss
		// it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setAnimationStyle(R.style.popAnimation);
		mPop.update();
	}

	private void showPop() {
		if (mPop == null) {
			initPop();
		}
		// Anchored under the title and shifted 40 px to the left.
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
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is created for each row and convertView is ignored.
			TextView view = Util.getNewTextView(mContext);
			view.setGravity(Gravity.CENTER);
			view.setPadding(0, Util.toDip(10), 0, Util.toDip(10));
			if (currentId == position) {
				// The selected row is opaque blue, and the others are white.
				view.setTextColor(0xff22ade6);
			} else {
				view.setTextColor(0xffffffff);
			}
			view.setText(list.get(position));
			return view;
		}

	}

	public interface CallBackInterface {
		void callBack(int position);
	}
}

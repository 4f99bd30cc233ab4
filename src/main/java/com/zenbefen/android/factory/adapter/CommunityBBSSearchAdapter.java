/*
 * Backs a search-history list in which each stored CommunityBBSBean title becomes a row. Tapping a
 * row fills the keyword EditText, moves the caret to the end and broadcasts a search request. Its
 * delete icon or delete area removes that title from the FinalDb table and from items. A row drawn
 * by the else branch of getView instead offers to clear the whole history after confirmation, and
 * every deletion ends in update.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CommunityBBSSearchAdapter extends DataListAdapter {

	/**
	 * Database handle from the caller; in this adapter it is only used to delete history rows.
	 */
	FinalDb fdb;
	/**
	 * Stores what getView needs; items itself is inherited from DataListAdapter and filled through
	 * appendData.
	 */
	public CommunityBBSSearchAdapter(Context context, Map<String, String> module_data, int style, EditText keyET, FinalDb db){
		this.mContext = context;
		this.fdb = db;
		this.keyET = keyET;
		this.module_data = module_data;
	}
	private EditText keyET;
	private Context mContext;
	private Map<String, String> module_data;


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void appendData(ArrayList list) {
		super.appendData(list);
		notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		super.clearData();
		items.clear();
	}
	
	/**
	 * Runs after each deletion: with one row or none left the list is emptied, so removing one of
	 * two rows leaves one, which is then cleared too.
	 */
	private void update() {
		if(items.size()<=1){
			items.clear();
		}
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Card colour comes from the module's attrs/card_color with #ffffff as fallback; it is
			// set once per inflated view, and recycled views keep it.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.community_search_record_item, null);
			convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
			holder.textView = (TextView) convertView.findViewById(R.id.tv_search_match);
			holder.imgdel = (ImageView) convertView.findViewById(R.id.community_search_del_iv);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear_back);
			holder.line = convertView.findViewById(R.id.community_search_line);
			holder.linear_del = (LinearLayout) convertView.findViewById(R.id.community_linear_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommunityBBSBean item = (CommunityBBSBean) items.get(position);
		if (item.getTitle() != "") {
			holder.linear.setGravity(Gravity.CENTER_VERTICAL);
			holder.textView.setTextColor(Color.BLACK);
			Util.setVisibility(holder.imgdel, View.VISIBLE);

			// Captured as final so this row's click handlers use the title it was bound with;
			// rebinding a recycled view replaces the listeners.
			final String str = item.getTitle();
			holder.textView.setText(str);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					keyET.setText(str);
					// Setting the selection to the text length puts the caret after the inserted
					// keyword.
					Editable etable = keyET.getText(); 
					if (etable instanceof Spannable) { 
						Spannable spanText = (Spannable)etable; 
						Selection.setSelection(spanText, etable.length());
					}
					// 发送广播
					Intent intent = new Intent();
					// The adapter does not search itself; a receiver registered for this action
					// reads the name extra.
					intent.setAction("com.zenbefen.android.factory.CommunitySearchActivity");
					intent.putExtra("name", "search");
					mContext.sendBroadcast(intent);
				}
			});
			holder.imgdel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 转义单引号
					fdb.deleteByWhere(CommunityBBSBean.class,"title='" + String.valueOf(str).replace("'", "''") + "'");
					items.remove(position);
					update();
				}
			});
			holder.linear_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 转义单引号
					fdb.deleteByWhere(CommunityBBSBean.class,"title='" + String.valueOf(str).replace("'", "''") + "'");
					items.remove(position);
					update();
				}
			});

		} else {
			holder.linear.setGravity(Gravity.CENTER);
			holder.textView.setGravity(Gravity.CENTER);
			Util.setVisibility(holder.line, View.INVISIBLE);
			holder.textView.setTextColor(Color.parseColor("#9f9f9f"));
			holder.textView.setText("清空所有历史记录");
			Util.setVisibility(holder.imgdel, View.GONE);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing is deleted until the user confirms; the other two callbacks are
					// empty, so cancelling changes nothing here.
					MMAlert.showAlert(mContext, null, "确认清空?", "提示", null, null, new MMAlert.OnDialogClick() {
						
						@Override
						public void onOkListener(String value) {
							// A null where clause is passed, and items is emptied before update so
							// the list redraws empty.
							fdb.deleteByWhere(CommunityBBSBean.class, null);
							items.clear();
							update();
						}
						
						@Override
						public void onClickPreListener(EditText mEditText) {
						}
						
						@Override
						public void onCancelListener(EditText mEditText) {
						}
					}, true);
				}
			});
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView textView;
		ImageView imgdel;
		View line;
		LinearLayout linear;
		LinearLayout linear_del;
	}
}

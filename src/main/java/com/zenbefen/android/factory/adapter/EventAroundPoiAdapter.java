/*
 * Lists Baidu map POIs for picking an event address and highlights the row at selectPosition in
 * the module's button colour. setSelectedItem and setNewList change the selection, or the list and
 * selection together, then trigger a redraw. Row 0 is laid out differently: it shows only its
 * address, in larger text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.List;
import java.util.Map;

public class EventAroundPoiAdapter extends BaseAdapter {

	private Context mContext;
	private List<PoiInfo> mkPoiInfoList;
	/**
	 * Starts at 0, so the first row is highlighted until a caller picks another.
	 */
	private int selectPosition = 0;
	private int bntColor;

	public EventAroundPoiAdapter( Map<String, String> module_data,Context mContext, List<PoiInfo> mkPoiInfoList) {
		this.mContext = mContext;
		this.mkPoiInfoList = mkPoiInfoList;
		// Uses the module's attrs/button_backgroundcolor, falling back to the app-wide
		// attrs/colorScheme and then to #22ade6.
		bntColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme", "#22ade6"));
	}

	@Override
	public int getCount() {
		return mkPoiInfoList.size();
	}

	public void setSelectedItem(int chooseIndex){
		this.selectPosition = chooseIndex;
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int arg0) {
		if(mkPoiInfoList != null){
			return mkPoiInfoList.get(arg0);
		}
		// With no list set, an Integer 0 is returned instead of a POI.
		return 0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Replaces the data and the selection together, so a single refresh draws both.
	 */
	public void setNewList(List<PoiInfo> mkPoiInfoList, int chooseIndex) {
		this.mkPoiInfoList = mkPoiInfoList;
		this.selectPosition = chooseIndex;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		RecordHolder recordHolder = null;
		if(convertView!=null){
			recordHolder=(RecordHolder) convertView.getTag();
		}
		else {
			recordHolder=new RecordHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.event_edit_address_item, null);
			recordHolder.tvMLIPoiName=(TextView)convertView.findViewById(R.id.mlipoi_name_tv);
			recordHolder.tvMLIPoiAddress=(TextView)convertView.findViewById(R.id.mlipoi_addpress_tv);
			convertView.setTag(recordHolder);
		}
		if(arg0==selectPosition){//选中项
        	// Both branches set a colour because convertView may come from a row with a different
        	// selection state.
        	recordHolder.tvMLIPoiName.setTextColor(bntColor);
        }
        else{
        	recordHolder.tvMLIPoiName.setTextColor(0xff333333);
        }
		if(arg0==0)//第一项不显示名字
        {
        	recordHolder.tvMLIPoiName.setVisibility(View.GONE);;
        	if(arg0==selectPosition){//当前选中的POi时
        		recordHolder.tvMLIPoiAddress.setTextColor(bntColor);
            }
            else{
            	recordHolder.tvMLIPoiAddress.setTextColor(0xff333333);
            }
        	recordHolder.tvMLIPoiAddress.setTextSize(16);
        }
        else{
        	recordHolder.tvMLIPoiName.setVisibility(View.VISIBLE);
        	recordHolder.tvMLIPoiName.setText(mkPoiInfoList.get(arg0).name);
        	recordHolder.tvMLIPoiAddress.setTextColor(0xff999999);
        	recordHolder.tvMLIPoiAddress.setTextSize(13);
        }
		
		// Set for every row after the branch, since both layouts show the address.
		recordHolder.tvMLIPoiAddress.setText(mkPoiInfoList.get(arg0).address);
		return convertView;
	}
	public class RecordHolder {
		public TextView tvMLIPoiName;// poi名称
		public TextView tvMLIPoiAddress;// poi地址
		public ImageView ivMLISelected;
		public RelativeLayout rlMLPIItem;
	}
}

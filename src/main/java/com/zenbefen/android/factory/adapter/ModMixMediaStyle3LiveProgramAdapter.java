/*
 * Shows a live channel's program schedule from a PlayBean list given to the constructor, coloring
 * each entry by its display flag, its start time against the current time and whether it is the
 * selected position. The selected and divider colors come from the config map, with defaults when
 * they are absent. It keeps its own list and overrides getCount, getItem and getItems, so rows are
 * drawn from that list rather than from the base class's items.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMediaStyle3LiveProgramAdapter extends DataListAdapter {
    
    private Context mContext;
    private List<PlayBean> list;
    private int buttonColor;
    private int liveProgramDividingLineColor;

    public ModMixMediaStyle3LiveProgramAdapter(Context mContext, List<PlayBean> list, Map<String, String> map) {
        this.mContext = mContext;
        this.list = list;
        buttonColor = ConfigureUtils.getMultiColor(map, "attrs/button_backgroundcolor", "#ff7000");
        liveProgramDividingLineColor = ConfigureUtils.getMultiColor(map, "attrs/liveProgramDividingLineColor", "#555555");
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return list == null ? 0 : list.size();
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
    public List getItems(){
        return list;
    }

    @Override
    public void setSelected(int position) {
        super.setSelected(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no color or
        // visibility from an earlier bind carries over.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_program_list_item, null);
        TextView item_time = convertView.findViewById(R.id.item_time);
        TextView item_name = convertView.findViewById(R.id.item_name);
        View item_line = convertView.findViewById(R.id.item_line);
        // The divider is colored from config and hidden on the first row only, so lines appear
        // only between entries.
        item_line.setVisibility(View.VISIBLE);
        item_line.setBackgroundColor(liveProgramDividingLineColor);
        if (position == 0) {
            item_line.setVisibility(View.GONE);
        }
        PlayBean bean = list.get(position);
        item_time.setText(bean.getStime());
        item_name.setText(bean.getTitle());
        // The start is built as dates plus a space plus start_time, to be read with the pattern
        // "yyyy-MM-dd HH:mm".
        String time = bean.getDates() + " " + bean.getStart_time();
        // Entries whose display is "0", or for which compareTime returns true for the start
        // against now, are drawn in dim gray. All other entries are light gray, except the
        // selected position, which takes buttonColor.
        if ("0".equals(bean.getDisplay()) || DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
            item_name.setTextColor(0xff666666);
            item_time.setTextColor(0xff666666);
        } else {
            item_name.setTextColor(0xffc3c3c3);
            item_time.setTextColor(0xffc3c3c3);
            if (selected == position) {
                item_name.setTextColor(buttonColor);
                item_time.setTextColor(buttonColor);
            }
        }
        return convertView;
    }
}

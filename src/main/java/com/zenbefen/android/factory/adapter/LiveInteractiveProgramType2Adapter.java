/*
 * Lists programme entries from PlayBean items on a live interactive page, tinting marks and the
 * selected row with a color read from module configuration. Each getView builds a fresh row. It
 * greys out entries whose display flag is "0" or whose start time DataConvertUtil.compareTime
 * flags against the current minute. Other rows show a mark naming a live entry or the row at the
 * selected index. The selected index lives in DataListAdapter and changes through setSelected.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveInteractiveProgramType2Adapter extends DataListAdapter {
    private int buttonBgColor;
    private ArrayList<PlayBean> list = new ArrayList<>();
    private Context mContext;
    private int selectedItem = -1;

    public LiveInteractiveProgramType2Adapter(Context context, Map<String, String> data, ArrayList<PlayBean> mListData) {
        this.mContext = context;
        // Falls back to the given hex default when the config map has no button_backgroundcolor
        // attribute.
        buttonBgColor = ConfigureUtils.getMultiColor(data, "attrs/button_backgroundcolor", "#929292");
        this.list = mListData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public List getItems() {
        return list;
    }

    public void setSelected(int selectedItem) {
        super.setSelected(selectedItem);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call rather than reusing convertView, so each row starts
        // from the layout defaults and no reset of colors or text is needed.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.live_interactive_program_list_item2, viewGroup, false);
        holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
        holder.item_mark = (TextView) convertView.findViewById(R.id.item_mark);
        convertView.setTag(holder);
        PlayBean playBean = list.get(position);
        holder.item_time.setText(playBean.getStime());
        holder.item_name.setText(playBean.getTheme());
        holder.item_name.setTextColor(0xFF333333);
        holder.item_mark.setTextColor(buttonBgColor);
        // Joins the date and start time with a space, then normalises the result to minute
        // precision, so it compares with the current time in the same pattern.
        String st = playBean.getDates() + " " + playBean.getStart_time();
        st = DataConvertUtil.formatTime(st, "yyyy-MM-dd HH:mm");
        String now = DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm");
        if ("0".equals(playBean.getDisplay()) || DataConvertUtil.compareTime(st, now, "yyyy-MM-dd HH:mm")) {
            holder.item_mark.setVisibility(View.INVISIBLE);
            holder.item_name.setTextColor(0xFFCCCCCC);
            holder.item_time.setTextColor(0xFFCCCCCC);
        } else {
            holder.item_mark.setVisibility(View.VISIBLE);
            // Only display "1" together with zhi_play "1" sets the live text; otherwise the mark
            // keeps the layout's own text.
            if ("1".equals(playBean.getDisplay()) && "1".equals(playBean.getZhi_play())) {
                holder.item_mark.setText("直播中");
            }
            // The selected row's colors and mark text take precedence over the live text set just
            // above.
            if (selected == position) {
                holder.item_time.setTextColor(buttonBgColor);
                holder.item_name.setTextColor(buttonBgColor);
                holder.item_mark.setText("正在播放");
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView item_time;
        TextView item_name;
        TextView item_mark;
    }
}

/*
 * A plain RecyclerView adapter that owns its list of TideForecastBean and only ever grows it.
 * appendData adds beans at the end and reports just the inserted range. onBindViewHolder reformats
 * each bean's start and end forecast times, and the ViewHolder looks up the two TextViews once per
 * inflated row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.modlistcontainer1.R;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 * Rows of the tide forecast popup: the place, then the day and night tide times.
 */
public class ModListContainer1PopupTideForecastAdapter extends RecyclerView.Adapter<ModListContainer1PopupTideForecastAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty and is never cleared or replaced here, so rows that are already shown keep
     * their positions across appends.
     */
    private ArrayList<TideForecastBean> items = new ArrayList<>();

    public ModListContainer1PopupTideForecastAdapter(Context context) {
        mContext = context;
    }

    public void appendData(ArrayList<TideForecastBean> list) {
        // Null or empty input changes nothing and sends no notification.
        if (list == null || list.isEmpty()) {
            return;
        }
        // start must be read before addAll: with 3 rows shown and 2 appended, start is 3 and
        // positions 3 and 4 are reported as inserted.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_container1_tide_forecast_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TideForecastBean bean = items.get(position);
        holder.tvLocation.setText(bean.getLocation());
        // Both times are converted from the full "yyyy-MM-dd HH:mm:ss" form to "HH:mm"; the start
        // time fills the first placeholder and the end time the second.
        holder.tvTime.setText(String.format("日潮%s 夜潮%s",
                DataConvertUtil.formatTime(bean.getStartForeTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"),
                DataConvertUtil.formatTime(bean.getEndForeTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLocation;
        TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_tide_location);
            tvTime = (TextView) itemView.findViewById(R.id.tv_tide_time);
        }
    }
}

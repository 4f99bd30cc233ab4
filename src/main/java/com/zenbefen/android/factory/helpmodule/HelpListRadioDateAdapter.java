/*
 * RecyclerView adapter for a strip of date items that highlights one chosen index with a colour
 * and a triangle marker. replaceDate loads a new list and settles the chosen index: today's date
 * if nothing was chosen, otherwise the earlier choice while it is still in range, else the last
 * item. It then asks the callback to scroll there. markPrev, markCurrent and markNext work out a
 * clamped neighbour index and report it through CB.onClick without changing the selection
 * themselves. The highlight moves only through markChosen or replaceDate.
 */
package com.zenbefen.android.factory.helpmodule;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modcommunitystyle1.R;

import java.util.ArrayList;
import java.util.List;

public class HelpListRadioDateAdapter extends RecyclerView.Adapter<HelpListRadioDateAdapter.VH> {

    private List<HelpRadioBean> datas = new ArrayList<>();

    /**
     * Receives item taps, mark* requests and scroll requests; every path checks it for null first.
     */
    private CB mCB;

    /**
     * chosen is not reset by replaceDate, so an earlier selection carries over to new data while it is still in range.
     */
    private int chosen = -1;

    public void setCB(CB mCB) {
        this.mCB = mCB;
    }

    public interface CB {
        void onClick(int now, HelpRadioBean bean);

        void scrollToPosition(int now, HelpRadioBean bean);
    }

    /**
     * Text colour of the chosen date; other dates use defaultColor.
     */
    private int chosenColor = Color.parseColor("#999999");
    private int defaultColor = Color.parseColor("#D6D6D6");

    public HelpListRadioDateAdapter() {
    }

    public void replaceDate(List<HelpRadioBean> data) {
        datas.clear();
        datas.addAll(data);
        // Matching uses String.valueOf, so bean values must be unpadded: a current month of 3
        // matches "3" but not "03".
        int dateDate = InternalDateUtil.getCurrentDate();
        int dateMonth = InternalDateUtil.getCurrentMonth();
        for (int i = 0; i < data.size(); i++) {
            HelpRadioBean bean = data.get(i);
            String month = bean.getMonth();
            String date = bean.getDate();
            if (String.valueOf(dateDate).equals(date) && String.valueOf(dateMonth).equals(month)) {
                // 未标记过才能标记 有些时间数据空隙
                if (chosen == -1) {
                    chosen = i;
                }
                // The loop stops at the first match, and that match is ignored when a choice
                // already exists.
                break;
            }
        }
        // A missing match or a list that shrank falls back to the last item; for example, chosen 7
        // with 5 new items becomes 4, and an empty list gives -1.
        if (chosen == -1 || chosen >= data.size()) {
            chosen = data.size() - 1;
        }
        // an empty list leaves nothing to scroll to
        if (mCB != null && chosen >= 0) {
            mCB.scrollToPosition(chosen, data.get(chosen));
        }
        notifyDataSetChanged();
    }

    public void markChosen(int now) {
        // No range check is made; an index outside the list simply highlights no row.
        chosen = now;
        notifyDataSetChanged();
    }

    public void markPrev() {
        if (datas.size() == 0) {
            return;
        }
        // With no selection (-1) this gives -2, which is clamped to 0, so the first item is
        // reported.
        int next = chosen - 1;
        if (next < 0) {
            next = 0;
        }
        if (mCB != null) {
            // Only reports the target; chosen changes when the callback answers with markChosen.
            mCB.onClick(next, datas.get(next));
        }
    }

    public boolean markCurrent() {
        if (datas.size() == 0) {
            return false;
        }
        // Returns true only when the index is in range and a callback was actually notified.
        if (chosen > -1 && chosen < datas.size()) {
            if (mCB != null) {
                mCB.onClick(chosen, datas.get(chosen));
                return true;
            }
        }
        return false;
    }

    public void markNext() {
        if (datas.size() == 0) {
            return;
        }
        int next = chosen + 1;
        // At the end, for example chosen 4 of 5 items, next 5 is clamped to 4, so the same item is
        // reported again.
        if (next > datas.size() - 1) {
            next = datas.size()-1;
        }
        if (mCB != null) {
            mCB.onClick(next, datas.get(next));
        }

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.community_item_radio_date, null);
        VH vh = new VH(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final HelpRadioBean bean = datas.get(position);
        holder.tvDate.setText(bean.getDate());
        // Both branches set colour and visibility because a recycled holder keeps the previous
        // row's styling.
        if (position == chosen) {
            holder.tvDate.setTextColor(chosenColor);
            holder.tri.setVisibility(View.VISIBLE);
        } else {
            holder.tvDate.setTextColor(defaultColor);
            holder.tri.setVisibility(View.INVISIBLE);
        }
        // The listener keeps the position from bind time; replaceDate and markChosen redraw all
        // rows, which refreshes it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCB != null) {
                    mCB.onClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class VH extends RecyclerView.ViewHolder {

        TextView tvDate;
        View tri;

        public VH(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tri = itemView.findViewById(R.id.tri);
        }
    }


}

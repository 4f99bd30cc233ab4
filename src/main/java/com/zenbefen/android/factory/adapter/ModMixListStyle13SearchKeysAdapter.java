/*
 * Supplies keyword strings to a tag cloud as small centred TextViews, with every tag given the
 * same popularity. Tags are faded by the alpha the cloud passes in, and a click hands the keyword
 * and the view to the DoNextListener, if one is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.tagcloudlib.view.TagsAdapterStyle13;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle13SearchKeysAdapter extends TagsAdapterStyle13 {

    private List<String> dataSet = new ArrayList<>();

    public ModMixListStyle13SearchKeysAdapter(List<String> data) {
        super();
        dataSet = data;
    }

    @Override
    public int getPopularity(int position) {
        // Every keyword gets the same weight, so the cloud does not favour any of them.
        return 10;
    }

    @Override
    public void onThemeColorChanged(View view, int position, float alpha) {
        // An alpha below 0.15 is set to 0, so faint tags vanish fully; 0.1 becomes 0 while 0.2
        // stays 0.2.
        float finalAlpha = alpha < 0.15f ? 0f : alpha;
        view.setAlpha(finalAlpha);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still index dataSet directly.
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    private DoNextListener doNextListener;

    public void setOnItemClickListener(DoNextListener doNextListener) {
        this.doNextListener = doNextListener;
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setTextSize(11);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF6F2E2E);
        tv.setText(dataSet.get(position));
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (doNextListener != null) {
                    // The listener is read when the click happens, so one set after the views are
                    // built still receives clicks; position is fixed when the view is created.
                    doNextListener.doNext(dataSet.get(position), v);
                }
            }
        });
        return tv;
    }

    /**
     * The new list replaces the old one and the cloud is told to rebuild its views.
     */
    public void setDataSet(List<String> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

}

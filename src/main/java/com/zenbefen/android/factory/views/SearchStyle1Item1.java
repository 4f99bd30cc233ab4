/*
 * Row for a search result using a fixed 86×70 dp picture. A text block is kept at the picture's
 * height, with a separator line shown only on the first row, the column name, and an optional
 * publish date shown as yyyy/MM/dd.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class SearchStyle1Item1 extends SearchStyle1BaseItem {

    protected TextView search_result_brief_tv;
    protected TextView search_result_time_tv;
    protected View search_result_topline;
    protected RelativeLayout search_result_text;


    public SearchStyle1Item1(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.search1_result_item1,
                viewGroup, false));
        // These defaults are set after the base constructor returns; setParams can replace them
        // later from configured ratios.
        picWidth = SizeUtils.dp2px(86);
        picHeight = SizeUtils.dp2px(70);
    }

    public void assignView() {
        super.assignView();
        search_result_brief_tv = (TextView) retrieveView(R.id.search_result_brief_tv);
        search_result_time_tv = (TextView) retrieveView(R.id.search_result_time_tv);
        search_result_topline = retrieveView(R.id.search_result_topline);
        search_result_text = (RelativeLayout) retrieveView(R.id.search_result_text);
        if (search_result_text.getLayoutParams() != null) {
            // Holds the text block at the picture height as it is when the views are found;
            // setImageSize repeats this after picHeight changes.
            search_result_text.getLayoutParams().height = picHeight;
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        if (search_result_text.getLayoutParams() != null) {
            search_result_text.getLayoutParams().height = picHeight;
        }
    }

    public void setData(SearchResultBean bean, int position) {
        super.setData(bean, position);
        // Only the first row shows the separator line; the value is set on every bind because
        // holders are recycled between positions.
        if (position == 0) {
            Util.setVisibility(search_result_topline, View.VISIBLE);
        } else {
            Util.setVisibility(search_result_topline, View.GONE);
        }

        search_result_brief_tv.setText(bean.getColumn_name());
        if (search_showTime) {
            // Numeric values are taken as seconds and multiplied by 1000 before formatting.
            if (Util.isNumeric(bean.getPublish_time())) {
                search_result_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPublish_time()) * 1000,
                        "yyyy/MM/dd"));
            } else {
                // Longer strings are parsed as "yyyy-MM-dd HH:mm:ss" and reformatted. A value of
                // ten characters or fewer, such as a plain yyyy-MM-dd date, is shown unchanged.
                if (bean.getPublish_time().length() > 10) {
                    long timestamp = DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
                    search_result_time_tv.setText(DataConvertUtil.timestampToString(timestamp, "yyyy/MM/dd"));
                } else {
                    search_result_time_tv.setText(bean.getPublish_time());
                }

            }
        }
    }


}

// Replacement for the date-pick dialog library (not served): a small dialog over Android's date and
// time pickers that reports the confirmed date and time.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.codbking.widget.bean.DateType;

import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends Dialog {

    private int yearLimit = 10;
    private String title;
    private DateType type = DateType.TYPE_YMDHM;
    private OnSureLisener onSureLisener;
    private OnChangeLisener onChangeLisener;

    public DatePickDialog(Context context) {
        super(context);
    }

    /**
     * Years the user may go back and forward from now.
     */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    @Override
    public void show() {
        final Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(16);
        titleView.setPadding(0, 24, 0, 24);
        root.addView(titleView);

        // The dialog always opens at the current time. The library's dialog can be given another
        // start with setStartDate(), which is absent here.
        final Calendar now = Calendar.getInstance();
        final DatePicker datePicker = new DatePicker(context);
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -yearLimit);
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, yearLimit);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (onChangeLisener != null) {
                            Calendar changed = Calendar.getInstance();
                            changed.set(year, monthOfYear, dayOfMonth);
                            onChangeLisener.onChanged(changed.getTime());
                        }
                    }
                });
        root.addView(datePicker);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(now.get(Calendar.MINUTE));
        if (type == DateType.TYPE_YMDHM) {
            root.addView(timePicker);
        }
        Button sure = new Button(context);
        sure.setText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getHour(), timePicker.getMinute(), 0);
                picked.set(Calendar.MILLISECOND, 0);
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(picked.getTime());
                }
            }
        });
        root.addView(sure);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scroll);
        super.show();
    }
}
